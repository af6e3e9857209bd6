package config;

/**
 * The app's content locales; the code is the language tag caption tracks are matched against
 * (lowercase, so "en" matches a track tagged "en-US").
 */
public enum SupportedLocale {
    US("en");

    private final String code;

    SupportedLocale(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

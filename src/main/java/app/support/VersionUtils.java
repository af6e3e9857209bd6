package app.support;

/**
 * Turns a dotted version name into the number the update server compares: major * 10000 +
 * minor * 100 + patch, e.g. "2.0.41" gives "20041".
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static String toVersionCode(String versionName) {
        String[] parts = versionName.split("\\.");
        int code = 0;
        for (int i = 0; i < 3; i++) {
            code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
        }
        return String.valueOf(code);
    }
}

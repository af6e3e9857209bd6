package com.belmenia.sdk;

/**
 * The base URL. The path getters in DeviceInfo return paths without a host.
 */
public abstract class ApiUrls {
    private static String baseUrl = "https://devices.sdk.example" ;

    protected static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Points the SDK at another device API server (scheme, host and port), e.g. the app config's server. Set it
     * before {@link Carnival#startEngine}. A trailing slash is dropped, since the paths start with one.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}

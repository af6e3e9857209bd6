package com.belmenia.sdk;

/**
 * The base URL. The path getters in DeviceInfo return paths without a host.
 */
abstract class ApiUrls {
    private static String baseUrl = "https://devices.sdk.example" ;

    protected static String getBaseUrl() {
        return baseUrl;
    }
}

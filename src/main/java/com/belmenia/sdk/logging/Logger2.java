package com.belmenia.sdk.logging;

/**
 * The SDK's logger: a group (tag) and a message per call. AndroidLogger writes to android.util.Log.
 */
public interface Logger2 {

    int warn(String group, String message);

    int error(String group, String message);

    int debug(String group, String message);
}

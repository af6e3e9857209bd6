/*
 * Routes each Logger2 level to the matching android.util.Log call, using the group as the log tag
 * and returning the value Log gives back.
 */
package com.belmenia.sdk;

import android.util.Log;

import com.belmenia.sdk.logging.Logger2;

/**
 * This is the Android Wrapper for {@link Logger2}
 */
class AndroidLogger implements Logger2 {

    @Override
    public int warn(String group, String message) {
        return Log.w(group, message);
    }

    @Override
    public int error(String group, String message) {
        return Log.e(group, message);
    }

    @Override
    public int debug(String group, String message) {
        return Log.d(group, message);
    }

}

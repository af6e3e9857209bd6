package com.peltador.tv.ui.cast

import android.content.Context
import android.provider.Settings

/**
 * This device's id, put into the metadata of media it casts, so only the device that started a
 * cast reports its progress (CastDelegate). A missing id is "", which counts as blank there.
 */
fun getCastDeviceId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

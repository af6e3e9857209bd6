package app.util

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager

/**
 * Kotlin-side helpers of app.util: hiding the soft keyboard, and StringUtils.normalizeWhitespace
 * as an extension.
 */
fun hideKeyboard(context: Context, windowToken: IBinder?) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

fun String.normalizeWhitespace(): String = StringUtils.normalizeWhitespace(this)

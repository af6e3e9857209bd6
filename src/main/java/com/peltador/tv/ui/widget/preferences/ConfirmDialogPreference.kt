package com.peltador.tv.ui.widget.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

/**
 * A preference whose click asks for a confirmation dialog. The fragment that shows it builds that
 * dialog itself (SettingsFragment.onDisplayPreferenceDialog: manage or delete the downloads).
 */
class ConfirmDialogPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs)

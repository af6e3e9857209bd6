/*
 * A dialog fragment that shows a progress bar under an optional title and message. newInstance
 * packs the title, message and cancelable flag into the arguments Bundle, and onCreateDialog reads
 * them back. Because requireArguments throws when no arguments are set, the fragment has to be
 * created through newInstance.
 */
package app.core2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * A progress dialog with a message, shown while a request runs; the caller dismisses it.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // The flag is read here, not set in newInstance, so it still applies when the fragment is
        // recreated from its restored arguments.
        isCancelable = args.getBoolean(KEY_CANCELABLE)
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
            .setView(ProgressBar(requireContext()))
            .create()
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_CANCELABLE = "cancelable"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String? = null,
            message: String? = null,
            cancelable: Boolean = false
        ): LoadingDialogFragment = LoadingDialogFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putBoolean(KEY_CANCELABLE, cancelable)
            }
        }
    }
}

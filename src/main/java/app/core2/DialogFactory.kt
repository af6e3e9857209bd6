/*
 * Builds an AlertDialog from arguments stored by newInstance, so the dialog is rebuilt the same
 * way when the fragment is recreated. A button appears only for each label that was given.
 */
package app.core2

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A message dialog. Its positive button hands the dialog's tag to the DialogListener that showed
 * it (the parent fragment, else the activity); the negative button only closes it.
 */
class DialogFactory : DialogFragment() {

    interface DialogListener {
        fun onDialogResult(tag: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Defaults to false, which keeps back presses and outside taps from closing the dialog.
        isCancelable = args.getBoolean(KEY_CANCELABLE)
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(args.getString(KEY_TITLE))
            .setMessage(args.getString(KEY_MESSAGE))
        // A null label skips the button entirely, so a dialog made with no labels has no buttons.
        // The positive click reports the tag the dialog was shown with. If no listener is found,
        // the click only closes the dialog.
        args.getString(KEY_POSITIVE)?.let { label ->
            builder.setPositiveButton(label) { _, _ -> findListener()?.onDialogResult(tag) }
        }
        args.getString(KEY_NEGATIVE)?.let { label ->
            builder.setNegativeButton(label) { _, _ -> dismiss() }
        }
        return builder.create()
    }

    /**
     * The parent fragment is tried first, so a dialog shown from a fragment reports there even
     * when the activity also listens.
     */
    private fun findListener(): DialogListener? =
        parentFragment as? DialogListener ?: activity as? DialogListener

    companion object DialogBuilder {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positive"
        private const val KEY_NEGATIVE = "negative"
        private const val KEY_CANCELABLE = "cancelable"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String? = null,
            message: String? = null,
            positiveLabel: String? = null,
            negativeLabel: String? = null,
            cancelable: Boolean = false
        ): DialogFactory = DialogFactory().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putString(KEY_POSITIVE, positiveLabel)
                putString(KEY_NEGATIVE, negativeLabel)
                putBoolean(KEY_CANCELABLE, cancelable)
            }
        }
    }
}

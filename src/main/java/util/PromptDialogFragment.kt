package util

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * A yes/no prompt. The answer goes, with the dialog's tag, to whichever listener the parent
 * fragment (else the activity) implements: the positive button to [AcceptListener], the negative
 * button to [CancelListener], and closing it without a button (back, outside touch) to
 * [DismissListener].
 */
class PromptDialogFragment : DialogFragment() {

    interface AcceptListener {
        fun onAccept(tag: String)
    }

    interface DismissListener {
        fun onDismiss(tag: String)
    }

    interface CancelListener {
        fun onCancel(tag: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString(KEY_MESSAGE))
            .setPositiveButton(args.getString(KEY_POSITIVE)) { _, _ ->
                (listener() as? AcceptListener)?.onAccept(tag.orEmpty())
            }
            .setNegativeButton(args.getString(KEY_NEGATIVE)) { _, _ ->
                (listener() as? CancelListener)?.onCancel(tag.orEmpty())
            }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (listener() as? DismissListener)?.onDismiss(tag.orEmpty())
    }

    private fun listener(): Any? = parentFragment ?: activity

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_POSITIVE = "positiveButton"
        private const val KEY_NEGATIVE = "negativeButton"

        fun create(message: String, positiveButton: String, negativeButton: String): PromptDialogFragment =
            PromptDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MESSAGE, message)
                    putString(KEY_POSITIVE, positiveButton)
                    putString(KEY_NEGATIVE, negativeButton)
                }
            }
    }
}

/*
 * Shows a non-cancelable AlertDialog described by a DialogInfo and reports the outcome to a
 * RedirectListener. show builds the dialog, choosing the positive label from the target. The
 * button handlers are attached in the show listener, because AlertDialog buttons exist only once
 * the dialog is shown. Either button ends by calling listener.onDismiss and then closing the
 * dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.peltador.tv.ui.home.HomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RedirectDialog {
    private final Context context;
    private final RedirectListener listener;

    public RedirectDialog(Context context, RedirectListener listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.listener = listener;
    }

    private static final void setupButtons(final AlertDialog $this_apply, final RedirectDialog redirectDialog, final DialogInfo dialogInfo, DialogInterface it) {
        Intrinsics.checkNotNullParameter(redirectDialog, "this$0");
        Intrinsics.checkNotNullParameter(dialogInfo, "$dialogInfo");
        // Setting the button views' own click listeners replaces the dialog's built-in handling,
        // so neither click closes the dialog by itself. Each handler calls dismiss explicitly.
        $this_apply.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> onNegativeClick(redirectDialog, $this_apply, v));
        $this_apply.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> onPositiveClick(dialogInfo, redirectDialog, $this_apply, v));
    }

    private static final void onNegativeClick(RedirectDialog redirectDialog, AlertDialog this_apply, View v) {
        Intrinsics.checkNotNullParameter(redirectDialog, "this$0");
        redirectDialog.listener.onDismiss();
        this_apply.dismiss();
    }

    private static final void onPositiveClick(DialogInfo dialogInfo, RedirectDialog redirectDialog, AlertDialog this_apply, View v) {
        Intrinsics.checkNotNullParameter(dialogInfo, "$dialogInfo");
        Intrinsics.checkNotNullParameter(redirectDialog, "this$0");
        RedirectTarget target = dialogInfo.getRedirectTo();
        // The constructor of DialogInfo guarantees a non-null target, so this switch cannot fail
        // on null.
        switch (target) {
            case MANAGE_SETTINGS:
                redirectDialog.listener.openSettings();
                break;
            case MANAGE_DOWNLOADS: {
                Context context = redirectDialog.context;

                Intent intent = HomeActivity.Companion.buildIntent(context, 2131362469);
                // CLEAR_TOP closes any activities above an existing HomeActivity in the task
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            }
            default:
                break;
        }
        // This runs after every branch, including targets with no action, so the listener always
        // hears about the close.
        redirectDialog.listener.onDismiss();
        this_apply.dismiss();
    }

    public final void show(final DialogInfo dialogInfo) {
        int i;
        Intrinsics.checkNotNullParameter(dialogInfo, "dialogInfo");
        // Only MANAGE_SETTINGS gets the second label. MANAGE_DOWNLOADS and any other target get
        // the first.
        if (dialogInfo.getRedirectTo() != RedirectTarget.MANAGE_SETTINGS) {
            i = 2131886167;
        } else {
            i = 2131886168;
        }
        // Being non-cancelable, back and outside touches are ignored, leaving the two buttons as
        // the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(this.context, 2131951616).setCancelable(false).setTitle(dialogInfo.getDialogTitleRes()).setMessage(dialogInfo.getDialogMsgRes()).setPositiveButton(i, null).setNegativeButton(2131886166, null).create();
        dialog.setOnShowListener(dialogInterface -> setupButtons(dialog, this, dialogInfo, dialogInterface));
        dialog.show();
    }
}

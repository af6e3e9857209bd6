/*
 * Immutable value holding two int resource ids for a dialog's title and message plus the
 * RedirectTarget its positive button acts on. Equality, hashing and the text form all use those
 * three fields.
 */
package app.dialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogInfo {

    private final int dialogTitleRes;
    private final int dialogMsgRes;
    private final RedirectTarget redirectTo;

    public DialogInfo(int dialogTitleRes, int dialogMsgRes, RedirectTarget redirectTo) {
        // The target must be non-null; a null throws here. hashCode and RedirectDialog's switch
        // rely on this.
        Intrinsics.checkNotNullParameter(redirectTo, "redirectTo");
        this.dialogTitleRes = dialogTitleRes;
        this.dialogMsgRes = dialogMsgRes;
        this.redirectTo = redirectTo;
    }

    public final int getDialogMsgRes() {
        return this.dialogMsgRes;
    }

    public final int getDialogTitleRes() {
        return this.dialogTitleRes;
    }

    public final RedirectTarget getRedirectTo() {
        return this.redirectTo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DialogInfo)) {
            return false;
        }
        DialogInfo that = (DialogInfo) other;
        // Reference comparison is enough for the target because each enum constant is a single
        // instance.
        return this.dialogTitleRes == that.dialogTitleRes
                && this.dialogMsgRes == that.dialogMsgRes
                && this.redirectTo == that.redirectTo;
    }

    @Override
    public int hashCode() {
        // For example, title 1 and message 2 give 31*1+2 = 33, then 31*33 = 1023 plus the target's
        // hash.
        int result = dialogTitleRes;
        result = 31*result + dialogMsgRes;
        result = 31*result + redirectTo.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DialogInfo(dialogTitleRes=" + dialogTitleRes + ", dialogMsgRes=" + dialogMsgRes + ", redirectTo=" + redirectTo + ")";
    }
}

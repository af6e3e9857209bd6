/*
 * Callbacks from RedirectDialog: openSettings on a settings confirmation, and onDismiss after
 * either button.
 */
package app.dialog;

public interface RedirectListener {
    void openSettings();

    void onDismiss();
}

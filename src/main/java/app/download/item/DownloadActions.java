/*
 * Callbacks to retry or cancel a download, taking no item argument.
 */
package app.download.item;

public interface DownloadActions {
    void onRetry();
    void onCancel();
}

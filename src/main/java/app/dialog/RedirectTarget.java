/*
 * Decides what the dialog's positive button does and which label it shows.
 */
package app.dialog;

public enum RedirectTarget {
    MANAGE_SETTINGS,
    MANAGE_DOWNLOADS
}

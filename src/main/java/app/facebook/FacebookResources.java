/*
 * Holds the resource id that the builder reads the Facebook application id from.
 */
package app.facebook;

public abstract class FacebookResources {
    // R.string.facebook_app_id
    public static final int FACEBOOK_APP_ID = 2131886430;
}

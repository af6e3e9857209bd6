/*
 * Checks that Google Play services can be used before an activity goes on. It either reports
 * success, lets the platform repair a fixable problem, or shows a message and closes the activity;
 * it returns true only in the success case.
 */
package app.util;

import android.app.Activity;

import com.google.android.gms.common.GoogleApiAvailability;
import com.peltador.tv.R;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

public abstract class PlayServicesChecker {
    public static final boolean checkPlayServices(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        Intrinsics.checkNotNullExpressionValue(googleApiAvailability, "getInstance()");
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        Logger2.log("checkPlayServices: resultCode = " + resultCode + ", userResolvable = " + googleApiAvailability.isUserResolvableError(resultCode));
        // Zero is ConnectionResult.SUCCESS; any other code means the services cannot be used yet.
        if (resultCode != 0) {
            if (googleApiAvailability.isUserResolvableError(resultCode)) {
                // Lets Google Play services guide the user through the fix; the method still
                // returns false because the fix completes later.
                googleApiAvailability.makeGooglePlayServicesAvailable(activity);
            } else {
                String string = activity.getString(R.string.msg_google_play_services_unavailable);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.msg_g\u2026lay_services_unavailable)");
                ToastUtils.showToast(activity, string, 1);
                // Closing the activity keeps the screen from running without the services.
                activity.finish();
            }
            return false;
        }
        return true;
    }
}

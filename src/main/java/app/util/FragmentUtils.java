/*
 * Fragment helpers: finding a host of a wanted type, first the parent fragment and then the
 * activity, and sending the user to the device home screen.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentUtils {
    public static final Object findParentOfType(
            Fragment fragment,
            Class parentClass) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(parentClass, "parentClass");
        // getParentFragment is null for a top-level fragment, and isInstance(null) is false, so
        // the search falls through to the activity; the result is null when neither matches.
        return parentClass.isInstance(fragment.getParentFragment()) ? fragment.getParentFragment() : findActivityOfType(fragment.getActivity(), parentClass);
    }

    private static final Object findActivityOfType(
            Activity activity,
            Class clazz) {
        return !clazz.isInstance(activity) ? null : activity;
    }

    public static final void goToHome(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // An intent with the MAIN action and HOME category opens the launcher home screen.
        fragment.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
    }
}

/*
 * Once registered, writes one Logger2 line for each lifecycle step of every activity. Each line is
 * the step's name followed by the activity class's simple name.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import logging.Logger2

/**
 * Registered by the Application: follows the activities as they come and go and logs each step.
 */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is not logged, so a recreated activity's line looks the same as a first
     * creation.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger2.log("created ${activity.javaClass.simpleName}")
    }

    override fun onActivityStarted(activity: Activity) {
        Logger2.log("started ${activity.javaClass.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        Logger2.log("resumed ${activity.javaClass.simpleName}")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger2.log("paused ${activity.javaClass.simpleName}")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger2.log("stopped ${activity.javaClass.simpleName}")
    }

    /**
     * Saving instance state is the one callback left silent, so it adds no log lines.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger2.log("destroyed ${activity.javaClass.simpleName}")
    }

}

package com.peltador.tv.ui.messages

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.belmenia.sdk.Carnival
import logging.Logger2

/**
 * Disables in-app messages while the observed lifecycle is resumed and enables them again
 * when it is paused.
 */
class InAppMessagesLifecycleObserver : LifecycleObserver  {

    /**
     * Runs on every resume, so false is passed again after each pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun disableInAppMessages() {
        Logger2.log("disableInAppMessages")

        Carnival.setInAppNotificationsEnabled(false)
    }

    /**
     * Paired with ON_RESUME, so true is passed once the lifecycle leaves the resumed state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun enableInAppMessages() {
        Logger2.log("enableInAppMessages")

        Carnival.setInAppNotificationsEnabled(true)
    }
}

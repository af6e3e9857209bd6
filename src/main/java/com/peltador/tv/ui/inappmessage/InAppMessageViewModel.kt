package com.peltador.tv.ui.inappmessage

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

/**
 * Keeps the ids of the in-app messages the user has confirmed, so a message is seen once.
 */
class InAppMessageViewModel(private val preferences: SharedPreferences) : ViewModel() {

    fun markMessageAsSeen(messageId: String) {
        val seenIds = preferences.getStringSet(KEY_SEEN_MESSAGE_IDS, null).orEmpty()
        preferences.edit().putStringSet(KEY_SEEN_MESSAGE_IDS, seenIds + messageId).apply()
    }

    companion object {
        const val KEY_SEEN_MESSAGE_IDS = "seen_in_app_message_ids"
    }
}

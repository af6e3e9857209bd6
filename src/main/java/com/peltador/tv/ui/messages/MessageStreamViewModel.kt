/*
 * Shows a message list through LiveData as a Resource: it starts as Loading, then becomes Success
 * or Empty once the object handed to d.a receives either a list of aa or an Error. Each aa becomes
 * a MessageItem, with null fields turned into empty strings and the label, icon and time derived
 * by the helper methods. Separately, publish pushes one chosen MessageItem into a SingleLiveEvent
 * that getEvents exposes.
 */
package com.peltador.tv.ui.messages

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.text.format.DateUtils
import com.peltador.tv.R
import com.peltador.tv.ui.common.Empty
import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.Resource
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.StringProvider
import com.peltador.tv.ui.common.Success
import com.belmenia.sdk.aa
import com.belmenia.sdk.d

class MessageStreamViewModel(resourceProvider: StringProvider) : ViewModel() {

    private val messageState = MutableLiveData<Resource<List<MessageItem>>>()
    private val messageEvents = SingleLiveEvent<MessageItem>()

    init {
        // Loading is set before d.a is called, so an observer attaching early sees a loading state
        // rather than no value.
        messageState.value = Loading()
        d.a(object : d.b {
            override fun a(messages: ArrayList<aa>) {
                val list = ArrayList<MessageItem>()
                messages.forEach { message ->
                    list.add(
                        MessageItem(
                            id = message.b() ?: "",
                            title = message.a() ?: "",
                            subtitle = message.e() ?: "",
                            typeText = getTypeText(message.h() ?: "", resourceProvider),
                            iconResource = getIconResource(message.h()),
                            seen = message.m(),
                            timeText = getTimeText(message),
                            content = message.f() ?: "",
                            url = message.c() ?: "",
                            deepLink = message.i() ?: "",
                            imageUrl = message.d() ?: "",
                            hasImage = message.d()?.isNotBlank() == true
                        )
                    )
                }

                // postValue, not a value assignment, lets this run off the main thread; a list
                // with no items becomes Empty instead of Success with nothing in it.
                messageState.postValue(
                        if (!list.isEmpty()) {
                            Success(list)
                        } else {
                            Empty()
                        })
            }

            // A failed load is shown as an empty stream
            override fun a(error: Error) {
                messageState.postValue(Empty())
            }
        })
    }

    fun getMessages() : LiveData<Resource<List<MessageItem>>> {
        return messageState
    }

    fun publish(message: MessageItem) {
        messageEvents.value = message
    }

    fun getEvents() : LiveData<MessageItem> {
        return messageEvents
    }

    /**
     * A null or unknown type falls back to the text icon, and so does fake_call_message, which
     * getTypeText still labels as a call.
     */
    private fun getIconResource(type: String?): Int {
        return when(type){
            "image_message" -> R.drawable.ic_meta_camera
            "video_message" -> R.drawable.ic_meta_video
            "link_message" -> R.drawable.ic_meta_link
            else -> R.drawable.ic_meta_text
        }
    }

    fun getTypeText(msgType : String, resourceProvider: StringProvider): String {
        val textResource = when(msgType){
            "image_message" -> R.string.image
            "fake_call_message" -> R.string.call
            "video_message" -> R.string.video
            "link_message" -> R.string.link
            else -> R.string.text
        }
        return resourceProvider.getString(textResource)
    }

    fun getTimeText(msg: aa): CharSequence {
        val time = msg.g()
        // Day resolution means a span shorter than a day is not given in hours or minutes.
        return DateUtils.getRelativeTimeSpanString(time.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
    }
}

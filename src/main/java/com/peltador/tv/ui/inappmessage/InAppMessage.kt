package com.peltador.tv.ui.inappmessage

import android.os.Parcel
import android.os.Parcelable

/**
 * A message shown full screen by InAppMessageActivity (passed in its intent, so Parcelable): its
 * id, title, text and button label. Any field may be null.
 */
data class InAppMessage(
    val id: String?,
    val title: String?,
    val message: String?,
    val buttonText: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(buttonText)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InAppMessage> {
            override fun createFromParcel(parcel: Parcel): InAppMessage =
                InAppMessage(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<InAppMessage?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds the display strings for an in-app message: a title, three message lines and button text,
 * each read by Gson and nullable.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Text(
    @SerializedName("title") val title: String?,
    @SerializedName("messagePrimary") val messagePrimary: String?,
    @SerializedName("messageSecondary") val messageSecondary: String?,
    @SerializedName("messageTertiary") val messageTertiary: String?,
    @SerializedName("buttonText") val buttonText: String?
)

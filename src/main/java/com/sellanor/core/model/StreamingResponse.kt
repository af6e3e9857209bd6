/*
 * Gson model holding one nullable Streaming object read from the "Streaming" key.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class StreamingResponse(
    @SerializedName("Streaming")
    val streaming: Streaming? = null
)

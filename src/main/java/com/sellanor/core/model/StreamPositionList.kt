/*
 * Wraps the streamPositions array; an absent key gives an empty list.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class StreamPositionList(@SerializedName("streamPositions")
                              val streamPositions: List<StreamPosition> = listOf())

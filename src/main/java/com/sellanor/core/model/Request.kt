/*
 * Wraps one operational scenario value under a capitalised JSON key.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Request(
    @SerializedName("OperationalScenario")
    val operationalScenario: String? = null
)

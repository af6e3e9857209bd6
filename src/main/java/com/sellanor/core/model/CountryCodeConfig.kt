/*
 * Holds one country-code entry that Gson reads or writes, with each property tied to its JSON key
 * by a SerializedName on the backing field.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable String defaulting to null, so a key missing from the JSON leaves it
 * null.
 */
data class CountryCodeConfig(

    @field:SerializedName("Status")
    val status: String? = null,

    @field:SerializedName("GroupName")
    val groupName: String? = null,

    @field:SerializedName("CountryCodeID")
    val countryCodeID: String? = null,

    @field:SerializedName("TimeZone")
    val timeZone: String? = null,

    @field:SerializedName("CountryName")
    val countryName: String? = null,

    @field:SerializedName("CountryCode")
    val countryCode: String? = null
)

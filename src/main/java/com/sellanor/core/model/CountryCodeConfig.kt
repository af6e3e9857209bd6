package com.sellanor.core.model

import t5.c_2

/**
 * All fields, even the ID and time zone, are nullable Strings defaulting to null; check before
 * parsing.
 */
data class CountryCodeConfig(

    @field:c_2("Status")
    val status: String? = null,

    @field:c_2("GroupName")
    val groupName: String? = null,

    @field:c_2("CountryCodeID")
    val countryCodeID: String? = null,

    @field:c_2("TimeZone")
    val timeZone: String? = null,

    @field:c_2("CountryName")
    val countryName: String? = null,

    @field:c_2("CountryCode")
    val countryCode: String? = null
)

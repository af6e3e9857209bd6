package com.sellanor.core.model

import t5.c_2

/**
 * operationalScenario defaults to null, so a request may carry no scenario.
 */
data class Request(
    @c_2("OperationalScenario")
    val operationalScenario: String? = null
)

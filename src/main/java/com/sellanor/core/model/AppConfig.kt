/*
 * Turns JSON into a per-language map of string settings read from the root's urlConfig object,
 * using a custom Gson deserializer.
 */
package com.sellanor.core.model

import com.google.gson.JsonDeserializer

data class AppConfig(
    val langToConfigMap: Map<String, Map<String, String>> = emptyMap()
) {
    companion object {
        /**
         * A non-object root or a missing urlConfig gives an AppConfig with an empty map.
         */
        val jsonDeserializer = JsonDeserializer<AppConfig> { element, _, _ ->
            val map = mutableMapOf<String, Map<String, String>>()
            if (element.isJsonObject) {
                val urlConfigElement = element.asJsonObject.get("urlConfig")
                if (urlConfigElement?.isJsonObject == true) {
                    urlConfigElement.asJsonObject.entrySet().forEach { (lang, configObj) ->
                        if (configObj.isJsonObject) {
                            // Non-object language entries are skipped and null values are dropped,
                            // so {"en":{"a":"x","b":null}} gives en -> {a=x}.
                            map[lang] = configObj.asJsonObject.entrySet()
                                .mapNotNull { entry ->
                                    entry.value?.takeUnless { it.isJsonNull }
                                        ?.let { entry.key to it.asString }
                                }
                                .toMap()
                        }
                    }
                }
            }
            AppConfig(langToConfigMap = map)
        }
    }
}

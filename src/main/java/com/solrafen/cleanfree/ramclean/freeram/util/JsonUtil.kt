/*
 * Converts between JSON text and objects with one shared Gson instance; fromJsonList rebuilds a
 * typed list from text that toJson wrote.
 */
package com.solrafen.cleanfree.ramclean.freeram.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** JSON with Gson for lists kept in the settings. */
object JsonUtil {

    /**
     * One instance is reused for every call.
     */
    private val gson = Gson()

    /** The list of clazz items in json; null for an empty text; throws when json is not such a list. */
    @JvmStatic
    fun <T> fromJsonList(clazz: Class<T>, json: String?): List<T>? =
        gson.fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}

/*
 * Checks that the JSON-to-map conversions used across the app agree, and that PluginAdjustImpl's
 * Gson handles non-finite doubles. The same input goes through JNIBridge.convertJsonToStringValue
 * and three Gson instances, one of them built here with ObjectDeserializer registered for
 * HashMap<String, Any>.
 */
package com.calmenex.utils

import com.calmenex.ads.AdManager
import com.calmenex.analytis.PluginAdjustImpl
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonValuesTest {

    @Test
    fun bothDeserializersGiveNullBooleanStringNarrowestNumberListAndMap() {
        // Numbers come back in the narrowest type that fits: 2.0 as Int 2, 3000000000 as Long
        // because it exceeds the Int range, and 1.5 as Double. Arrays become ArrayList and objects
        // become HashMap, nested ones included, and null stays a null entry.
        val json = """{"n":null,"b":true,"s":"x","i":2.0,"l":3000000000,"d":1.5,"a":[-1,"y",[]],"o":{"k":{"z":false}}}"""
        val expected = hashMapOf("n" to null, "b" to true, "s" to "x", "i" to 2, "l" to 3000000000L, "d" to 1.5,
            "a" to arrayListOf(-1, "y", arrayListOf<Any>()), "o" to hashMapOf("k" to hashMapOf("z" to false)))
        assertEquals(expected, JNIBridge.convertJsonToStringValue(json))
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        val kotlinSide = GsonBuilder().registerTypeAdapter(type, com.calmenex.components.ObjectDeserializer()).create()
        for (gson in listOf(AdManager.gson, PluginAdjustImpl.gson, kotlinSide)) assertEquals(expected, gson.fromJson<HashMap<String, Any>>(json, type))
    }

    @Test
    fun doubleAdapterWritesNanAndInfinitiesAsStringsAndReadsThemBack() {
        val doubles = PluginAdjustImpl.gson.getAdapter(Double::class.javaObjectType)
        // NaN and the infinities are written as JSON strings and read back from them. A null
        // Double stays JSON null in both directions.
        assertEquals("\"NaN\"", PluginAdjustImpl.gson.toJson(Double.NaN))
        assertEquals("[1.5,\"-Infinity\"]", PluginAdjustImpl.gson.toJson(listOf(1.5, Double.NEGATIVE_INFINITY)))
        assertEquals("null", doubles.toJson(null))
        assertTrue(PluginAdjustImpl.gson.fromJson("\"NaN\"", Double::class.javaObjectType).isNaN())
        assertEquals(Double.POSITIVE_INFINITY, PluginAdjustImpl.gson.fromJson("\"Infinity\"", Double::class.javaObjectType), 0.0)
        assertNull(doubles.fromJson("null"))
    }
}

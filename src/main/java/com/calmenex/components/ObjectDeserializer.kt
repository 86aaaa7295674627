/*
 * Turns a Gson JsonElement tree into plain Java values: JsonNull becomes null, primitives become
 * Boolean, String or the narrowest exact number type, arrays become ArrayList and objects become
 * HashMap, recursing through nested elements. The deserialize override ignores the target type and
 * context and delegates to the static toJavaObject, which Java callers can also reach directly.
 */
package com.calmenex.components

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive

import java.io.Serializable
import java.lang.reflect.Type
import java.math.BigDecimal

class ObjectDeserializer : JsonDeserializer<Serializable> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): Serializable? = toJavaObject(json)

    companion object {
        @JvmStatic
        fun toJavaObject(element: JsonElement?): Serializable? =
            when (element) {
                is JsonNull -> null
                is JsonPrimitive -> {
                    val primitive = element.asJsonPrimitive
                    when {
                        primitive.isBoolean -> primitive.asBoolean
                        primitive.isString -> primitive.asString
                        else -> {
                            val v = primitive.asNumber
                            // Numbers that are not already BigDecimal are rebuilt from their
                            // string form to keep the exact digits; 2.0 still yields Int 2,
                            // because intValueExact only rejects a non-zero fraction or overflow,
                            // while 3000000000 falls through to Long.
                            val big = if (v is BigDecimal) v else BigDecimal(v.toString())
                            // Narrowest exact type first: Int, then Long, else Double
                            try {
                                big.intValueExact()
                            } catch (e: ArithmeticException) {
                                try {
                                    big.longValueExact()
                                } catch (e: ArithmeticException) {
                                    // Fractions such as 1.5 and whole numbers beyond the Long
                                    // range end up here; very large magnitudes can lose precision
                                    // or become infinite as a Double.
                                    big.toDouble()
                                }
                            }
                        }
                    }
                }
                is JsonArray -> {
                    val array = element.asJsonArray
                    array.mapTo(ArrayList<Serializable?>(array.size())) { toJavaObject(it) }
                }
                else -> {
                    val map = HashMap<String, Serializable?>()
                    // Only JsonObject is left among Gson's element types, but a Kotlin null
                    // element (as opposed to JsonNull) also reaches this branch and the !! throws
                    // NullPointerException.
                    for ((key, value) in element!!.asJsonObject.entrySet()) {
                        map[key] = toJavaObject(value)
                    }
                    map
                }
            }
    }
}

/*
 * Gson deserializer that turns any JSON tree into plain Java values: null, Boolean, String, the
 * narrowest of Integer, Long or Double for numbers, ArrayList for arrays and HashMap for objects.
 * It works recursively, so nested arrays and objects come out fully converted.
 */
package com.calmenex.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectDeserializer implements JsonDeserializer {
    public static Serializable unwrap(JsonElement element) {
        if (element instanceof JsonNull) { // 如果是 JSON Null，则返回 null
            return null;
        } else if (element instanceof JsonPrimitive) { // 如果是 JsonPrimitive
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            // The boxed value only picks the branch below; each branch reads the primitive again.
            Serializable value = primitive.isBoolean() ? (Serializable) primitive.getAsBoolean() : primitive.isString() ? primitive.getAsString() : primitive.getAsNumber();
            if (value instanceof Boolean) {
                return primitive.getAsBoolean();
            } else if (value instanceof String) {
                return primitive.getAsString();
            } else {
                // Numbers are parsed from their string form so that exact integer checks are
                // possible.
                BigDecimal dec = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
                try {
                    // Examples: 42 and 2.0 give Integer 2-style results (42, 2) because the
                    // fractional part is zero; 3000000000 fails here and becomes a Long; 1.5 fails
                    // both checks and becomes Double 1.5.
                    return dec.intValueExact();
                } catch (ArithmeticException ignored) {
                }
                try {
                    return dec.longValueExact();
                } catch (ArithmeticException ignored) {
                }

                // Values beyond the long range, such as 1e20, become doubles and can lose
                // precision.
                return dec.doubleValue();
            }
        } else if (element instanceof JsonArray) { // 如果是数组
            JsonArray array = element.getAsJsonArray();
            List<JsonElement> elements = array.asList();
            ArrayList<Serializable> list = new ArrayList<>(elements.size());
            for (JsonElement child : elements) {
                list.add(unwrap(child));
            }
            return list;
        }

        // 至此，一定是对象
        Map<String, Serializable> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().asMap().entrySet()) {
            String key = entry.getKey();
            JsonElement jsonElement = entry.getValue();
            Serializable value = ObjectDeserializer.unwrap(jsonElement);
            map.put(key, value);
        }

        return (HashMap<String, Serializable>) map;
    }

    @Override
    public final Serializable deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // The target type and the context are ignored, so the result depends only on the JSON
        // shape.
        Serializable value = ObjectDeserializer.unwrap(element);
        return value;
    }
}

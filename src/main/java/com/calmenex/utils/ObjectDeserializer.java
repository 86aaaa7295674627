package com.calmenex.utils;

import com.calmenex.analytis.EventLogger;
import com.google.gson.j_2;
import com.google.gson.k_2;
import com.google.gson.l_2;
import com.google.gson.m_2;
import com.google.gson.o;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Converts a JSON tree into plain Java values: null, Boolean, String, Integer, Long, Double,
 * ArrayList and HashMap, recursing into nested values.
 */
public class ObjectDeserializer implements k_2 {
    public static Serializable unwrap(l_2 element) {
        if (element instanceof m_2) { // 如果是 JSON Null，则返回 null
            return null;
        } else if (element instanceof o) { // 如果是 JsonPrimitive
            o primitive = element.c();
            Serializable value = (Serializable) primitive.b;
            if (value instanceof Boolean) {
                return primitive.d();
            } else if (value instanceof String) {
                return primitive.f();
            } else {
                // Each number gets the narrowest exact type: 42 and 2.0 become Integer 2 and 42,
                // 3000000000 becomes Long, and 1.5 becomes Double.
                BigDecimal dec = value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
                try {
                    return dec.intValueExact();
                } catch (ArithmeticException ignored) {
                }
                try {
                    return dec.longValueExact();
                } catch (ArithmeticException ignored) {
                }

                // Values with a fraction or outside long range may lose precision as a double.
                return dec.doubleValue();
            }
        } else if (element instanceof j_2) { // 如果是数组
            j_2 array = element.a();
            ArrayList<l_2> elements = array.b;
            ArrayList<Serializable> list = new ArrayList<>(elements.size());
            for (l_2 child : elements) {
                list.add(unwrap(child));
            }
            return list;
        }

        // 至此，一定是对象
        Map<String, Serializable> map = new HashMap<>();
        for (Map.Entry<String, l_2> entry : ((Map<String, l_2>) element.b().b).entrySet()) {
            String key = entry.getKey();
            l_2 jsonElement = entry.getValue();
            Serializable value = ObjectDeserializer.unwrap(jsonElement);
            map.put(key, value);
        }

        return (HashMap<String, Serializable>) map;
    }

    @Override
    public final Serializable deserialize(l_2 element, Type type, EventLogger context) {
        Serializable value = ObjectDeserializer.unwrap(element);
        return value;
    }
}

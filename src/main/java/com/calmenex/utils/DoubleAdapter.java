/*
 * Gson adapter for Double values that reads JSON numbers or null and writes finite doubles as
 * numbers. NaN and infinities are written as strings, because JSON has no literal for them.
 */
package com.calmenex.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class DoubleAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return in.nextDouble();
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // A non-Double value throws ClassCastException here.
        Double result = (Double) value;
        if (result == null) {
            out.nullValue();
            return;
        }

        // For example, Double.POSITIVE_INFINITY is written as the string "Infinity"; JsonWriter
        // would reject the raw value in its default strict mode.
        if (result.isInfinite() || result.isNaN()) {
            // 将无效浮点数转换为字符串
            out.value(result.toString());
        } else {
            out.value(result);
        }

    }

}

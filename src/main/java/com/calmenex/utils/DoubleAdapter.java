package com.calmenex.utils;

import com.google.gson.p_2;

/**
 * Gson adapter for Double values.
 */
public class DoubleAdapter extends p_2 {
    @Override
    public final Object read(L2.a_2 in) {
        if (in.C() == 9) {
            in.y();
            return null;
        }
        double result = in.t();
        return result;
    }

    @Override
    public final void write(L2.b_2 out, Object value) {
        Double result = (Double) value;
        if (result == null) {
            out.q();
            return;
        }

        // JSON numbers cannot hold Infinity or NaN, so those are written as strings such as "NaN".
        if (result.isInfinite() || result.isNaN()) {
            // 将无效浮点数转换为字符串
            out.v(result.toString());
        } else {
            out.u(result);
        }

    }

}

/*
 * Pairs a StringBuilder with a Formatter that writes into it, for pooling by TextPool.
 */
package com.calmenex.utils;

import java.util.Formatter;

public final class FormatBuffer {
    public StringBuilder builder;
    public Formatter formatter;
}

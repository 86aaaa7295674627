/*
 * Keeps two synchronized pools of reusable text buffers: StringBuilders handed out by
 * obtainBuilder and taken back by recycleToString, and FormatBuffer pairs used by format. Each
 * pool is locked only while an item is removed or added, and the removed buffer is then used
 * outside the lock by the one caller holding it.
 */
package com.calmenex.utils;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.Random;

public abstract class TextPool {
    public static final ObjectPool builderPool;
    public static final ObjectPool formatterPool;

    static {
        new Random();
        ObjectPool builders = new ObjectPool();
        builders.items = new ArrayList<>();
        builderPool = builders;
        new LinkedList<>();
        ObjectPool formatters = new ObjectPool();
        formatters.items = new ArrayList<>();
        formatterPool = formatters;
    }

    public static StringBuilder obtainBuilder() {
        StringBuilder result;

        ObjectPool builderPool = TextPool.builderPool;
        synchronized (builderPool) {
            int largestCapacity = 0;
            int largestCapacityIndex = -1;
            for (int i = 0, size = builderPool.items.size(); i < size; i++) {
                // Every capacity is at least 0, so the first pooled builder is taken whenever the
                // pool is not empty.
                if (((StringBuilder) builderPool.items.get(i)).capacity() >= /* minCapacity, 0 */ largestCapacity) {
                    largestCapacityIndex = i;
                    break;  // 取第一个容量足够的即可
                }
            }
            if (largestCapacityIndex != -1) {
                result = (StringBuilder) builderPool.items.remove(largestCapacityIndex);
            } else if (builderPool.items.isEmpty()) { // 池为空时新建一个
                // A capacity of 0 means the builder grows on first append.
                result = new StringBuilder(largestCapacity);
            } else {
                result = (StringBuilder) builderPool.items.remove(0);
            }
        }
        result.setLength(0);    // 使用前清空内容
        return result;
    }

    // 将 StringBuilder 放回池中，并返回其内容
    public static String recycleToString(StringBuilder builder) {
        String result;
        ObjectPool pool = builderPool;
        synchronized (pool) {
            // StringBuilder does not override equals, so this is an identity check that keeps the
            // same builder from being pooled twice.
            if (!pool.items.contains(builder)) { // O(n)的时间复杂度
                pool.items.add(builder);
            }
            // The content is read while the lock is held, because once the builder is back in the
            // pool another thread may obtain it and clear it; callers must not touch it after this
            // call.
            result = builder.toString();
        }
        return result;
    }

    // 格式化失败时返回原始格式字符串
    public static String format(String format, Object... args) {
        String result = format;
        FormatBuffer buffer;

        ObjectPool pool = formatterPool;
        synchronized (pool) {
            if (pool.items.isEmpty()) {
                buffer = new FormatBuffer();
                // A new buffer starts with 256 characters of capacity and grows as needed.
                StringBuilder builder = new StringBuilder(256);
                buffer.builder = builder;
                buffer.formatter = new Formatter(builder);
            } else {
                buffer = (FormatBuffer) pool.items.remove(0);
            }
        }
        StringBuilder builder = buffer.builder;
        try {
            // A pooled builder still holds the text of its previous use, so it is cleared first.
            builder.setLength(0);
            buffer.formatter.format(format, args);
            result = builder.toString();
        } catch (Exception e) {
            H.f.h(e, "Failed to format " + format);
        }
        // The buffer goes back to the pool even after a failure, since any Exception was caught
        // above.
        formatterPool.release(buffer);

        return result;
    }
}

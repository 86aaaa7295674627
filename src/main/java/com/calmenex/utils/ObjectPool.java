/*
 * Collects objects for reuse in a list; release appends an object only when an equal one is not
 * already held.
 */
package com.calmenex.utils;

import java.util.ArrayList;

/**
 * A list of reusable objects (TextPool's pools), also the pricing phases of a subscription offer.
 */
public final class ObjectPool {
    public ArrayList items = new ArrayList();

    /** Returns an object to the pool, once. */
    public synchronized void release(Object o) {
        if (!items.contains(o)) items.add(o);
    }
}

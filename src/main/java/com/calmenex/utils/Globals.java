package com.calmenex.utils;

/**
 * Holds the single GlobalState.
 */
public final class Globals {
    public static final GlobalState instance = new GlobalState();
}

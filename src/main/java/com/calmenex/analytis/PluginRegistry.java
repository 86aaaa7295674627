/*
 * Holds one shared, insertion-ordered set of entries in a static field.
 */
package com.calmenex.analytis;

import java.util.LinkedHashSet;

public abstract class PluginRegistry {
	public static final LinkedHashSet entries = new LinkedHashSet();
	 
}

/*
 * Holds one compile-time int constant, inlined into classes that reference it.
 */
package com.dalritor.app;

public final class integer {
    public static final int default_circle_indicator_orientation = 2131427328;
}

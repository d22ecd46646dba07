/*
 * A single constant, true, that is copied into every class reading DEBUG.
 */
package com.dalritor.app;

public final class DebugFlags {
    public static final boolean DEBUG = true;
}

/*
 * A final class that declares no fields, methods or constructors.
 */
package com.dalritor.app;

public final class Placeholder {
}

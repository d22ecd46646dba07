/*
 * Declares one callback, onDialogClickNegative, for subclasses to implement.
 */
package com.dalritor.whwyt.net;

public abstract class OnDialogClickNegativeListener {
    public abstract void onDialogClickNegative();
}

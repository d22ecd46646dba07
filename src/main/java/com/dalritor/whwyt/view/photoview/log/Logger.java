/*
 * Declares five int-returning methods, each overloaded to take a message and a tag, or those plus
 * a Throwable; the message comes before the tag.
 */
package com.dalritor.whwyt.view.photoview.log;

public interface Logger {

    int v(String msg, String tag);

    int v(String msg, String tag, Throwable tr);

    int d(String msg, String tag);

    int d(String msg, String tag, Throwable tr);

    int i(String msg, String tag);

    int i(String msg, String tag, Throwable tr);

    int w(String msg, String tag);

    int w(String msg, String tag, Throwable tr);

    int e(String msg, String tag);

    int e(String msg, String tag, Throwable tr);
}

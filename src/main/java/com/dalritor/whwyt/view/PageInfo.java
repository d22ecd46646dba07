/*
 * Package-private holder pairing a page position, an arbitrary object and a scrolling flag.
 */
package com.dalritor.whwyt.view;

class PageInfo{
    int position;
    Object object;
    boolean scrolling;
}

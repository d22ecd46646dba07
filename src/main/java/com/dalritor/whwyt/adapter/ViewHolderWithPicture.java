/*
 * Plain holder for one row's picture and status images and its title, content and creation-date
 * text views.
 */
package com.dalritor.whwyt.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder
 */
public class ViewHolderWithPicture {

    public ImageView imgPicture;
    public ImageView imgStatus;
    public TextView textTitle;
    public TextView textContent;
    public TextView textCreateDate;
}

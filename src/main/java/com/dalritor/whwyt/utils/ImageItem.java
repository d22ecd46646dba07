/*
 * Holds one picked image as two strings, its resolved file path and its uri text. It is
 * Parcelable, so it can travel in Intents and Bundles. A parcel is read back by the protected
 * constructor through CREATOR.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的一张图片: 本地文件路径 + 显示用的uri
 */
public class ImageItem implements Parcelable {

	private String imagePath;
	private String uriPath;

	/**
	 * Utils.getImageAbsolutePath gives the file path for a file or content uri. If the lookup
	 * finds nothing, it falls back to the uri path.
	 */
	public ImageItem(Context context, Uri uri) {
		this.imagePath = Utils.getImageAbsolutePath(context, uri);
		this.uriPath = uri.toString();
	}

	/**
	 * Reads the strings in the same order that writeToParcel writes them. Changing the order in
	 * one place requires the same change in the other.
	 */
	protected ImageItem(Parcel in) {
		imagePath = in.readString();
		uriPath = in.readString();
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getUriPath() {
		return uriPath;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imagePath);
		dest.writeString(uriPath);
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild single items and arrays from a parcel.
	 */
	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};
}

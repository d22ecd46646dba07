/*
 * Picture path that travels by Java serialization through Base and by Parcel through writeToParcel
 * and CREATOR.
 */
package com.dalritor.whwyt.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片路径 (Serializable inside beans, Parcelable for Bundle lists)
 */
public class PicturePath extends Base implements Parcelable {
	private static final long serialVersionUID = 1L;
	public String max_pic_path; // 图片地址

	public PicturePath() {
	}

	protected PicturePath(Parcel in) {
		max_pic_path = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the single field; the Parcel constructor must read fields back in this same
		// order.
		dest.writeString(max_pic_path);
	}

	/**
	 * Android looks up this static CREATOR by name to rebuild single instances and arrays.
	 */
	public static final Parcelable.Creator<PicturePath> CREATOR = new Parcelable.Creator<PicturePath>() {
		@Override
		public PicturePath createFromParcel(Parcel in) {
			return new PicturePath(in);
		}

		@Override
		public PicturePath[] newArray(int size) {
			return new PicturePath[size];
		}
	};
}

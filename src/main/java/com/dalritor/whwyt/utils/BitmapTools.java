/*
 * Provides shared image-loader display options and helpers for preparing uploads: sampled decoding
 * of large files, a quarter-size thumbnail, JPEG writing, and a temp directory under
 * FileUtils.SDPATH. All options come from one builder with memory and disk caching, placeholders
 * for loading, empty URIs and failures, EXIF rotation and RGB_565 pixels. The header option adds a
 * rounded displayer.
 */
package com.dalritor.whwyt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalritor.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片显示参数, 压缩和临时文件
 */
public class BitmapTools {

	/** 临时图片目录 */
	public static final String TEMP_PATH = FileUtils.SDPATH + "/temp";

	public static DisplayImageOptions options_list_item_picture = options().build();
	public static DisplayImageOptions options_list_item_picture_11 = options().build();
	public static DisplayImageOptions options_top_picture = options().build();
	public static DisplayImageOptions options_details_picture = options().build();
	public static DisplayImageOptions optionsBigPic = options().build();
	public static DisplayImageOptions options_header = options().displayer(new RoundedBitmapDisplayer(1000)).build();

	private static DisplayImageOptions.Builder options() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_icon_list).showImageOnFail(R.drawable.icon_list_default)
				.showImageOnLoading(R.drawable.default_icon_list)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
	}

	/**
	 * 按目标宽高采样解码
	 */
	public static Bitmap decodeFile(File file, float reqWidth, float reqHeight) {
		// Float sizes are truncated, so 99.9 becomes 99.
		return decodeFile(file, (int) reqWidth, (int) reqHeight);
	}

	public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int sample = 1;
		// Doubles the sample while one more halving still leaves the width or height at or above
		// the request. For 4000x3000 with a 1000x1000 request: 2000 gives 2, 1000 gives 4, then
		// 500 and 375 stop it, so the image decodes at 1000x750. A zero or negative size keeps
		// sample 1.
		while (reqWidth > 0 && reqHeight > 0
				&& (opts.outWidth / (sample * 2) >= reqWidth || opts.outHeight / (sample * 2) >= reqHeight)) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
	}

	/**
	 * [0] 缩略小图(1/4), [1] 大图
	 */
	public static Bitmap[] compTwoType(Bitmap bitmap) {
		// Integer division with a floor of 1 pixel, so 10x3 gives 2x1. The original bitmap is
		// returned unchanged in slot 1.
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4),
				Math.max(1, bitmap.getHeight() / 4), true);
		return new Bitmap[] { small, bitmap };
	}

	public static File createTempFile(String name) {
		File dir = new File(TEMP_PATH);
		// The result of mkdirs is ignored, and an existing directory is fine.
		dir.mkdirs();
		return new File(dir, name);
	}

	public static void compressBmpToFile(Bitmap bmp, File file) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Always JPEG at quality 80, whatever the file name says.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (fos != null)
					fos.close();
			} catch (Exception ignored) {
			}
			// Nulling fos keeps the finally block from closing it a second time. The partial file
			// is deleted so no broken image is left behind.
			fos = null;
			file.delete();
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}
}

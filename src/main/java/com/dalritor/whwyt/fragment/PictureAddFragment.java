/*
 * Lets the user gather up to picture_size images in a one-row grid, each taken with the camera or
 * picked from the gallery, then cropped and uploaded before it is shown. Tapping the trailing add
 * cell opens an action sheet; takeCamera and takePhoto start activities with request codes 99 and
 * 98, and onActivityResult passes their image to startPhotoZoom, which runs a crop (code 100)
 * writing into the static ImageUtil.cropImageUri. uploadPic sends that file through
 * OSSUploadHelper, and saveCallback posts the outcome to mHandlerProperty, which on success
 * appends the image to mListData and widens the grid. Tapping an existing image opens a viewer
 * (code 97) whose returned list replaces mListData.
 */
package com.dalritor.whwyt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.PhotoViewPagerUI;
import com.dalritor.whwyt.net.OSSUploadHelper;
import com.dalritor.whwyt.utils.DensityUtil;
import com.dalritor.whwyt.utils.FileUtils;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.utils.ImageUtil;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.Utils;
import com.dalritor.whwyt.view.ActionSheetDialog;
import com.dalritor.whwyt.view.DialogWaiting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAddFragment extends BaseFragment {

	/**
	 * Shared thumbnail settings: cached in memory and on disk, decoded as RGB_565 (2 bytes per
	 * pixel instead of 4 for ARGB_8888), scaled exactly, corners rounded by 4 px, with placeholder
	 * drawables for empty URI, failure and loading.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_icon_list).showImageOnFail(R.drawable.icon_list_default).showImageOnLoading(R.drawable.default_icon_list).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(4)).build();
	private GridView mGridView;

	private MyAdapter mAdapter;
	private View mRootView;

	private int column_width;// 列宽由屏幕宽度按pecent计算获得

	private PopupWindow pop = null;
	@SuppressWarnings("unused")
	private LinearLayout ll_popup;
	/**
	 * Path of the file the camera writes to; rebuilt on each takeCamera call.
	 */
	private String picPath;
	@SuppressWarnings("unused")
	private ArrayList<String> pictureUrls = new ArrayList<String>();
	private float pecent = 3.5f;// 这里的大小取决于gridview的个数，也就是没一行的列数，比如需要显示4.5张图片，pecent就设置为4.5，同时图片间间距等间距设置一样
	private String oss_upload_dir_path = "buss/";//默认是放在buss个文件夹
	private int picture_size = 3;//最大数量
	private int num_columns = 3;// 列数
	private int horizontal_spacing = 10;// 图片间间距
	private DialogWaiting waiting;

	public int getZoomType() {
		return zoomType;
	}

	public void setZoomType(int zoomType) {
		this.zoomType = zoomType;
	}


	private int zoomType = 1;// 为1时按1:1裁剪，其他按2:1裁剪

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Fits pecent columns into the screen width minus a 20 dp margin and the (pecent - 1)
		// gaps, computed in float and truncated; e.g. 1080 px wide with dip2px(20) giving 60:
		// (1080 - 60 - 2.5 * 10) / 3.5 = 284 px.
		column_width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(mContext, 20) - (pecent - 1) * horizontal_spacing) / (pecent));
		// Takes a snapshot of the paths in mListData as it is now; later changes to the list are
		// not reflected here.
		pictureUrls = getPaths();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = getViews(inflater, R.layout.frag_picture_show, container, false, 1);
		return mRootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here because it needs mRootView from onCreateView and column_width from onCreate.
		initGridView();
	}

	/**
	 * The argument bundle is empty; list, upload folder and zoom type can be set through the
	 * setters after creation.
	 */
	public static PictureAddFragment newInstance() {
		PictureAddFragment fragment = new PictureAddFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	private void initGridView() {
		mGridView = (GridView) mRootView.findViewById(R.id.noScrollgridview);
		// Starts wide enough for one cell (the add cell) plus 10 dp; flushGridView widens it as
		// images are added.
		int gridviewWidth = column_width + DensityUtil.dip2px(mContext, 10);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(params);
		mGridView.setColumnWidth(column_width);
		mGridView.setHorizontalSpacing(horizontal_spacing);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// With num_columns and picture_size both 3, every cell stays in a single row.
		mGridView.setNumColumns(num_columns);

		mAdapter = new MyAdapter(mContext, mListData);
		mGridView.setAdapter(mAdapter);
		// Only a list filled before this point needs the width recomputed now.
		if (!mListData.isEmpty()) {
			flushGridView();
		}
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hides the soft keyboard before opening the sheet or the viewer.
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mGridView.getWindowToken(), 0);
				}

				// The cell at index size is the add cell that getCount appends; once the list is
				// full getCount returns exactly picture_size, so no position equals size and the
				// sheet cannot open.
				if (position == mListData.size()) {
					new ActionSheetDialog(mContext).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							takeCamera();
						}

					}).addSheetItem("从相册中选取", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

						@Override
						public void onClick(int which) {
							takePhoto();
						}
					}).show();
				} else {
					// 跳转图片查看
					Intent it = new Intent(mContext, PhotoViewPagerUI.class);
					// The viewer gets the whole list plus the tapped index; the list it returns
					// under "data" is handled as request 97.
					it.putParcelableArrayListExtra(PhotoViewPagerUI.PICURLLIST, mListData);
					it.putExtra("position", position);
					startActivityForResult(it, 97);
				}
			}
		});

	}

	private InputMethodManager imm;

	@SuppressWarnings("unused")
	private ArrayList<String> getPaths() {
		ArrayList<String> urls = new ArrayList<String>();
		for (ImageItem url : mListData) {
			urls.add(url.getImagePath());
		}

		return urls;
	}

	private ArrayList<ImageItem> mListData = new ArrayList<ImageItem>();

	public ArrayList<ImageItem> getListData() {
		return mListData;
	}

	/**
	 * Replaces the list reference; MyAdapter keeps the list it received in initGridView, so this
	 * must be called before onActivityCreated for the grid to show it.
	 */
	public void setmListData(ArrayList<ImageItem> mListData) {
		this.mListData = mListData;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 97:
				// Clears and refills the same list instance so the adapter's reference stays
				// valid, then re-attaches the adapter to redraw every cell.
				mListData.clear();
				ArrayList<ImageItem> list = data.getParcelableArrayListExtra("data");
				mListData.addAll(list);
				mGridView.setAdapter(mAdapter);
				flushGridView();
				break;
			case 98:// 调用相册后返回
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						if (data.getData() != null) {
							// The gallery's content URI goes straight to cropping.
							startPhotoZoom(mContext, data.getData(),zoomType);
						}
					}
				}

				break;

			case 99:// 调用相机拍照
				// A photo taken when the list is already full is dropped.
				if (mListData.size() >= picture_size) {
					return;
				}
				if (resultCode == Activity.RESULT_OK) {
					// tempFile was set by takeCamera and holds the full-size photo.
					startPhotoZoom(mContext, Uri.fromFile(tempFile),zoomType);
				}

				break;

			case 100:// 取得裁剪后的图片
				if (resultCode == Activity.RESULT_OK) {
					// cropImageUri is set by startPhotoZoom and cleared by the handler after a
					// successful upload.
					if (ImageUtil.cropImageUri != null) {
						uploadPic();
					}
				}

				break;
			default:
				break;
		}
	}

	public void uploadPic() {
		// The object key is the upload folder plus the file name, e.g. "buss/" + "1234.jpg" gives
		// "buss/1234.jpg".
		File f = new File(Utils.getImageAbsolutePath(mContext, ImageUtil.cropImageUri));
		showDialog();
		OSSUploadHelper.uploadFile(f.getAbsolutePath(), oss_upload_dir_path + f.getName(), saveCallback);
	}

	@Override
	public void showDialog() {
		if (mContext != null) {
			// Kept in a field so closeDialog can dismiss it; with no context no dialog is shown.
			waiting = DialogWaiting.show(mContext);
		}
	}

	public void closeDialog() {
		if (waiting != null && waiting.isShowing()) {
			waiting.dismiss();
		}
	}

	/**
	 * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
	 * fragment; message 1 means upload success, 2 means failure.
	 */
	Handler mHandlerProperty = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

				case 1:
					ToastUtils.show(mContext, "上传成功");
					// The item must be built before cropImageUri is cleared below.
					mListData.add(new ImageItem(mContext, ImageUtil.cropImageUri));

					mAdapter.notifyDataSetChanged();
					flushGridView();
					ImageUtil.cropImageUri = null;
					break;

				case 2:

					ToastUtils.show(mContext, "上传失败，请重试");

					break;
				default:
					break;
			}

		};
	};
	File tempFile;

	public void takeCamera() {
		// A millisecond timestamp gives each capture its own file name; any existing file with
		// that name is deleted first.
		picPath = FileUtils.SDPATH + File.separator + (System.currentTimeMillis() + ".jpg");
		tempFile = new File(picPath);
		tempFile.getParentFile().mkdirs();
		if (tempFile.exists()) {
			tempFile.delete();
		}
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write the full-size image to tempFile instead of returning
		// a thumbnail in the result.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		startActivityForResult(openCameraIntent, 99);
	}

	public void takePhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, 98);

		// Requires mContext to be an Activity; plays the slide animation for the picker.
		mContext.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);//     过度
	}

	/**
	 * Renders the images of the shared list plus, while not full, one trailing add cell.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ImageItem> data;
		@SuppressWarnings("unused")
		private Context cxt;

		public MyAdapter(Context cxt, List<ImageItem> data) {
			this.cxt = cxt;
			this.data = data;
		}

		@Override
		public int getCount() {
			// E.g. 2 images give 3 cells (2 images plus add); 3 images give exactly 3, with no add
			// cell.
			return data.size() == picture_size ? picture_size : data.size() + 1;
		}

		@Override
		public ImageItem getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout = new RelativeLayout(mContext);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(column_width, column_width);
			layout.setLayoutParams(params);
			int pading = DensityUtil.dip2px(mContext, 10);
			layout.setPadding(pading, pading, pading, pading);
			layout.setBackgroundResource(R.drawable.pic_frame);
			ImageView imgView = new ImageView(mContext);
			// The image is 15 dp smaller than the cell and centred, so the frame background shows
			// around it.
			int imgWidth = column_width - DensityUtil.dip2px(mContext, 15);
			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			imgView.setLayoutParams(imageParams);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.addView(imgView);
			// Index equal to the list size is the add cell, drawn with the add icon as background.
			if (position == data.size()) {
				layout.setBackgroundResource(R.drawable.icon_add_picture);
				if (position == picture_size) {
					imgView.setVisibility(View.GONE);
				}
			} else {
				layout.setBackgroundResource(R.drawable.pic_frame);
				ImageLoader.getInstance().displayImage(data.get(position).getUriPath(), imgView, options);

			}

			return layout;
		}
	}

	/**
	 * Makes a new output URI for the crop, then starts the system crop with code 100; size 1 gives
	 * a 1:1 crop at 1080 by 1080, any other value 2:1 at 1080 by 540.
	 */
	public void startPhotoZoom(Activity activty, Uri fromFile,int size) {
		ImageUtil.cropImageUri = ImageUtil.createImagePathUri(activty);
		Intent intent = new Intent("com.android.camera.action.CROP");
		// From API 19 on, the source is resolved to an absolute file path and passed as a file URI
		// instead of the original URI.
		if (Build.VERSION.SDK_INT >= 19) {
			String temFile = Utils.getImageAbsolutePath(mContext, fromFile);
			intent.setDataAndType(Uri.fromFile(new File(temFile)), "image/*");
		} else {
			intent.setDataAndType(fromFile, "image/*");
		}

		// 设置裁剪
		intent.putExtra("crop", "true");

		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		if (size == 1) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 1080);
			intent.putExtra("outputY", 1080);
		} else {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX", 1080);
			intent.putExtra("outputY", 540);
		}

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtil.cropImageUri);
		// The crop writes to EXTRA_OUTPUT instead of returning a bitmap in the result intent.
		intent.putExtra("return-data", false);
		startActivityForResult(intent, 100);
	}

	@Override
	public String getFragmentName() {
		return null;
	}

	public String getOss_upload_dir_path() {
		return oss_upload_dir_path;
	}

	public void setOss_upload_dir_path(String oss_upload_dir_path) {
		this.oss_upload_dir_path = oss_upload_dir_path;
	}

	public void flushGridView() {
		// Width is the cell count times (column + gap) minus one gap; e.g. 1 image with 284 px
		// columns and 10 px gaps: 2 cells give 2 * 294 - 10 = 578 px.
		int gridviewWidth = (mListData.size() == picture_size ? picture_size : mListData.size() + 1) * (column_width + horizontal_spacing) - horizontal_spacing;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		mGridView.setLayoutParams(params);
	}

	/**
	 * Results are posted to mHandlerProperty, so list and grid updates run on the handler's thread
	 * rather than inside the callback.
	 */
	SaveCallback saveCallback = new SaveCallback() {
	    private String TAG = "uploadFile";
	    @Override
	    public void onSuccess(String objectKey) {
	        System.out.println("上传成功，文件名为" + objectKey);
	        closeDialog();
			mHandlerProperty.sendEmptyMessage(1);
	    }

	    @Override
	    public void onProgress(String objectKey, int byteCount, int totalSize) {
	        Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount
	                + " in total: " + totalSize);
	    }

	    @Override
	    public void onFailure(String objectKey, OSSException ossException) {
	    	Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
			ossException.printStackTrace();
			ossException.getException().printStackTrace();
			mHandlerProperty.sendEmptyMessage(2);
			closeDialog();
	    }
	};
}

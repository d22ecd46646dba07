/*
 * Shows the signed-in user's head picture and lets them replace it with one picked from the
 * gallery; the row for addresses opens AddrManageActivity instead. A tap on the head row starts a
 * gallery pick tagged PICK_HEAD_PIC. onActivityResult passes the chosen image to uploadHeadPic,
 * which posts it with the user id and device id. On success the new head_pic_path is written into
 * the shared UserInfo object from CustomApplication, saved to SP, and shown again.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户管理: 头像(从相册选取后上传), 收货地址管理
 */
public class AccountManageActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches, so results from any other started activity are
	 * ignored.
	 */
	private static final int PICK_HEAD_PIC = 1;

	@ViewInject(R.id.img_show_head)
	private CircleImageView mImgShowHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_manage, true, true, 1);
		ViewUtils.inject(this);
		setTitle("账户管理");
		// Must run after ViewUtils.inject, because it draws into the injected mImgShowHead.
		showHeadPic();
	}

	private void showHeadPic() {
		String path = CustomApplication.getUserinfo(mContext).head_pic_path;
		// With no stored path the view keeps whatever image the layout gives it.
		if (!TextUtils.isEmpty(path)) {
			ImageLoader.getInstance().displayImage(path, mImgShowHead, BitmapTools.options_header);
		}
	}

	@OnClick({ R.id.rl_show_head, R.id.rl_addr_manage })
	public void click(View v) {
		switch (v.getId()) {
		case R.id.rl_show_head:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_HEAD_PIC);
			break;
		case R.id.rl_addr_manage:
			startActivity(new Intent(mContext, AddrManageActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or a result without a URI, uploads nothing.
		if (requestCode == PICK_HEAD_PIC && resultCode == RESULT_OK && data != null && data.getData() != null) {
			uploadHeadPic(data.getData());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传头像: 图片先传到阿里云, 再把文件名(head_pic_name)交给服务器
	 */
	private void uploadHeadPic(Uri uri) {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		items.add(new ImageItem(mContext, uri));
		JSONObject joParams = new JSONObject();
		JsonHelper.put(joParams, "userid", CustomApplication.getUserinfo(mContext).user_id);
		JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
		NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.uploadUserHeadPic) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// getUserinfo returns the one cached UserInfo object, so changing its field here
				// updates every screen that reads it.
				CustomApplication.getUserinfo(mContext).head_pic_path = new JSONObject(response).getString("head_pic_path");
				// Saves the whole updated object as JSON under "user_info" so the stored copy
				// holds the new path too.
				SPUtils.put(mContext, "user_info", GsonUtils.createGsonString(CustomApplication.getUserinfo(mContext)));
				showHeadPic();
				ToastUtils.show(mContext, "头像上传成功");
			}
		};
		helper.setPromptMess("");
		helper.postUploadImageProperty(items, "head_pic_name");
	}
}

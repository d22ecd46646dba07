/*
 * Shows one full-width picture for a life-info category chosen by the "type" intent extra, which
 * defaults to 1. The type selects the title from listArray and is sent as the request's "type" to
 * the life-info endpoint. The response's pic_path is loaded into the image view. An empty path, a
 * failed image load or a failed response each call showNoContent, which hides the image and fills
 * the screen with a placeholder text.
 */
package com.dalritor.whwyt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewActivity extends BaseActivity {
	

	@ViewInject(R.id.img_show_content)
	private ImageView mShowContent;
	
	@ViewInject(R.id.tv_show_content)
	private TextView mShowText;
	
	/**
	 * The title is looked up at index type-1, so types 1 to 7 map to these seven entries and any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	String[] listArray = new String[] { "健康菜谱", "健康饮食", "科学养生",
			"减肥瘦身", "美容护肤", "安全急救", "生活家居" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageview, true, true, 1);
		// The @ViewInject fields are filled only after the layout is set, and they must be filled
		// before mShowContent is used below.
		ViewUtils.inject(this);
		int type = getIntent().getIntExtra("type", 1);
		setTitle(listArray[type-1]);
		getLifeInfo(String.valueOf(type));
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowContent.getLayoutParams();
		params.width = SCREENWIDTH;
		// The height keeps a 710:2330 width-to-height ratio, and multiplying before dividing
		// avoids early truncation; for a width of 720 this gives 720*2330/710 = 2362.
		params.height = SCREENWIDTH * 2330 / 710;
		mShowContent.setLayoutParams(params);
	}

	private void getLifeInfo(String type) {
		UserInfo info = CommUtils.getUserInfo(mContext);
		JSONObject params = new JSONObject();
		try {
			params.put("userid", info.user_id);
			params.put("uuid", CommUtils.getDeviceId(mContext));
			params.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		NetworkHelper helper = new NetworkHelper(mContext, params, CommonURL.getLifeInfo) {
			@Override
			public void onLoadDataSucc(String response) throws JSONException {
				// getJSONObject and getString throw JSONException when "lifeInfo" or "pic_path" is
				// missing.
				JSONObject jo = new JSONObject(response).getJSONObject("lifeInfo");
				String url = jo.getString("pic_path");
				// An empty path goes straight to the placeholder instead of asking the loader for
				// an empty URI.
				if(!"".equals(url)) {
					ImageLoader.getInstance().displayImage(url, mShowContent, BitmapTools.optionsBigPic, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							showNoContent();
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}else {
					showNoContent();
				}
			}
			@Override
			public void onLoadDataSuccFailed(JSONObject joResponse)
					throws JSONException {
				showNoContent();
				// The placeholder is shown before the base failure handling runs.
				super.onLoadDataSuccFailed(joResponse);
			}
		};
		helper.post();
	}
	
	public void showNoContent() {
		
		mShowContent.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowText.getLayoutParams();
		params.width = SCREENWIDTH;
		// The placeholder text takes the whole area below the title bar.
		params.height = SCREENHEIGHT - getTitleBarHeight();
		mShowText.setLayoutParams(params);
		mShowText.setVisibility(View.VISIBLE);
		mShowText.setText("暂无数据");
	}
	
	@Override
	protected void handleTitleBarLeftButtonEvent() {
		super.handleTitleBarLeftButtonEvent();
		// The activity is finished after the base left-button handling.
		finish();
	}

}

/*
 * Shows one manager mailbox message, passed as the Serializable extra "info". The title and
 * content are decoded through CommUtils, and the create time is formatted by TimeTools. If the
 * message has picture paths, the picture container is shown and a PictureShowFragment holding them
 * is added once.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.ManagerMailBoxInfo;
import com.dalritor.whwyt.fragment.PictureShowFragment;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.TimeTools;

public class ManagerMailBoxDetailActivity extends BaseActivity {

	private ManagerMailBoxInfo info;
	private TextView tvManagerTitle;//标题
	private TextView textCreateTime;//发布时间
	private TextView textDetailContent;//内容

	private PictureShowFragment frag;//图片展示

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manager_mailbox_detail, true, true, 1);

		Intent data = getIntent();
		info = (ManagerMailBoxInfo) data.getSerializableExtra("info");
		// info and its pic_path list must be non-null; an empty list leaves the picture container
		// as the layout defines it.
		if (info.pic_path.size() != 0) {
			findViewById(R.id.picture_show).setVisibility(View.VISIBLE);
			// An existing fragment is looked up first, so after recreation the restored fragment
			// is reused rather than added a second time.
			frag = (PictureShowFragment) fm.findFragmentById(R.id.picture_show);
			FragmentTransaction transaction = fm.beginTransaction();
			if (frag == null) {
				frag = PictureShowFragment.newInstance(info.pic_path);
				transaction.add(R.id.picture_show, frag).commit();
			}
		}
		// Views are looked up before bindView, which writes into them.
		initViews();
		bindView(info);
		this.setTitle("信箱详情");
	}

	public void initViews() {
		tvManagerTitle = (TextView) findViewById(R.id.detail_title_title);
		textCreateTime = (TextView) findViewById(R.id.detail_title_create_time);
		textDetailContent = (TextView) findViewById(R.id.manager_detail_content);
	}

	private void bindView(ManagerMailBoxInfo info) {
		tvManagerTitle.setText(CommUtils.decode(info.manage_title));
		textCreateTime.setText(TimeTools.strTimeToString(info.create_date));
		textDetailContent.setText(CommUtils.decode(info.manage_content));
	}
}

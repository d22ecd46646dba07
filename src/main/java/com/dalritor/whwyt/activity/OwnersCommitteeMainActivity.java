/*
 * Builds a four-item grid for the owners-committee section from icon, title and tag triples. A tap
 * is routed by the item's tag, not by its position. Only the laws tag opens a screen
 * (OwnersCommitteeLawsUI). The other three tags fall through to the default branch and do nothing.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.GridViewItem;

import java.util.ArrayList;

/**
 * 业委会
 */
public class OwnersCommitteeMainActivity extends BaseActivity {
	/**
	 * Tag values 1 to 4 are stored in each grid item and matched in the click switch. They must
	 * stay distinct compile-time constants to be usable as case labels.
	 */
	private static final int owners_committee_laws = 1;// 物业法规
	private static final int owners_committee_create = 2;// 业委会创建
	private static final int owners_committee_member = 3;// 业委会成员
	private static final int owners_committee_notice = 4;// 业委会通知

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ownc_main, true, true, 1);
		setTitle("业委会");
		initViews();
	}

	private void initViews() {
		GridView gridView = (GridView) findViewById(R.id.gv_owc);
		// Declared final so the anonymous click listener can read it. Grid positions map
		// one-to-one to this list's order.
		final ArrayList<GridViewItem> data = new ArrayList<GridViewItem>();
		data.add(new GridViewItem(R.drawable.owc_laws, "物业法规",
				owners_committee_laws));
		data.add(new GridViewItem(R.drawable.owc_create, "业委会组建",
				owners_committee_create));
		data.add(new GridViewItem(R.drawable.owc_member, "业委会成员",
				owners_committee_member));
		data.add(new GridViewItem(R.drawable.owc_notice, "业委会通知",
				owners_committee_notice));

		CommAdapter<GridViewItem> adapter = new CommAdapter<GridViewItem>(
				mContext, data, R.layout.item_gridview1) {
			@Override
			public void convert(ViewHolder helper, GridViewItem item) {
				helper.setText(R.id.tv_grid1_text, item.getTitle());
				// The item's getId value is used as the image resource; here the first constructor
				// argument is always a drawable id.
				helper.setImageResource(R.id.iv_grid1_icon, item.getId());
			}
		};
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes straight into data. For example, position 0 gives the laws
				// item, tag 1, which opens the laws screen.
				GridViewItem itemInfo = data.get(position);
				switch (itemInfo.getTag()) {
				case owners_committee_laws:
					startActivity(new Intent(mContext,
							OwnersCommitteeLawsUI.class));
					break;
				default:
					break;
				}
			}
		});
	}
}

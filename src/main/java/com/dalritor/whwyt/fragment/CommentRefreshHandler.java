/*
 * Handles what 1 messages from BarterCommentShowFragment. It finds that comment's adapter and
 * reply area by the comment id string, makes the area visible if it was hidden, and refreshes the
 * adapter.
 */
package com.dalritor.whwyt.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * 收到新回复后显示回复列表并刷新其Adapter
 */
 class CommentRefreshHandler extends Handler {
	/**
	 * The fragment's public maps are read when each message is handled, so they hold whatever the
	 * latest initViews put there.
	 */
	final BarterCommentShowFragment fragment;

	CommentRefreshHandler(BarterCommentShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			String comment_id = (String) msg.obj;
			BaseAdapter adapter = fragment.mapAdapters.get(comment_id);
			View layoutListView = fragment.mapListViews
					.get(comment_id);
			// The area is hidden when a comment had no replies; the first new reply makes it
			// visible.
			if(layoutListView.getVisibility() == View.GONE) {
				layoutListView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}

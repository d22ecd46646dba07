/*
 * Checks that the personal notice list pages through the in-process backend. Twelve fee notices
 * are stored for one owner, and the screen first shows the ten newest. A scroll that ends on the
 * last row then fetches the remaining two and marks the list as fully loaded. The backend starts
 * once per class, in a static block, before any screen is built. Every read of the screen goes
 * through waitFor because the answers arrive asynchronously.
 */
package com.dalritor.whwyt.activity;

import static com.dalritor.whwyt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.ListView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.bean.PersonalNotice;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paging of the list bases: a first page of 10, then the next page older than the answered end_time. */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

	static {
		TestSupport.startBackend();
	}

	@Test
	public void scrollingToTheEndLoadsTheOlderPage() throws Exception {
		UserInfo user = TestSupport.resident(new JSONObject().put("user_name", "住户"));
		// 12 fee notices for this owner, notice 1 the oldest
		List<JSONObject> t = backend.Store.table("expensesCall");
		// Store tables are plain shared lists, so rows are added while holding the table's lock,
		// as the other tests do when they touch a table.
		synchronized (t) {
			// create_date grows with i, so notice 12 is the newest and heads the first page; the
			// day is padded to two digits so the dates also sort correctly as text.
			for (int i = 1; i <= 12; i++)
				t.add(new JSONObject().put("expenses_call_id", backend.Store.nextId("expensesCall"))
						.put("target_user_id", String.valueOf(user.owner_id))
						.put("expenses_title", CommUtils.encode("通知" + i))
						.put("create_date", String.format("2026-11-%02d 10:00:00", i)));
		}
		PersonalNoticeListActivity list = Robolectric.buildActivity(PersonalNoticeListActivity.class).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) list.findViewById(R.id.listview);
		ListView lv = ptr.getRefreshableView();
		final ListBaseAdapter<PersonalNotice> adapter = list.mAdapter;
		assertTrue(waitFor(() -> adapter.getDataSize() == 10));
		assertEquals("通知12", CommUtils.decode(adapter.getItem(0).personal_notice_title));
		assertEquals(1, adapter.getState()); // more to load

		// the list reaches its last row and comes to rest
		ptr.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
		// The onScroll call reports the last row as visible, and the idle state that follows is
		// what makes the list ask for the next page.
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(waitFor(() -> adapter.getDataSize() == 12));
		// With 10 + 2 rows the second page is appended after the first, so indexes 10 and 11 hold
		// the two oldest notices, newer first.
		assertEquals("通知2", CommUtils.decode(adapter.getItem(10).personal_notice_title));
		assertEquals("通知1", CommUtils.decode(adapter.getItem(11).personal_notice_title));
		// a short page ends the paging
		assertEquals(2, adapter.getState());
	}
}

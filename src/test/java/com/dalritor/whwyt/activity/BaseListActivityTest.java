package com.dalritor.whwyt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalritor.app.R;
import com.dalritor.whwyt.TestSupport;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PersonalNotice;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.SPUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The paging of the list bases: a first page of 10, then the next page older than the answered end_time. */
@RunWith(RobolectricTestRunner.class)
public class BaseListActivityTest {

	static {
		TestSupport.startBackend();
	}

	@Test
	public void scrollingToTheEndLoadsTheOlderPage() throws Exception {
		String mobile = "13704100001";
		backend.AccountApi.registered(new JSONObject().put("mobile", mobile).put("password", "123456")
				.put("user_name", "住户").put("vallage_id", 1));
		JSONObject login = backend.AccountApi.login(new JSONObject().put("login_name", mobile)
				.put("password", "123456").put("user_flag", "0"));
		Context ctx = RuntimeEnvironment.getApplication();
		SPUtils.put(ctx, "user_info", login.getString("userInfo"));
		UserInfo user = CustomApplication.getUserinfo(ctx);
		// 12 fee notices for this owner, notice 1 the oldest
		List<JSONObject> t = backend.Store.table("expensesCall");
		synchronized (t) {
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
		assertTrue(TestSupport.waitFor(() -> adapter.getDataSize() == 10));
		assertEquals("通知12", CommUtils.decode(adapter.getItem(0).personal_notice_title));
		assertEquals(1, adapter.getState()); // more to load

		// the list reaches its last row and comes to rest
		ptr.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
		ptr.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(TestSupport.waitFor(() -> adapter.getDataSize() == 12));
		assertEquals("通知2", CommUtils.decode(adapter.getItem(10).personal_notice_title));
		assertEquals("通知1", CommUtils.decode(adapter.getItem(11).personal_notice_title));
		// a short page ends the paging
		assertEquals(2, adapter.getState());
	}
}

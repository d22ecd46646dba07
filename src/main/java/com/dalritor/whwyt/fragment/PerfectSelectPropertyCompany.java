/*
 * Lets the user pick a property company in one area, or register a new company name. The area code
 * comes from the arguments. It is sent with a search request on open and with another request on
 * each change to the search header's text. A sequence counter makes sure only the newest search
 * response fills the list. Picking a row, or saving a typed name that the server accepts, posts a
 * what=4 Message with a PropertyInfo. It then starts Property_PerfectUserInfoActivity and finishes
 * the current host.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.Property_PerfectUserInfoActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PropertyInfo;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.TabSearchHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectSelectPropertyCompany extends BaseFragment {
	@ViewInject(R.id.pp_prefect_select_property)
	private PullToRefreshListView ptrlListView;
	private ListView listView;
	private CommAdapter<PropertyInfo> adapter;
	private List<PropertyInfo> listData;
	/**
	 * Taken from the key1 argument and sent as area_code with every search and save; it stays null
	 * when no arguments were given.
	 */
	private String areacode;
	@ViewInject(R.id.pp_perfect_edit_company_name)
	private EditText editCompanyName;
	@ViewInject(R.id.pp_perfect_text_hint)
	private TextView textHint;
	@ViewInject(R.id.pp_perfect_layout1)
	private ScrollView scrollViewBottom;
	private int height;
	/**
	 * Incremented once per search request; each request captures its own value so that late
	 * responses can be recognised.
	 */
	private int searchSeq;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (null != args) {
			areacode= (String) args.get("key1");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getViews(inflater, R.layout.pp_perfect_select_property_company, null, true, 2);
		setTitleLeft("物业公司选择");
		ViewUtils.inject(this, view);
		return view;
	}
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run before initData, because the first search response writes into the
		// adapter that initView creates.
		initView(view);
		initData();
	}
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//设置软键盘模式
		mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	public void initView(View view) {
		textHint.setText("找不到您的物业公司？请在下方填写");
		editCompanyName.setHint("请填写您的公司全名");
		// Pull-to-refresh is turned off; only the inner ListView is used, for both the adapter and
		// the search header.
		ptrlListView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView=ptrlListView.getRefreshableView();
		listData = new ArrayList<PropertyInfo>();
		adapter = new CommAdapter<PropertyInfo>(mContext, listData, R.layout.item_list1) {
			@Override
			public void convert(ViewHolder helper, PropertyInfo item) {
				helper.setText(R.id.tv_list1_text, CommUtils.decode(item.property_company_name));
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PropertyInfo info = (PropertyInfo) parent.getAdapter().getItem(position);
				Message mess=new Message();
				// Code 4 carries the PropertyInfo that subscribers treat as the chosen company;
				// the event is posted before the new activity starts.
				mess.what=4;
				mess.obj=info;
				EventBus.getDefault().post(mess);
				Intent intent=new Intent(mContext,Property_PerfectUserInfoActivity.class);
				startActivity(intent);
				// The host activity is closed after the next one starts, so pressing back does not
				// return to this list.
				mContext.finish();
			}
		});
		new TabSearchHeaderView(mContext, listView) {

			@Override
			public void onSearchTextChange(CharSequence text) {
				// Each keystroke sends its own request without a progress dialog. Only the
				// response to the latest request decides what the list shows.
				searchProperty(String.valueOf(text), false);
			}
		}.setHint("请输入关键字");
	}

	public void initData() {
		// The first search uses an empty keyword and, unlike keystroke searches, shows the
		// progress dialog.
		searchProperty("", true);
	}
	@OnClick(R.id.pp_perfect_btn_save)
	private void click(View v) {
		switch (v.getId()) {
		case R.id.pp_perfect_btn_save:
			savePropertyInfo();
			break;
		default:
			break;
		}
	}

	/*
	 * 查询物业公司
	 */
	private void searchProperty(String key, boolean isShowDialog) {

		JSONObject jsonParams = new JSONObject();
		JsonHelper.put(jsonParams, "area_code", areacode);
		JsonHelper.put(jsonParams, "searchTxt", CommUtils.encode(key));
		// Each request takes the next number: the opening search gets 1, typing "a" then "ab"
		// gives 2 and 3, and if the response for 2 arrives after 3 it is dropped because searchSeq
		// is already 3.
		final int seq = ++searchSeq;

		NetworkHelper helper = new NetworkHelper(mContext, jsonParams,
				ApiUrls.searchProperty) {

			@Override
			public void onLoadDataSucc(String response)
					throws JSONException {
				if (seq != searchSeq) {
					return;
				}
				BaseBeanWithList bean = GsonUtils.jsonToBean(response,
						BaseBeanWithList.class);
				listData.clear();
				// The results replace the list contents instead of being added to them.
				listData.addAll(bean.propertyList);
				adapter.notifyDataSetChanged();
			}
		};
		helper.setShowProgressDialog(isShowDialog);
		helper.post();
	}
	private void savePropertyInfo(){
		// The name is trimmed first, so input made only of spaces counts as empty.
		final String property_company_name=editCompanyName.getText().toString().trim();
		if(TextUtils.isEmpty(property_company_name)){
			ToastUtils.show(mContext, "请输入物业公司名称");
			return;
		}
		JSONObject jsonParams = new JSONObject();
		JsonHelper.put(jsonParams, "property_company_name", CommUtils.encode(property_company_name));
		JsonHelper.put(jsonParams, "area_code", areacode);
		NetworkHelper helper = new NetworkHelper(mContext, jsonParams,
				ApiUrls.savePropertyInfo) {

			@Override
			public void onLoadDataSucc(String response)
					throws JSONException {
				// getInt throws JSONException when property_id is absent; the callback declares
				// that exception, so nothing is posted and no navigation happens.
				JSONObject jsonObject=new JSONObject(response);
				PropertyInfo info=new PropertyInfo();
				info.property_id=jsonObject.getInt("property_id");
				// The name that was sent, stored encoded like server
				// data, because the receiver decodes property_company_name.
				info.property_company_name=CommUtils.encode(property_company_name);
				Message mess=new Message();
				mess.what=4;
				mess.obj=info;
				// The message has the same code and type as a list pick, so a subscriber handles a
				// newly saved company the same way.
				EventBus.getDefault().post(mess);
				Intent intent=new Intent(mContext,Property_PerfectUserInfoActivity.class);
				startActivity(intent);
				mContext.finish();
				}
		};
		helper.post();
	}
	
	Rect normal=new Rect();
	
}

/*
 * Shows the cities of a chosen province. On a tap, it opens the area page with that city and the
 * province, then posts the decoded city name on EventBus. The province arrives in key1, and its
 * cityInfo list backs the adapter, with an empty list used when there are no arguments.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PerfectCityFragment extends BaseFragment {
    private ProvinceInfo provinceInfo;
    private ArrayList<CityAreaInfo> mListData;
    private CommAdapter<CityAreaInfo> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            provinceInfo = (ProvinceInfo) args.getSerializable("key1");
            // provinceInfo must be present whenever arguments exist, because its city list is read
            // at once.
            mListData = provinceInfo.cityInfo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.ptrl_listvew, null, true, CustomApplication.versionType);
        setTitleLeft("选择城市");
        ViewUtils.inject(this, view);
        PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
        initView(ptrlList);
        return view;
    }

    public void initView(View view) {
        PullToRefreshListView ptrlList = (PullToRefreshListView) view;
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        mAdapter = new CommAdapter<CityAreaInfo>(mContext, mListData, R.layout.item_list1) {
            @Override
            public void convert(ViewHolder helper, CityAreaInfo item) {
                helper.setText(R.id.tv_list1_text, CommUtils.decode(item.city_name));
            }
        };
        ptrlList.setAdapter(mAdapter);
        ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the parent's adapter, which keeps position aligned with any
                // header rows the list adds.
                CityAreaInfo cityAreaInfo = (CityAreaInfo) parent.getAdapter().getItem(position);
                Bundle args = new Bundle();
                // key1 and key2 match what PerfectAreaFragment reads for the city and the
                // province.
                args.putSerializable("key1", cityAreaInfo);
                args.putSerializable("key2", provinceInfo);
                UIHelper.showSimpleBack(mContext, SimpleBackPage.perfect_AREA_INFO, args);
                Message mess = new Message();
                // what 2 tags the city choice. The object is the decoded name, not the
                // CityAreaInfo.
                mess.what = 2;
                mess.obj = CommUtils.decode(cityAreaInfo.city_name);
                EventBus.getDefault().post(mess);
            }
        });
    }
}

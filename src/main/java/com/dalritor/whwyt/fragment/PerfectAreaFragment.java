/*
 * Shows the areas of a chosen city as a list and, on a tap, moves to the next selection step
 * chosen by CustomApplication.versionType. The city and its province arrive as serialized
 * arguments. The adapter shows the city's own areaInfo list, or an empty list when there are no
 * arguments. Version 1 opens the village page with the area, city and province. Version 2 opens
 * the property company page with the area code and also posts the area on EventBus.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.UIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PerfectAreaFragment extends BaseFragment {
    private CityAreaInfo cityAreaInfo;
    private ProvinceInfo provinceInfo;
    private ArrayList<AreaInfo> mListData;
    private CommAdapter<AreaInfo> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cityAreaInfo = (CityAreaInfo) args.getSerializable("key1");
            provinceInfo = (ProvinceInfo) args.getSerializable("key2");
            // cityAreaInfo must be present whenever arguments exist, because its areaInfo list is
            // read right away.
            mListData = cityAreaInfo.areaInfo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getViews(inflater, R.layout.ptrl_listvew, null, true, CustomApplication.versionType);
        setTitleLeft("选择区县");
        PullToRefreshListView ptrlList = (PullToRefreshListView) view.findViewById(R.id.ptrl_listview);
        initView(ptrlList);
        return view;
    }

    public void initView(View view) {
        PullToRefreshListView ptrlList = (PullToRefreshListView) view;
        // With no arguments mListData is still null here, and an empty list keeps the adapter
        // usable.
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        mAdapter = new CommAdapter<AreaInfo>(mContext, mListData, R.layout.item_list1) {
            @Override
            public void convert(ViewHolder helper, AreaInfo item) {
                helper.setText(R.id.tv_list1_text, CommUtils.decode(item.area_name));
            }
        };

        ptrlList.setAdapter(mAdapter);
        ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the item through the parent's adapter keeps position aligned with any
                // header rows the list adds.
                AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);
                // Any versionType other than 1 or 2 makes the tap do nothing.
                switch (CustomApplication.versionType) {
                    case 1:
                        Bundle args = new Bundle();
                        args.putSerializable("key1", areaInfo);
                        // This bundle skips key2: the city goes in key3 and the province in key4.
                        args.putSerializable("key3", cityAreaInfo);
                        args.putSerializable("key4", provinceInfo);
                        UIHelper.showSimpleBack(mContext, SimpleBackPage.perfect_VALLAGE_INFO, args);
                        break;

                    case 2:
                        Bundle args1 = new Bundle();
                        args1.putString("key1", areaInfo.code);
                        UIHelper.showSimpleBack(mContext, SimpleBackPage.PERFECT_SELECT_PROPERRY_COMPANY, args1);

                        Message mess = new Message();
                        // what 3 tags the area choice for EventBus subscribers. The object is the
                        // AreaInfo itself.
                        mess.what = 3;
                        mess.obj = areaInfo;
                        EventBus.getDefault().post(mess);
                        break;
                }
            }
        });
    }
}

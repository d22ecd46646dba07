/*
 * Shows the districts of one city, as sent by SelectCityActivity, and forwards the tapped district
 * to SelectVallageActivity. initParams has to run before initView because it fills mListData from
 * the CityAreaInfo extra, and initView then wraps that same list in the adapter. The city, the
 * province and the flag received here travel on with the chosen AreaInfo, so the next screen keeps
 * the whole selection chain.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

/**
 * 选择区县
 *
 */
public class SelectAreaActivity extends BaseActivity {

    private CityAreaInfo cityAreaInfo;
    private ProvinceInfo provinceInfo;
    private ArrayList<AreaInfo> mListData;
    private CommAdapter<AreaInfo> mAdapter;
    private String flag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptrl_listvew, true, CustomApplication.getVersionType());
        initParams();
        setTitle("选择区县");
        PullToRefreshListView ptrlList = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        initView(ptrlList);
    }

    private void initParams() {
        Intent args = getIntent();
        // key1 holds the city and key2 the province. The city extra must be present, because its
        // areaInfo is read straight away.
        cityAreaInfo = (CityAreaInfo) args.getSerializableExtra("key1");
        provinceInfo = (ProvinceInfo) args.getSerializableExtra("key2");
        mListData = cityAreaInfo.areaInfo;
        flag = args.getStringExtra("flag");
    }

    public void initView(View view) {
        PullToRefreshListView ptrlList = (PullToRefreshListView) view;
        ptrlList.getRefreshableView().setHeaderDividersEnabled(false);
        // A city whose areaInfo is null gets an empty list, so the adapter is never built over
        // null.
        if (mListData == null){
            mListData = new ArrayList<>();
        }
        mAdapter = new CommAdapter<AreaInfo>(mContext, mListData, R.layout.item_list1) {
            @Override
            public void convert(ViewHolder helper, AreaInfo item) {
                // Area names are stored encoded and are shown through CommUtils.decode.
                helper.setText(R.id.tv_list1_text, CommUtils.decode(item.area_name));
            }
        };
        ptrlList.setAdapter(mAdapter);
        ptrlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaInfo areaInfo = (AreaInfo) parent.getAdapter().getItem(position);
                Intent intent = null;
                // Only version type 1 opens the next screen; for any other value the tap does
                // nothing. The keys are renumbered for that screen: the area goes in key1, the
                // city in key3 and the province in key4.
                switch (CustomApplication.getVersionType()){
                    case 1:
                        intent = new Intent(mContext, SelectVallageActivity.class);
                        intent.putExtra("key1", areaInfo);
                        intent.putExtra("key3", cityAreaInfo);
                        intent.putExtra("key4", provinceInfo);
                        intent.putExtra("flag", flag);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}

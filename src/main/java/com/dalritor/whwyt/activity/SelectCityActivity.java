/*
 * Lists the cities of one province and, on a tap, opens SelectAreaActivity with the chosen city,
 * the province and the flag. The province arrives as the key1 extra, which SelectProvinceActivity
 * sends. initParams takes the province's cityInfo list before initView builds the adapter over it.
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
import com.dalritor.whwyt.bean.CityAreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

/**
 * 选择城市
 *
 */
public class SelectCityActivity extends BaseActivity {

    private ProvinceInfo provinceInfo;
    private ArrayList<CityAreaInfo> mListData;
    private CommAdapter<CityAreaInfo> mAdapter;
    private String flag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptrl_listvew, true, CustomApplication.getVersionType());
        setTitle("选择城市");
        initParams();
        PullToRefreshListView ptrlList = (PullToRefreshListView) findViewById(R.id.ptrl_listview);
        initView(ptrlList);
    }

    private void initParams() {
        Intent args = getIntent();
        provinceInfo = (ProvinceInfo) args.getSerializableExtra("key1");
        // provinceInfo must not be null here, since its cityInfo list is read at once.
        mListData = provinceInfo.cityInfo;
        // The flag string is passed on unchanged at each level of the selection chain.
        flag = args.getStringExtra("flag");
    }

    public void initView(View view) {
        PullToRefreshListView ptrlList = (PullToRefreshListView) view;
        ptrlList.getRefreshableView().setHeaderDividersEnabled(false);
        // A province whose cityInfo is null shows an empty list instead of handing null to the
        // adapter.
        if (mListData == null){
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
                CityAreaInfo cityAreaInfo = (CityAreaInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(mContext, SelectAreaActivity.class);
                // SelectAreaActivity reads the city from key1 and the province from key2, so these
                // keys must match its initParams.
                intent.putExtra("key1", cityAreaInfo);
                intent.putExtra("key2", provinceInfo);
                intent.putExtra("flag", flag);
                startActivity(intent);
            }
        });
    }
}

/*
 * Lets the user pick a residential-area record (VallageInfob) for an area handed in by the caller,
 * or create one by name, and then forwards it to the next screen. onCreate reads the extras, sets
 * up the list and its search header, and loads the list once. Each change of the search text calls
 * searchVallage, and its responses replace listData. Tapping a row or saving a new name carries
 * the record on. The string extra "flag" picks the target: "1" opens the registration flow with
 * all four carried values, and "3" opens the change screen with the record alone.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.view.TabSearchHeaderView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search callbacks, the list view and the save callback all share listData, adapter and the
 * values read from the extras, and searchSeq decides whether a search response is still wanted.
 */
public class SelectVallageActivity extends BaseActivity {
    // 输入小区名称
    @ViewInject(R.id.pp_perfect_edit_company_name)
    private EditText editCompanyName;// 输入小区名称
    // 保存
    @ViewInject(R.id.pp_perfect_btn_save)
    private Button btnSave;// 保存
    // 提示语
    @ViewInject(R.id.pp_perfect_text_hint)
    private TextView textHint;// 提示语
    // 小区类型
    @ViewInject(R.id.pp_ferfect_radiogroup_vallage_type)
    private RadioGroup radioGroupValalgeType;// 小区类型
    @ViewInject(R.id.pp_ferfect_radio_vallage)
    private RadioButton radioBtnValalge;
    @ViewInject(R.id.pp_ferfect_radio_community)
    private RadioButton radioBtnCommunity;


    @ViewInject(R.id.pp_prefect_select_property)
    private PullToRefreshListView ptrlListView;
    private ListView listView;

    /**
     * Backs the adapter and is only cleared and refilled in place, so the adapter keeps holding
     * the same list object.
     */
    private List<VallageInfob> listData;

    private CommAdapter<VallageInfob> adapter;

    /**
     * Comes from extra "key1". Both search and save send its code as area_code, so it has to be
     * present before any request is made.
     */
    private AreaInfo areaInfoCode;

    /**
     * This value and provinceInfo are not read on this screen; they are only passed on when flag
     * is "1".
     */
    private Serializable cityAreaInfo;
    private ProvinceInfo provinceInfo;

    /**
     * Sent unchanged as property_id when a new record is saved.
     */
    private String property_id = "";

    private String flag = "";

    /**
     * Counts search requests; only the response that carries the latest count is applied.
     */
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.pp_perfect_select_property_company, true, 1);
        setTitle("选择小区信息");
        // Injection has to run before initView, which uses injected fields such as textHint and
        // ptrlListView. initParams has to come before initData, whose request reads areaInfoCode.
        ViewUtils.inject(this);
        initParams();
        initView();
        initData();
    }

    private void initParams() {
        Intent intent = getIntent();
        areaInfoCode = (AreaInfo) intent.getSerializableExtra("key1");
        property_id = intent.getStringExtra("key2");
        cityAreaInfo = intent.getSerializableExtra("key3");
        provinceInfo = (ProvinceInfo) intent.getSerializableExtra("key4");
        flag = intent.getStringExtra("flag");
    }

    public void initView() {
        textHint.setText("找不到您的小区信息，请在下方填写");
        editCompanyName.setHint("请输入您的小区全名");

        // The list is filled only by searches, so pull-to-refresh is off and the inner ListView is
        // used directly.
        ptrlListView.setMode(PullToRefreshBase.Mode.DISABLED);// 禁用下拉刷新
        listView = ptrlListView.getRefreshableView();

        listData = new ArrayList();
        adapter = new CommAdapter<VallageInfob>(mContext, listData, R.layout.item_list1) {

            @Override
            public void convert(ViewHolder helper, VallageInfob item) {
                // Names are shown after CommUtils.decode, which is the counterpart of the
                // CommUtils.encode applied to names sent in requests.
                helper.setText(R.id.tv_list1_text, CommUtils.decode(item.vallage_name));
            }
        };

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转
                VallageInfob info = (VallageInfob) parent.getAdapter().getItem(position);

                // For any flag other than "1" or "3", a tap does nothing and the screen stays
                // open.
                if ("1".equals(flag)) {
                    Intent intent = new Intent(mContext, RegisterOwnerProcessActivity.class);
                    intent.putExtra("key1", info);
                    intent.putExtra("key2", areaInfoCode);
                    intent.putExtra("key3", cityAreaInfo);
                    intent.putExtra("key4", provinceInfo);
                    // CLEAR_TOP together with SINGLE_TOP reuses a registration screen that is
                    // already in the back stack and delivers these extras to it, rather than
                    // stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                } else if ("3".equals(flag)) {
                    Intent intent = new Intent(mContext, UserChangeVallageActivity.class);
                    intent.putExtra("key1", info);
                    startActivity(intent);
                    finish();
                }
            }
        });

        new TabSearchHeaderView(mContext, listView) {

            @Override
            public void onSearchTextChange(CharSequence s) {
                // Each change of the search text sends a request without a dialog; only the
                // response to the latest request replaces the whole list.
                searchVallage(s + "", false);
            }
        }.setHint("请输入关键字");// 设置搜索框的提示信息
    }


    public void initData() {

        // The first load sends an empty name and shows a progress dialog; later searches from the
        // header do not show one.
        searchVallage("", true);
    }

    private void searchVallage(String vallage_name, boolean showDialog) {
        // Example: the first load takes seq 1, and typing "a" then "ab" sends seq 2 and 3. If the
        // reply to 2 arrives last, searchSeq is already 3, so that reply is dropped instead of
        // overwriting the "ab" results.
        final int seq = ++searchSeq;
        JSONObject joParams = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still posted with whatever
            // keys were already set.
            joParams.put("area_code", areaInfoCode.code);
            joParams.put("vallage_name", CommUtils.encode(vallage_name));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getVallageInfo) {

            @Override
            public void onLoadDataSucc(String response) throws JSONException {
                if (seq != searchSeq) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(response);
                // The records are read as a JSON array string under "vallage" and turned into
                // VallageInfob objects through GsonUtils with the list TypeToken.
                String ownerlist = jsonObject.getString("vallage");
                List<VallageInfob> list = GsonUtils.changeGsonToList(ownerlist, new TypeToken<List<VallageInfob>>() {
                }.getType());
                listData.clear();
                listData.addAll(list);
                adapter.notifyDataSetChanged();
            }
        };
        helper.setShowProgressDialog(showDialog);
        helper.post();
    }

    /**
     * Validates the typed name and posts it with its type, property and area. On success it moves
     * on with a record built from the reply, and the list is not refreshed.
     */
    private void saveVallage() {
        final String vallageName = editCompanyName.getText().toString().trim();
        String vallage_type = "";
        // The "vallage" radio gives "0". The "community" radio, no checked button
        // (getCheckedRadioButtonId returns -1) and a missing group (switched on as 0) all give
        // "1".
        switch (radioGroupValalgeType == null ? 0 : radioGroupValalgeType.getCheckedRadioButtonId()) {
            case R.id.pp_ferfect_radio_vallage:
                vallage_type = "0";
                break;
            case R.id.pp_ferfect_radio_community:
                vallage_type = "1";
                break;
            default:
                vallage_type = "1";
                break;
        }
        // The request is built and posted only when validateValueEmpty returns true; the message
        // passed to it covers the empty-name case.
        if (CommUtils.validateValueEmpty(mContext, vallageName, "请填写小区名称")) {

            JSONObject joParams = new JSONObject();
            JsonHelper.put(joParams, "vallage_name", CommUtils.encode(vallageName));
            JsonHelper.put(joParams, "vallage_type", vallage_type);
            JsonHelper.put(joParams, "property_id", property_id);
            JsonHelper.put(joParams, "area_code", areaInfoCode.code);
            NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.saveVallage) {

                @Override
                public void onLoadDataSucc(String response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response);
                    // vallage_id is read as a string and parsed to int for the record's id field.
                    String vallage_id = jsonObject.getString("vallage_id");
                    VallageInfob info = new VallageInfob();
                    info.vallage_id = Integer.parseInt(vallage_id);
                    // The name is the one sent in the request and is stored encoded, the same
                    // form list items carry.
                    info.vallage_name = CommUtils.encode(vallageName);

                    if ("1".equals(flag)) {
                        Intent intent = new Intent(mContext, RegisterOwnerProcessActivity.class);
                        intent.putExtra("key1", info);
                        intent.putExtra("key2", areaInfoCode);
                        intent.putExtra("key3", cityAreaInfo);
                        intent.putExtra("key4", provinceInfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    } else if ("3".equals(flag)) {
                        Intent intent = new Intent(mContext, UserChangeVallageActivity.class);
                        intent.putExtra("key1", info);
                        startActivity(intent);
                        finish();
                    }
                }
            };
            // Saving shows no progress dialog, so the button stays tappable while the request is
            // in flight.
            helper.setShowProgressDialog(false);
            helper.post();
        }
    }

    /**
     * The annotation ties this handler to the save button; the binding happens during
     * ViewUtils.inject in onCreate.
     */
    @OnClick({R.id.pp_perfect_btn_save})
    private void click(View v) {
        switch (v.getId()) {
            case R.id.pp_perfect_btn_save:
                saveVallage();
                break;
            default:
                break;
        }
    }
}

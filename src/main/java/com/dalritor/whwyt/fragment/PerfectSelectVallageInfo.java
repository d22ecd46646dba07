/*
 * Lists the residential compounds of one area, lets the user filter them by keyword, and either
 * picks one or saves a new one by name. The area, property id and two location objects come in as
 * fragment arguments in onCreate; the area code is then sent with every search and save request. A
 * chosen or newly saved compound leaves in one of two ways, depending on
 * CustomApplication.versionType. With versionType 1 it is handed to RegisterUserActivity as an
 * intent extra. With versionType 2 it is posted over EventBus as a Message with what 100, and the
 * host activity then finishes. The counter searchSeq is shared by all search callbacks so that
 * only the newest response fills the list.
 */
package com.dalritor.whwyt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.RegisterUserActivity;
import com.dalritor.whwyt.adapter.CommAdapter;
import com.dalritor.whwyt.adapter.ViewHolder;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.ProvinceInfo;
import com.dalritor.whwyt.bean.VallageBean;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.view.TabSearchHeaderView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectSelectVallageInfo extends BaseFragment {

    @ViewInject(R.id.pp_perfect_text_hint)
    private TextView textHint;
    @ViewInject(R.id.pp_perfect_edit_company_name)
    private EditText editCompanyName;
    @ViewInject(R.id.pp_prefect_select_property)
    private PullToRefreshListView ptrlListView;
    /**
     * Taken from ptrlListView in initView; the adapter, the item clicks and the search header all
     * attach to this inner list.
     */
    private ListView listView;
    /**
     * Only one adapter/list pair is created, chosen by versionType in initView; the other pair
     * stays null.
     */
    private CommAdapter<VallageInfob> adapter;
    private List<VallageInfob> listData;
    private CommAdapter<VallageBean.VallageInfo> adapter1;
    private List<VallageBean.VallageInfo> listData1;
    @ViewInject(R.id.pp_ferfect_layout_vallage_type)
    private LinearLayout layoutVallageType;
    @ViewInject(R.id.pp_perfect_btn_save)
    private Button btnSave;
    /**
     * Must be set before searchVallage or saveVallage run, because both read its code field.
     */
    private AreaInfo areaInfoCode;
    private Serializable cityAreaInfo;
    private ProvinceInfo provinceInfo;
    @ViewInject(R.id.pp_ferfect_radio_vallage)
    private RadioButton radioBtnValalge;
    @ViewInject(R.id.pp_ferfect_radio_community)
    private RadioButton radioBtnCommunity;
    @ViewInject(R.id.pp_ferfect_radiogroup_vallage_type)
    private RadioGroup radioGroupValalgeType;
    /**
     * Replaced by the key2 argument whenever arguments exist; Bundle.get returns null for a
     * missing key, so it can become null.
     */
    private String property_id = ""; // 物业id
    /**
     * Raised once per search, and each response callback keeps its own number. Example: typing "a"
     * then "ab" gives requests 1 and 2; a late reply to request 1 finds 1 != 2 and is dropped.
     */
    private int searchSeq = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            areaInfoCode = (AreaInfo) bundle.get("key1");
            property_id = (String) bundle.get("key2");
            // The location objects are only overwritten when present, and are forwarded unchanged
            // to RegisterUserActivity.
            if (bundle.getSerializable("key3") != null)
                cityAreaInfo = bundle.getSerializable("key3");
            if (bundle.getSerializable("key4") != null)
                provinceInfo = (ProvinceInfo) bundle.getSerializable("key4");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = getViews(inflater, R.layout.pp_perfect_select_property_company, null, true, CustomApplication.versionType);
        setTitleLeft("选择小区信息");
        // Looked up by hand before injection so the version-specific layout can be attached first;
        // ViewUtils.inject then runs over the full view tree, including the added layout.
        layoutVallageType = (LinearLayout) rootView.findViewById(R.id.pp_ferfect_layout_vallage_type);
        btnSave = (Button) rootView.findViewById(R.id.pp_perfect_btn_save);
        View tempView;
        // Any other versionType adds no extra layout and leaves the button's default background.
        switch (CustomApplication.versionType) {
            case 1:
                btnSave.setBackgroundResource(R.drawable.selecter_btn_red);
                tempView = LayoutInflater.from(mContext).inflate(R.layout.select_vallage_red, null);
                layoutVallageType.addView(tempView);
                break;
            case 2:
                btnSave.setBackgroundResource(R.drawable.selecter_btn_bule);
                tempView = LayoutInflater.from(mContext).inflate(R.layout.select_vallage_bule, null);
                layoutVallageType.addView(tempView);
                break;
        }
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_RESIZE shrinks the window above the soft keyboard, so the name field and save
        // button stay reachable while typing.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void initView(View view) {
        textHint.setText("找不到您的小区信息，请在下方填写");
        editCompanyName.setHint("请输入您的小区全名");
        layoutVallageType.setVisibility(View.VISIBLE);

        // Pull-to-refresh is switched off; the widget only serves as a container for the list.
        ptrlListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = ptrlListView.getRefreshableView();
        // versionType 1 shows VallageBean.VallageInfo items from CommonURL.getVallageInfo. Every
        // other value shows VallageInfob items from ApiUrls.searchVallage.
        if (CustomApplication.versionType == 1) {
            listData1 = new ArrayList<VallageBean.VallageInfo>();
            adapter1 = new CommAdapter<VallageBean.VallageInfo>(mContext, listData1, R.layout.item_list1) {
                @Override
                public void convert(ViewHolder helper, VallageBean.VallageInfo item) {
                    helper.setText(R.id.tv_list1_text, CommUtils.decode(item.vallage_name));
                }
            };
            listView.setAdapter(adapter1);
        } else {
            listData = new ArrayList<VallageInfob>();
            adapter = new CommAdapter<VallageInfob>(mContext, listData, R.layout.item_list1) {
                @Override
                public void convert(ViewHolder helper, VallageInfob item) {
                    helper.setText(R.id.tv_list1_text, CommUtils.decode(item.vallage_name));
                }
            };
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The item is read from the clicked AdapterView's adapter and cast to the type
                // that matches the current versionType.
                if (CustomApplication.versionType == 1) {
                    VallageBean.VallageInfo info = (VallageBean.VallageInfo) adapterView.getAdapter().getItem(position);
                    Intent it = new Intent(mContext, RegisterUserActivity.class);
                    it.putExtra("key1", info);
                    it.putExtra("key2", areaInfoCode);
                    it.putExtra("key3", cityAreaInfo);
                    it.putExtra("key4", provinceInfo);
                    // If RegisterUserActivity is already in the task, CLEAR_TOP removes the
                    // activities above it and SINGLE_TOP gives the intent to that existing
                    // instance instead of creating a new one.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mContext.startActivity(it);
                    mContext.finish();
                } else if (CustomApplication.versionType == 2) {
                    VallageInfob info = (VallageInfob) adapterView.getAdapter().getItem(position);
                    // 向PerfectVallageInfoFragment发送消息传递小区信息
                    Message mess = new Message();
                    mess.what = 100;
                    mess.obj = info;
                    EventBus.getDefault().post(mess);
                    mContext.finish();
                }
            }
        });
        // Each text change in the header starts a new search without a progress dialog; the
        // searchSeq check discards replies to the older searches.
        new TabSearchHeaderView(mContext, listView) {
            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                searchVallage(String.valueOf(charSequence), false);
            }
        }.setHint("请输入关键字");


    }

    public void initData() {
        // The first load sends an empty keyword and shows the progress dialog; later searches from
        // the header do not show it.
        searchVallage("", true);
    }

    // 查询小区信息
    private void searchVallage(String key, boolean isShowDialog) {
        JSONObject jsonParams = new JSONObject();
        // If a put fails, the exception is only printed and the request is still sent with
        // whatever parameters were added.
        try {
            jsonParams.put("area_code", areaInfoCode.code);
            jsonParams.put("searchTxt", CommUtils.encode(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The number is taken before the request goes out, so any later search raises searchSeq
        // and makes this response stale.
        final int seq = ++searchSeq;
        NetworkHelper helper = new NetworkHelper(mContext, jsonParams, CustomApplication.versionType == 1 ? CommonURL.getVallageInfo : ApiUrls.searchVallage) {
            @Override
            public void onLoadDataSucc(String response) throws JSONException {
                if (seq != searchSeq) {
                    return;
                }
                if (CustomApplication.versionType == 1) {
                    VallageBean bean = GsonUtils.jsonToBean(response.toString(), VallageBean.class);
                    // The adapter keeps this same list instance, so clearing and refilling it and
                    // then notifying is enough. Only the latest request's response replaces the
                    // earlier results.
                    listData1.clear();
                    listData1.addAll(bean.vallage);
                    adapter1.notifyDataSetChanged();
                } else {
                    BaseBeanWithList bean = GsonUtils.jsonToBean(response, BaseBeanWithList.class);
                    listData.clear();
                    listData.addAll(bean.vallageList);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The flag set here is what hides the dialog during keyword searches.
        helper.setShowProgressDialog(isShowDialog);
        helper.post();
    }


    // 保存小区信息
    @OnClick(R.id.pp_perfect_btn_save)
    private void click(View view) {
        // Only the save button is wired to this handler; any other id falls through to default.
        switch (view.getId()) {
            case R.id.pp_perfect_btn_save:
                saveVallage();
                break;
            default:
                break;
        }
    }

    private void saveVallage() {
        String vallage_name = editCompanyName.getText().toString().trim();
        String vallage_type ;
        // Gives "0" when the vallage radio button is checked and "1" in all other cases, including
        // when nothing is checked (id -1).
        if(radioGroupValalgeType.getCheckedRadioButtonId()==R.id.pp_ferfect_radio_vallage){
            vallage_type = "0";
        } else {
            vallage_type = "1";
        }
        // The save request is only built and sent when validateValueEmpty returns true for the
        // trimmed name.
        if (CommUtils.validateValueEmpty(mContext, vallage_name, "请填写小区名称")) {
            JSONObject jsonParams = new JSONObject();
            JsonHelper.put(jsonParams, "vallage_name", CommUtils.encode(vallage_name));
            JsonHelper.put(jsonParams, "vallage_type", vallage_type);
            JsonHelper.put(jsonParams, "property_id", property_id);
            JsonHelper.put(jsonParams, "area_code", areaInfoCode.code);
            NetworkHelper helper = new NetworkHelper(mContext, jsonParams, CommonURL.saveVallage) {
                @Override
                public void onLoadDataSucc(String response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response);
                    VallageInfob info = new VallageInfob();
                    // getInt throws JSONException if vallage_id is missing, and the method
                    // declares that exception.
                    info.vallage_id = jsonObject.getInt("vallage_id");
                    // The name is read again from the field when the response arrives and stored
                    // encoded, which is the form PerfectVallageInfoFragment decodes.
                    info.vallage_name = CommUtils.encode(editCompanyName.getText().toString().trim());
                    switch (CustomApplication.versionType) {
                        case 1:
                            Intent it = new Intent(mContext, RegisterUserActivity.class);
                            // RegisterUserActivity reads key1 as a VallageBean.VallageInfo.
                            VallageBean.VallageInfo vallage = new VallageBean().new VallageInfo();
                            // The int id from the server is converted to the String form that this
                            // bean's id takes.
                            vallage.vallage_id = String.valueOf(info.vallage_id);
                            vallage.vallage_name = info.vallage_name;
                            it.putExtra("key1", vallage);
                            it.putExtra("key2", areaInfoCode);
                            it.putExtra("key3", cityAreaInfo);
                            it.putExtra("key4", provinceInfo);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(it);
                            mContext.finish();
                            break;
                        // The receiver gets a VallageInfob with only the id and name set; its
                        // other fields stay unset.
                        case 2:
                            // 向PerfectVallageInfoFragment发送消息传递小区信息
                            Message mess = new Message();
                            mess.what = 100;
                            mess.obj = info;
                            EventBus.getDefault().post(mess);
                            mContext.finish();
                        default:
                            break;
                    }

                }
            };
            helper.post();
        }
    }
}

/*
 * Form where a property account fills in details of its residential compound and submits them
 * before logging in. Tapping the name opens a selection page through UIHelper.showSimpleBack,
 * passing the area and property id it received as arguments. The chosen or newly saved compound
 * comes back as an EventBus Message with what 100, which stores it in info and fills the text
 * fields. Submitting then checks the form and posts it together with the stored registration user
 * id. After success the login screen opens. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so a message posted while the selection page covers it still arrives.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dalritor.app.R;
import com.dalritor.whwyt.activity.Property_PerfectUserInfoActivity;
import com.dalritor.whwyt.bean.AreaInfo;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.bean.VallageInfob;
import com.dalritor.whwyt.net.ApiUrls;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.SPUtils;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.utils.UIHelper;
import com.dalritor.whwyt.view.EditTextInScrollview;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善小区信息界面, 物业
 */
public class PerfectVallageInfoFragment extends BaseFragment {
    @ViewInject(R.id.pp_perfect_vallage_name)
    private TextView textVallageName; // 小区名
    @ViewInject(R.id.pp_perfect_vallage_address)
    private TextView textVallageAddress; // 小区地址
    @ViewInject(R.id.pp_perfect_vallage_area)
    private TextView textVallageArea; // 占地面积
    /**
     * Shows the vallage_builds value and is sent back under that same key.
     */
    @ViewInject(R.id.pp_perfect_vallage_total)
    private TextView textVallageTotal;
    /**
     * Shows the decoded scale value and is sent back under the key scale.
     */
    @ViewInject(R.id.pp_perfect_vallage_size)
    private TextView textVallageSize;
    @ViewInject(R.id.pp_perfect_vallage_tel)
    private TextView textVallageTel; // 紧急联系电话
    @ViewInject(R.id.pp_perfect_vallage_abstart)
    private EditTextInScrollview textVallageDesc; // 小区描述
    @ViewInject(R.id.pp_perfect_vallage_create_date)
    private TextView textCreateDate;
    @ViewInject(R.id.pp_perfect_vallage_create_end_date)
    private TextView textEndDate;
    @ViewInject(R.id.pp_perfect_owner_total)
    private TextView textOwnerNum; // 业主人数
    @ViewInject(R.id.pp_perfect_vallage_scrollview)
    private ScrollView scrollView; // 滚动控制光标在顶部
    /**
     * Comes from the key1 argument and is handed on to the selection page.
     */
    private AreaInfo areacode; // 区域编码
    private String property_id; // 物业编码
    /**
     * Stays null until a what 100 message arrives; while it is null, submitting only shows a
     * toast.
     */
    private VallageInfob info;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onResume keeps this fragment subscribed while the
        // selection page is in front; the unregister in onDestroy matches it.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            areacode = (AreaInfo) bundle.getSerializable("key1");
            property_id = bundle.getString("key2");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = getViews(inflater, R.layout.pp_perfect_user_vallage_info, null, true, 2);
        setTitleLeft("小区信息");
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 文本块嵌套在scrollview里面使用，控制光标始终在顶部
        textVallageDesc.setParent_scrollview(scrollView);
    }

    @OnClick({R.id.pp_perfect_vallage_name, R.id.pp_perfect_vallage_submit})
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.pp_perfect_vallage_name: // 选择小区
                // 简单的back
                Bundle bundle = new Bundle();
                bundle.putSerializable("key1", areacode);
                bundle.putString("key2", property_id);
                UIHelper.showSimpleBack(mContext, SimpleBackPage.perfect_VALLAGE_INFO, bundle);
                break;
            case R.id.pp_perfect_vallage_submit: // 提交信息
                savePerfectVallageInfo();
                break;
            default:
                break;
        }
    }

    // 分发消息
    public void onEventMainThread(Message mess) {
        switch (mess.what) {
            case 100:
                info = (VallageInfob) mess.obj;
                // Null or empty values become "" before decode is called. The builds count and tel
                // are shown without decoding, and the area and owner fields keep whatever the user
                // typed.
                textVallageName.setText(TextUtils.isEmpty(info.vallage_name)?"":CommUtils.decode(info.vallage_name));
                textVallageAddress.setText(TextUtils.isEmpty(info.vallage_address)?"":CommUtils.decode(info.vallage_address));
                textVallageTotal.setText(TextUtils.isEmpty(info.vallage_builds)?"":info.vallage_builds);
                textVallageSize.setText(TextUtils.isEmpty(info.scale)?"":CommUtils.decode(info.scale));
                textVallageDesc.setText(TextUtils.isEmpty(info.vallage_detail)?"":CommUtils.decode(info.vallage_detail));
                textVallageTel.setText(info.ec_tel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 保存小区信息
    private void savePerfectVallageInfo() {
        String vallage_address = textVallageAddress.getText().toString();
        String vallage_measure = textVallageArea.getText().toString();
        String vallage_builds = textVallageTotal.getText().toString();
        String owner_nums = textOwnerNum.getText().toString();
        String scale = textVallageSize.getText().toString();
        String ec_tel = textVallageTel.getText().toString();
        String vallage_detail = textVallageDesc.getText().toString();
        // The checks run in order: a compound is selected, the tel is not empty, the address is
        // not empty, then the tel format. Because && short-circuits, only the first failing empty
        // check can show its message.
        if (info == null) {
            ToastUtils.show(mContext, "请选择小区信息");
        } else if (CommUtils.validateValueEmpty(mContext, ec_tel, "请输入小区紧急联系电话")
                && CommUtils.validateValueEmpty(mContext, vallage_address, "请输入小区地址")) {
            if (!CommUtils.validateMobile(ec_tel)) {
                ToastUtils.show(mContext, "紧急联系电话，请输入11位正确的手机号码");
            } else {
                // If no registration user id is stored, nothing is sent and no message is shown.
                String user_id = (String) SPUtils.get(mContext, "property_register_user_id", "");
                if (!TextUtils.isEmpty(user_id)) {
                    JSONObject jsonParams = new JSONObject();
                    // info.vallage_id comes straight from the selected compound.
                    JsonHelper.put(jsonParams, "vallage_id", info.vallage_id);
                    JsonHelper.put(jsonParams, "user_id", user_id);
                    JsonHelper.put(jsonParams, "property_id", property_id);
                    // The address, scale and description are encoded. The other fields are sent as typed.
                    JsonHelper.put(jsonParams, "vallage_address", CommUtils.encode(vallage_address));
                    JsonHelper.put(jsonParams, "vallage_measure", vallage_measure);
                    JsonHelper.put(jsonParams, "vallage_builds", vallage_builds);
                    JsonHelper.put(jsonParams, "owner_nums", owner_nums);
                    JsonHelper.put(jsonParams, "scale", CommUtils.encode(scale));
                    JsonHelper.put(jsonParams, "ec_tel", ec_tel);
                    JsonHelper.put(jsonParams, "vallage_detail", CommUtils.encode(vallage_detail));
                    NetworkHelper helper = new NetworkHelper(mContext, jsonParams, ApiUrls.perfectVallageInfo) {
                        @Override
                        public void onLoadDataSucc(String response) throws JSONException {
                            // The toast depends on the host activity's flag_form. Any other host
                            // or flag value goes to login with no toast.
                            if (mContext instanceof Property_PerfectUserInfoActivity) {
                                Property_PerfectUserInfoActivity perfectUserInfo = (Property_PerfectUserInfoActivity) mContext;
                                if ("RegisterFragment".equals(perfectUserInfo.flag_form)) {
                                    ToastUtils.show(mContext, "注册成功，您可以登录啦");
                                } else if ("Property_LoginPropertyActivity".equals(perfectUserInfo.flag_form)) {
                                    ToastUtils.show(mContext, "您的信息已经完善，您可以登录啦");
                                }
                            }
                            UIHelper.showLoginActivity(mContext);
                        }
                    };
                    helper.post();
                }
            }
        }
    }
}

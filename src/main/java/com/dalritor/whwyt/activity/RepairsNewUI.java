/*
 * Collects and submits a new repair request, reusing the title, type and content form from the
 * base add screen and only relabelling it with repair-specific hints. The title bar's right button
 * validates the title and content and then calls saveNewData. The base class takes the type
 * spinner items from getTypeData, the request body from getReqParams and the endpoint from
 * getReqURL. getReqParams returns null when validation fails, and a non-null JSON object
 * otherwise.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;

import com.dalritor.whwyt.bean.TypeInfo;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.utils.CommUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairsNewUI extends BaseActicityAdd {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textTitleHint.setText("报修标题");
        textTypeHint.setText("报修类型");
        textContentHint.setText("报修内容");
        setTitle("报修信息", "提 交");
    }

    @Override
    protected void handleTitleBarRightButtonEvent() {
        // A fast repeated tap skips validation and saving entirely but still reaches the super
        // call at the end.
        if (CommUtils.isNotFastDoubleClick()) {
            // A false result from validateValueEmpty counts as a failed check; the base handler
            // still runs before the early return, so every path calls it.
            if (!CommUtils.validateValueEmpty(mContext, editTitle.getText().toString().trim(), "报修标题不能为空")) {
                super.handleTitleBarRightButtonEvent();
                return;
            }
            if (!CommUtils.validateValueEmpty(mContext, editContent.getText().toString().trim(), "报修内容不能为空")) {
                super.handleTitleBarRightButtonEvent();
                return;
            }
            saveNewData();
        }
        super.handleTitleBarRightButtonEvent();
    }

    @Override
    public ArrayList<TypeInfo.TypeCode> getTypeData() {
        ArrayList<TypeInfo.TypeCode> spinnerData = new ArrayList<TypeInfo.TypeCode>();
        spinnerData.clear();
        // The spinner is filled from the shared type list selected by argument 1, so its order is
        // the order getTypeList returns.
        spinnerData.addAll(CommUtils.getTypeList(mContext, 1));
        return spinnerData;
    }

    @Override
    public String getHintTitle() {
        return "请选择报修类型";
    }

    @Override
    public JSONObject getReqParams() {
        JSONObject joParams = null;
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // The same two checks run again here, so a caller that skips the button handler still gets
        // null instead of a request with an empty title or content.
        if (CommUtils.validateValueEmpty(mContext, title, "报修标题不能为空")
                && CommUtils.validateValueEmpty(mContext, content, "报修内容不能为空")) {
            UserInfo userInfo = CommUtils.getUserInfo(mContext);
            joParams = new JSONObject();
            try {
                joParams.put("userid", userInfo.user_id);
                joParams.put("uuid", CommUtils.getDeviceId(mContext));
                joParams.put("title", CommUtils.encode(title));
                // Requires the spinner to hold a selected TypeCode; the selected item is cast
                // directly.
                joParams.put("type_code", ((TypeInfo.TypeCode) spnType.getSelectedItem()).type_code);
                joParams.put("content", CommUtils.encode(content));
                joParams.put("vallage_id", userInfo.vallage_id);
                joParams.put("property_id", userInfo.property_id);
                joParams.put("max_img_name", "");// 图片
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return joParams;
    }

    @Override
    public String getReqURL() {
        return CommonURL.saveRepair;
    }

}

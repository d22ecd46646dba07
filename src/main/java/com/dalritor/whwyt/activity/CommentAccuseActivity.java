/*
 * Lets the user report either a barter listing or a carpool listing. onCreate reads the "type"
 * intent extra into flag_type. The title bar's right button then calls one of two save methods.
 * Each method needs a checked reason, reads the serialized "info" extra and posts JSON to its own
 * endpoint. On success it shows a toast and closes the screen.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dalritor.whwyt.R;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.BarterInfo;
import com.dalritor.whwyt.bean.NeighborhordCarpoolInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报
 */
public class CommentAccuseActivity extends BaseActivity {

    /**
     * Values expected in the "type" extra. Any other value, including the default -1, means the
     * submit button sends no request.
     */
    public static final int FLAG_TYPE_GOODSBARTERER = 1;
    public static final int FLAG_TYPE_CARPOOL = 2;
    private RadioGroup radioGroup;
    private EditText editContent;
    private int flag_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_barterer_accuse, true, true, 1);
        setTitle("举报", "提交");
        initViews();

        // Only consulted later, when the title bar's right button is pressed.
        flag_type = getIntent().getIntExtra("type", -1);

    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_accuse_type);
        editContent = (EditText) findViewById(R.id.edt_accuse_content);
    }

    /**
     * 保存举报信息*
     */
    @Override
    protected void handleTitleBarRightButtonEvent() {
        if (flag_type == FLAG_TYPE_GOODSBARTERER) {
            saveGoodsBarterAccuseInfo();
        } else if (flag_type == FLAG_TYPE_CARPOOL) {
            saveCarpoolAccuseInfo();
        }
        // Runs after either branch, including when a save method returned early because no reason
        // was checked.
        super.handleTitleBarRightButtonEvent();
    }

    private void saveGoodsBarterAccuseInfo() {
        int index = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (index == -1) {
            CommUtils.showToast(mContext, "请选择举报的类型");
            return;
        }
        // type_code is the checked button's position among the group's children, not its view id.
        // For example, the third child sends 2, so reordering the layout changes the codes.
        int typecode = radioGroup.indexOfChild(radioGroup.findViewById(index));
        // Expects the caller to have stored a BarterInfo under "info". Its id tells the server
        // which listing is reported.
        BarterInfo info = (BarterInfo) getIntent().getSerializableExtra("info");
        String content = editContent.getText().toString().trim();

        JSONObject joParams = new JSONObject();
        JsonHelper.put(joParams, "userid", CustomApplication.getUserinfo().user_id);
        JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
        // The content is trimmed, then passed through CommUtils.encode, so an empty field is still
        // sent.
        JsonHelper.put(joParams, "content", CommUtils.encode(content));
        JsonHelper.put(joParams, "barter_id", info.id);
        JsonHelper.put(joParams, "type_code", typecode);
        NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.tipBarterInfo) {
            @Override
            public void onLoadDataSucc(String response) throws JSONException {
                CommUtils.showToast(CommentAccuseActivity.this.mContext, "举报成功");
                // The screen closes only in the success callback.
                finish();
            }
        };
        helper.setPromptMess("保存中");
        // The barter request is posted with a 500 ms delay, while the carpool request uses post.
        helper.postDelay(500L);
    }

    private void saveCarpoolAccuseInfo() {
        int index = radioGroup.getCheckedRadioButtonId();
        if (index == -1) {
            CommUtils.showToast(mContext, "请选择举报的类型");
            return;
        }
        int typecode = radioGroup.indexOfChild(radioGroup.findViewById(index));
        // Mirrors the barter path but expects a NeighborhordCarpoolInfo and sends its id under
        // "neighorhordCarpool_id".
        NeighborhordCarpoolInfo info = (NeighborhordCarpoolInfo) getIntent().getSerializableExtra("info");
        String content = editContent.getText().toString().trim();

        JSONObject joParams = new JSONObject();
        JsonHelper.put(joParams, "userid", CustomApplication.getUserinfo().user_id);
        JsonHelper.put(joParams, "uuid", CustomApplication.getDeviceId_2());
        JsonHelper.put(joParams, "neighorhordCarpool_id", info.id);
        JsonHelper.put(joParams, "content", CommUtils.encode(content));
        JsonHelper.put(joParams, "type_code", typecode);
        NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.tipCarInfo) {
            @Override
            public void onLoadDataSucc(String response) throws JSONException {
                CommUtils.showToast(CommentAccuseActivity.this.mContext, "举报成功");
                finish();
            }
        };
        helper.setPromptMess("保存中");
        helper.post();
    }

}

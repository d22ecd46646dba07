/*
 * Shows the summary screen for the signed-in user's vallage. onCreate caches the views and wires
 * the map and call buttons, then initData posts the user id, device id and vallage_id to the
 * server. When the reply arrives, the parsed VallageAbstractInfo is stored in vallageInfo, and
 * bindView fills the text fields and builds one full-width ImageView page per picture, or a single
 * page when there are none. ViewpagerAdapter later loads each page's image from vallageInfo by the
 * same position, so the page count and that field's picture list must stay in step.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.MyViewpagerAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.PicturePath;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.bean.VallageAbstractInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.view.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区概况
 *
 */
public class VallageAbstractActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewpager;
    private CirclePageIndicator mIndicator;
    private TextView textVallageName;
    private TextView textVallageAddress;
    private TextView textVallageNeighborhhood;
    private TextView textVallagePropertyName;
    private TextView textVallageDetail;
    /**
     * Null until the server reply is parsed. bindView, the call button and the pager adapter all
     * read it, so each of them depends on the reply having arrived.
     */
    private VallageAbstractInfo vallageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vallage_abstract, false, true, 1);
        // Views are looked up before the request starts because the success callback writes
        // straight into them.
        initViews();
        initData();
        setTitle("小区概况");

    }

    /**
     * Caches the text views that bindView fills, and routes both button clicks to onClick below.
     */
    public void initViews() {
        mViewpager = (ViewPager) findViewById(R.id.vallage_abstract_viewpager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.vallage_abstract_indicator);
        textVallageName = (TextView) findViewById(R.id.tv_vallage_name);
        textVallageAddress = (TextView) findViewById(R.id.tv_vallage_address);
        textVallageNeighborhhood = (TextView) findViewById(R.id.tv_vallage_neighborhood);
        textVallagePropertyName = (TextView) findViewById(R.id.tv_vallage_perporty_name);
        textVallageDetail = (TextView) findViewById(R.id.vallage_desc);

        Button btnMap = (Button) findViewById(R.id.btn_vallage_map);
        Button btnCall = (Button) findViewById(R.id.btn_vallage_call);

        btnMap.setOnClickListener(this);
        btnCall.setOnClickListener(this);
    }

    /**
     * When no user is stored, it returns without sending any request, which leaves the screen
     * unfilled and vallageInfo null.
     */
    public void initData() {
        try {
            UserInfo userInfo = CustomApplication.getUserinfo(mContext);
            if (null == userInfo) {
                return;
            }
            JSONObject joParams = new JSONObject();
            joParams.put("userid", userInfo.user_id);
            joParams.put("uuid", CommUtils.getDeviceId(mContext));
            joParams.put("vallage_id", userInfo.vallage_id);
            NetworkHelper helper = new NetworkHelper(mContext, joParams, CommonURL.getUserVallageInfo) {

                @Override
                public void onLoadDataSucc(String result) throws JSONException {
                    JSONObject jObject = new JSONObject(result);
                    // The reply is a JSON object whose vallageInfo member holds the summary as a
                    // string that Gson maps onto VallageAbstractInfo. If that member is missing,
                    // getString throws JSONException out of this callback.
                    vallageInfo = GsonUtils.jsonToBean(jObject.getString("vallageInfo"), VallageAbstractInfo.class);
                    bindView(vallageInfo);
                }
            };
            helper.post();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the text fields from info, but sizes the pager from the field vallageInfo. The one
     * call shown passes vallageInfo itself, so both refer to the same object.
     */
    public void bindView(VallageAbstractInfo info) {
        textVallageName.setText(CommUtils.decode(info.vallage_name));
        textVallageAddress.setText(CommUtils.decode(info.vallage_address));
        textVallageNeighborhhood.setText(CommUtils.decode(info.neighborhood_name));
        textVallageDetail.setText(CommUtils.decode(info.vallage_detail));
        textVallagePropertyName.setText(CommUtils.decode(info.property_name));

        //viewpager
        List<ImageView> data = new ArrayList<>();
        // One page is added per picture, for example three pictures give three pages. With no
        // pictures, one page is still added so the pager always has content. Each pass only adds a
        // blank ImageView; the adapter loads the image later.
        if (vallageInfo.vallage_pic.size() != 0) {
            for (PicturePath path : info.vallage_pic) {
                addView(data);
            }
        } else {
            addView(data);
        }
        mViewpager.setAdapter(new ViewpagerAdapter(data));
        // Dots are attached only with two or more pictures. A single page, including the one added
        // when the list is empty, shows no indicator.
        if (vallageInfo.vallage_pic.size() > 1)
            mIndicator.setViewPager(mViewpager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_vallage_map:
                Intent itMap = new Intent(mContext, LocationDemoActivity.class);
                startActivity(itMap);


                break;
            case R.id.btn_vallage_call:
                // A tap before the reply has been parsed finds vallageInfo null and does nothing.
                if (vallageInfo != null) {
                    CommUtils.callTel(mContext, vallageInfo.vallage_tel);
                }
                break;
        }
    }

    /**
     * Each page is as wide as the pager and half of SCREENWIDTH tall, so a 1080-pixel width gives
     * 540-pixel pages. FIT_XY stretches the image to fill that box.
     */
    private void addView(List<ImageView> data) {
        ImageView imgView = new ImageView(mContext);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = SCREENWIDTH / 2;
        imgView.setLayoutParams(params);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        data.add(imgView);
    }

    /**
     * initView receives the page at a position and asks the image loader to fetch max_pic_path of
     * the picture at the same index in vallageInfo.
     */
    class ViewpagerAdapter extends MyViewpagerAdapter<ImageView> {

        public ViewpagerAdapter(List<ImageView> data) {
            super(data);
        }

        @Override
        protected void initView(ViewGroup container, int position,
                                View view) {
            if (view instanceof ImageView) {
                ImageView imgView = (ImageView) view;
                // When the picture list is empty, the lone page is given an empty address instead
                // of reading from the empty list, which would throw.
                ImageLoader.getInstance().displayImage(vallageInfo.vallage_pic.size() == 0 ? "" : vallageInfo.vallage_pic.get(position).max_pic_path, imgView, BitmapTools.options_top_picture);
            }
        }


    }


}

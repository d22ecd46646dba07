/*
 * Shows an emergency-help screen with three icons and keeps a location client running so a recent
 * address is at hand when help is requested. Each location result overwrites userAddress. Any icon
 * tap reads that field, the stored user's ids and the device id, and posts them to the seek-help
 * endpoint. The client is started in setup and on resume, and stopped on stop and destroy, so the
 * address refreshes only while the screen is in the foreground. A tap before the first fix sends
 * the initial empty address.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.net.CommonURL;
import com.dalritor.whwyt.net.NetworkHelper;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 一键求助
 */
public class OneKeyHelperUI extends BaseActivity implements
        View.OnClickListener {
    // 定位相关
    private LocationClient mLocationClient;
    /**
     * Created and registered in InitLocation; it receives the periodic results that feed
     * userAddress.
     */
    public MyLocationListenner myListener;
    /**
     * Read by InitLocation as the location mode for every request.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    /**
     * Coordinate type requested from the SDK; latitude and longitude in each result are in this
     * system.
     */
    private String tempcoor = "gcj02";
    /**
     * Written by the listener and read when the help request is built. It keeps the last address
     * received, including one from before the screen was stopped.
     */
    private String userAddress = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onekey_help, false, true, 1);
        setTitle("一键求助");
        initViews();
        // Called after initViews, so the icons are clickable before any fix has arrived.
        InitLocation();
    }

    public void initViews() {
        ImageView ivIconPolice = (ImageView) findViewById(R.id.iv_icon_police);
        ImageView ivIconAmbulate = (ImageView) findViewById(R.id.iv_icon_ambulance);
        ImageView ivIconFire = (ImageView) findViewById(R.id.iv_icon_fire);
        ivIconPolice.setOnClickListener(this);
        ivIconAmbulate.setOnClickListener(this);
        ivIconFire.setOnClickListener(this);
    }

    /**
     * 任一图标点击后均向关联的亲属号码发送紧急呼救短信
     */
    @Override
    public void onClick(View v) {
        // The view is not inspected: police, ambulance and fire all send the same request.
        sendSmsToAffectionTel();
    }

    private void callTel(String tel) {
        CommUtils.callTel(mContext, tel);
    }

    /**
     * Does nothing if no user is stored. The confirmation dialog appears only from the success
     * callback, so a failed post shows no message here.
     */
    public void sendSmsToAffectionTel() {
        UserInfo userInfo = CommUtils.getUserInfo(mContext);
        if (userInfo != null) {
            JSONObject joParams = new JSONObject();
            // A JSONException is only logged, and the request is still posted with whatever keys
            // were added before it.
            try {
                UserInfo info = CommUtils.getUserInfo(mContext);
                joParams.put("user_address", userAddress);
                joParams.put("userid", info.user_id);
                joParams.put("uuid", CommUtils.getDeviceId(mContext));
                joParams.put("vallage_id", info.vallage_id);
                joParams.put("owner_id", info.owner_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The success handler is an anonymous override. It runs only after the server responds
            // successfully, so the alert text depends on that path.
            NetworkHelper helper = new NetworkHelper(mContext, joParams,
                    CommonURL.seekHelp) {
                @Override
                public void onLoadDataSucc(String response) throws JSONException {
                    DialogUtils.showAlterDialog(OneKeyHelperUI.this.mContext, "已经向您关联的亲属号码，发送了紧急呼救短信");
                }
            };
            helper.setPromptMess("保存中");
            helper.post();

        }
    }

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);// 设置定位模式
        option.setCoorType(tempcoor);// 设置返回的定位结果坐标类型
        // Interval between location requests, in milliseconds.
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        // Without this flag the results carry no address string for getAddrStr.
        option.setIsNeedAddress(true);
        myListener = new MyLocationListenner();
        // The application context lets the client outlive no particular activity instance.
        mLocationClient = new LocationClient(getApplicationContext());
        // The listener is registered before start so the first result is delivered to it.
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    // 销毁后不再处理新接收的位置
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops unconditionally, even if onStop already stopped the client.
        mLocationClient.stop();
    }

    // 恢复时重新启动定位
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already started the client before the first resume, so the isStarted check
        // prevents a second start.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Each callback replaces the previous address, so a tap uses whichever fix arrived
            // last.
            userAddress = location.getAddrStr();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}

/*
 * Drives a pull-to-refresh list from a paged JSON POST API. Loads start through
 * postDelayedLoadData, which runs getData on the handler after a short delay. getData checks the
 * network, writes the load type and stored time window into the shared request JSON, encrypts it
 * into a "biz" form field and posts it. StuTextHttpResponseHandler routes the reply to
 * onLoadDataSucc, onLoadDataSuccFailed or onFailure. Rows come from the subclass's parseData and
 * are merged by load type, while the list's empty view moves between loading, no-data, failed and
 * no-network states.
 */
package com.dalritor.whwyt.net;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.dalritor.app.R;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.Des3Util;
import com.dalritor.whwyt.utils.HttpUtils;
import com.dalritor.whwyt.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkListViewHelper<T> {
    
    /**
     * Protected so subclasses can change them; tapping the no-data, failed or no-network view
     * restarts a first load, but the loading view has no click listener.
     */
    protected View emptyViewLoading, emptyViewNoData, emptyViewFailed, emptyViewNoNet;
    
    
    /**
     * Kept by reference and rewritten in place by createRequestParams, so the caller's object sees
     * operate_type and the time fields change.
     */
    private JSONObject mJsonRequetParams;

    private BaseAdapter mAdapter;
    /**
     * Edited in place and then followed by notifyDataSetChanged, so changes show only if mAdapter
     * reads this same list.
     */
    private List<T> mListData;

    private PullToRefreshListView mListView;

    private Context mContext;
    private String mRequetUrl;

    /**
     * Built with no Looper argument, so the helper must be constructed on a thread with a Looper,
     * normally the UI thread, where delayed loads then run.
     */
    private Handler mHandler;

    /**
     * The same strings are written into the request's operate_type field.
     */
    public final static String FirstLoadData = "default";// 第一次加载数据
    public final static String PullUpLoadMoreData = "up";// 上拉加载更多
    public final static String SearchFlushData = "search_flush";// 搜索
    public final static String PullDownRefreshData = "down";// 下拉请求最新消息

    /**
     * Time window from the last response that carried both fields; empty until then, and reset on
     * each first load.
     */
    private String start_time = "";
    private String end_time = "";

    /**
     * Nothing is requested here: the list shows the loading view until a caller starts a load with
     * postDelayedLoadData or getData.
     */
    public NetworkListViewHelper(Context cxt, String url, JSONObject params, PullToRefreshListView xListView,
            BaseAdapter adpater, List<T> listData) {
        this.mContext = cxt;
        this.mRequetUrl = url;
        this.mJsonRequetParams = params;
        this.mListView = xListView;
        this.mAdapter = adpater;
        this.mListData = listData;

        this.mListView.setAdapter(mAdapter);
        this.init();
    }

    public void setJsonRequetParams(JSONObject mJsonRequetParams) {
        this.mJsonRequetParams = mJsonRequetParams;
    }

    private void init() {
        emptyViewLoading = LayoutInflater.from(mContext).inflate(R.layout.page_loading_view, null);
        emptyViewNoData=LayoutInflater.from(mContext).inflate(R.layout.page_empty, null);
        emptyViewFailed=LayoutInflater.from(mContext).inflate(R.layout.page_failed, null);
        emptyViewNoNet=LayoutInflater.from(mContext).inflate(R.layout.page_no_network, null);
        
        MyOnClickListener listener=new MyOnClickListener();

        emptyViewNoData.setOnClickListener(listener);
        emptyViewFailed.setOnClickListener(listener);
        emptyViewNoNet.setOnClickListener(listener);
        mHandler = new Handler();

        // Only the pull-down gesture is enabled; load-more has to be started through
        // onLoadMoreData.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setEmptyView(emptyViewLoading);

        mListView.setAdapter(mAdapter);
    }

    private void onLoad() {
    }

    private void getMoreData() {
        if (mListData.size() != 0) {// 无数据的时候不加载更多
            onLoadMoreData();
        }
    }

    public void postDelayedLoadData(final String operate_type) {
        // First loads wait 500 ms and every other type 200 ms before getData runs on mHandler's
        // thread.
        long delayTime = 200;
        if (operate_type.equals(FirstLoadData)) {
            delayTime = 500;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(operate_type);
                onLoad();
            }
        }, delayTime);
    }

    /**
     * 加载数据
     */
    protected void getData(final String operate_type) {

        // A zero result stops before any request; only a first load shows the no-network view, so
        // a pull or load-more simply ends.
        if (CommUtils.isNetworkAvailable(mContext) == 0) {// 无网络
            if (operate_type == FirstLoadData) {
                flushView(emptyViewNoNet);
            }
            return;
        }

        if (operate_type == FirstLoadData) {
            flushView(emptyViewLoading);
            // 首次加载时重置时间范围
            start_time = "";
            end_time = "";
        }

        createRequestParams(operate_type);

        HttpUtils.postWithNetCheckDelay(mRequetUrl, createRequestParams(operate_type),
                new StuTextHttpResponseHandler(mContext) {
                    @Override
                    public void requestSuccessOk(String responseString) throws JSONException {
                        onLoadDataSucc(responseString, operate_type);
                    }

                    @Override
                    public boolean requestSuccess(String responseString) throws JSONException {
                        // Runs on every 2xx reply before the status is read; returning false lets
                        // StuTextHttpResponseHandler go on to the status check.
                        onRequetDataAfter(responseString, operate_type);
                        return false;
                    }

                    /** 网络请求失败 */
                    @Override
                    public void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
                        if (operate_type == FirstLoadData) {
                            flushView(emptyViewFailed);
                        }
                        onRequestFail(statusCode, header, responseString, throwable);
                    }

                    @Override
                    public void requestSuccessFail(String responseString) throws JSONException {
                        // Reached for any status other than "0"; the body is parsed again to read
                        // the numeric code.
                        onLoadDataSuccFailed(new JSONObject(responseString));
                    }

                }, 0);
    }

    private RequestParams createRequestParams(String operate_type) {
        RequestParams requestParams = null;
        if (mJsonRequetParams != null) {
            // The type and window are written only when the request JSON already has all three
            // keys, e.g. {"page":1} is sent unchanged while
            // {"operate_type":"","start_time":"","end_time":""} gets the current values.
            if (mJsonRequetParams.has("operate_type") && mJsonRequetParams.has("start_time") && mJsonRequetParams.has("end_time")) {
                try {
                    mJsonRequetParams.put("operate_type", operate_type);
                    mJsonRequetParams.put("start_time", start_time);
                    mJsonRequetParams.put("end_time", end_time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            requestParams = new RequestParams();
            // The whole JSON string is encrypted with Des3Util and sent as the single "biz" form
            // field.
            requestParams.put("biz", Des3Util.encodeDES(mJsonRequetParams.toString()));
        }
        return requestParams;
    }

    private RequestParams createRequestParams(String operate_type, String start_time, String end_time) {
        RequestParams requestParams = null;
        if (mJsonRequetParams != null) {
            // Unlike the overload above, this needs only the "operate_type" key, adds both time
            // fields even if absent, uses the given times rather than the stored window, and sends
            // the JSON unencrypted.
            if (mJsonRequetParams.has("operate_type")) {
                try {
                    mJsonRequetParams.put("operate_type", operate_type);
                    mJsonRequetParams.put("start_time", start_time);
                    mJsonRequetParams.put("end_time", end_time);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            requestParams = new RequestParams();
            requestParams.put("biz", mJsonRequetParams.toString());
        }
        return requestParams;
    }
    
    protected void flushView(View emptyView) {
        // The list shows this view only while it has no rows, so swapping it does not hide
        // existing data.
        mListView.setEmptyView(emptyView);
    }

    private String createLastUpdateTime() {
        // Uses the default locale and time zone, e.g. 7 March at 14:05 becomes "03-07 14:05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(System.currentTimeMillis());
        String lastUpdateTime = dateFormat.format(date);
        return lastUpdateTime;
    }

    public void onLoadMoreData() {
        // Public entry for load-more, which the list's own mode does not offer; the request
        // follows after 200 ms.
        postDelayedLoadData(NetworkListViewHelper.PullUpLoadMoreData);
    }

    /**
     * Turns one successful response into rows; returning null leaves the list untouched, so a
     * first load keeps the failed view set by onRequetDataAfter.
     */
    public abstract List<T> parseData(JSONObject responseJsonObj);

    protected void onLoadDataSucc(String responseString, String loadDataType) throws JSONException {

        JSONObject joResponse = new JSONObject(responseString);

        // Both fields must be present to replace the stored window, and the new values go out with
        // the next request.
        if (joResponse.has("start_time") && joResponse.has("end_time")) {
            start_time = joResponse.getString("start_time");
            end_time = joResponse.getString("end_time");
        }

        List<T> list = parseData(joResponse);
        if (list != null) {
            // A search replaces all rows and notifies even when the result is empty, but leaves
            // the empty view as it is.
            if (loadDataType.equals(SearchFlushData)) {
                mListData.clear();
                mListData.addAll(list);
                mAdapter.notifyDataSetChanged();
            } else {
                if (loadDataType.equals(FirstLoadData)) {
                    mListData.clear();
                }
                if (loadDataType.equals(PullDownRefreshData)) {
                    // New rows go on top, e.g. 10 rows plus a 2-row refresh puts the new 2 at
                    // positions 0 and 1 and the old 10 after them.
                    mListData.addAll(0, list);
                    mAdapter.notifyDataSetChanged();
                } else if (loadDataType == FirstLoadData && mListData.size() == 0 && list.size() == 0) {
                    // 没数据
                    flushView(emptyViewNoData);
                } else if (mListData.size() == 0 && list.size() == 0) {
                    // 没有数据，不做变动
                } else if (mListData.size() > 0 && list.size() == 0) {
                    // 下滑'加载更多',服务器返回没有数据
                } else if (loadDataType.equals(FirstLoadData) && loadDataType == FirstLoadData && mListData.size() == 0
                        && list.size() > 0) {
                    mListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Load-more appends, e.g. 10 rows plus a 5-row page give 15, with the new rows
                    // at positions 10 to 14.
                    mListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected void onRequestFail(int statusCode, Header[] header, String responseString, Throwable throwable) {
    }

    public void onRequetDataAfter(String responseString, String loadDataType) {
        // On first loads the failed view is set before the status is read; a status "0" reply then
        // hides it behind rows or replaces it with the no-data view, so it stays for a non-zero
        // status or a null parseData result.
        if (loadDataType.equals(FirstLoadData)) {
            flushView(emptyViewFailed);
        }
    }

    public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
        // getInt also accepts a numeric string; a missing or non-numeric status throws, and
        // StuTextHttpResponseHandler then only prints the exception.
        int status = joResponse.getInt("status");
        processStatusCode(status);
    }

    protected void processStatusCode(int status) {
        // Each listed code shows its own string resource as a toast; any other code is ignored.
        switch (status) {
        case 100000:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_request_fail_100000));
            break;
        case 138000:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_request_params_fail_138000));
            break;
        case 138001:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_no_exist_138001));
            break;
        case 138002:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_existed_138002));
            break;
        case 138003:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_locked_138003));
            break;
        case 138004:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_pending_auditing_138004));
            break;
        case 138005:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_no_pass_auditing_138005));
            break;
        case 138006:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_verification_code_138006));
            break;
        case 138008:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_username_error_138008));
            break;
        case 138009:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_verification_code_138009));
            break;
        case 138010:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_username_error_138010));
            break;
        case 138011:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_username_error_138011));
            break;
        case 140000:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_verification_code_operate_more_140000));
            break;
        case 150000:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_end_date_150000));
            break;
        case 150001:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_reported_150001));
            break;
        case 200000:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_api_error_200000));
            break;
        case 200101:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_sql_error_200101));
            break;
        case 200102:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_db_conn_time_out_200102));
            break;
        case 200103:
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_json_error_200103));
            break;
        
        case 300000:
            // This code also logs the user out, before the toast.
            CommUtils.logout(mContext);// 退出登录
            ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_ohter_device_login_300000));
            break;
        default:
            break;
        }
    }

    class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Shows the loading view at once and retries as a first load after 500 ms; if the
            // network is still unavailable, getData switches to the no-network view.
            flushView(emptyViewLoading);
            postDelayedLoadData(FirstLoadData);
        }       
    }
}

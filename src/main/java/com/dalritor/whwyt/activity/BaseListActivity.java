/*
 * Runs a pull-to-refresh list screen whose rows come from a POST request with encrypted JSON
 * parameters, with a per-user on-disk cache as the fallback. initView builds the adapter and takes
 * the URL and JSON parameters from the subclass. requestData then either reads the cache (when
 * offline) or posts, and the response handler passes the body to ParserTask. Its result goes to
 * executeOnLoadDataSuccess or executeOnLoadDataError, then to executeOnLoadFinish. Paging relies
 * on the operate_type, start_time and end_time keys of the JSON parameters, whose times are echoed
 * back from the last good response. The static mState gates requests: pull-down and load-more
 * start only while it is STATE_NONE, and executeOnLoadFinish sets it back.
 */
package com.dalritor.whwyt.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dalritor.app.R;
import com.dalritor.whwyt.adapter.ListBaseAdapter;
import com.dalritor.whwyt.application.CustomApplication;
import com.dalritor.whwyt.bean.Base;
import com.dalritor.whwyt.bean.BaseBeanWithList;
import com.dalritor.whwyt.bean.PropertyUserInfo;
import com.dalritor.whwyt.bean.RequestURLAndParamsBean;
import com.dalritor.whwyt.bean.UserInfo;
import com.dalritor.whwyt.utils.CacheManager;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.Des3Util;
import com.dalritor.whwyt.utils.GsonUtils;
import com.dalritor.whwyt.utils.HttpUtils;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.L;
import com.dalritor.whwyt.utils.TDevice;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.EmptyLayout;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表基类
 */
public abstract class BaseListActivity<T extends Base> extends BaseActivity implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    public final static String BUNDLE_KEY_CATALOG = "BUNDLE_KEY_CATALOG";

    /**
     * Inner ListView from getRefreshableView; onRefresh uses it to jump to the first row before a
     * pull-down load.
     */
    protected ListView actualListView;

    /**
     * 首次, 下拉, 上拉 的记录字段
     */
    protected String operate_type = "";

    /**
     * operatetype = "default" 参数
     */
    protected static final String operate_type_first = "default";

    /**
     * operate_type 传递参数 up 上拉
     */
    protected static final String operate_type_up = "up";

    /**
     * operatetype 传递参数 down 下拉
     */
    protected static final String operate_type_down = "down";

    /**
     * sendRequestData and the last-item listener do paging only when the subclass's JSON
     * parameters already hold all three of these keys.
     */
    protected static final String constant_operate_type = "operate_type";

    protected static final String constant_end_time = "end_time";

    protected static final String constant_start_time = "start_time";

    protected static final String constant_status = "status";

    /**
     * Copied from each status-0 response by parseStatusAndInitLoadTime and sent back in "up" and
     * "down" requests; a "default" request sends both as empty strings instead.
     */
    protected String end_time = "";

    protected String start_time = "";

    protected ListBaseAdapter<T> mAdapter;

    protected PullToRefreshListView mPullRefreshListView;

    protected EmptyLayout mErrorLayout;

    private ILoadingLayout mHeaderLoadingLayout;
    private ILoadingLayout mFooterLoadingLayout;

    private AsyncTask<String, Void, List<T>> mCacheTask;
    private ParserTask mParserTask;

    /**
     * -1 means nothing is stored; onDestroy saves the error layout state here, and initView
     * reapplies it after every other layout change.
     */
    protected int mStoreEmptyState = -1;
    protected int mCatalog = 1;
    /**
     * Taken from the subclass bean in initView and changed in place by sendRequestData; addData
     * later reads operate_type back out of it to choose between clear, prepend and append.
     */
    protected JSONObject jsonRequestParams;

    public static final int STATE_NONE = 0;       // 什么也没做
    public static final int STATE_REFRESH = 1;    // 下拉刷新
    public static final int STATE_LOADMORE = 2;   // 上拉加载
    public static final int STATE_NOMORE = 3;     // 顶、上拉全下载完毕
    public static final int STATE_PRESSNONE = 4;  // 顶、上拉未完成操作

    /**
     * Static, so one value is shared by every instance of every subclass: while a load is running
     * on one list screen, pull-down and load-more are refused on any other until
     * executeOnLoadFinish runs.
     */
    public static int mState = STATE_NONE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pull_refresh_listview, true, true,
                1);
        initView();
    }

    public void initView() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        // 设置下拉刷新样式
        setPullToRefreshMode(mPullRefreshListView);

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // 是否需要加载层的展示
        if (!isNeedEmptyView()) {
            mErrorLayout.setVisibility(View.GONE);
        }
        actualListView = mPullRefreshListView.getRefreshableView();
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout forces STATE_REFRESH without the STATE_NONE check that
                // onRefresh makes, then reloads the first page.
                mState = STATE_REFRESH;
                setEmptyViewErrorType(2);
                requestData(true, operate_type_first);
            }
        });
        // The header proxy serves pull-down and the footer proxy serves pull-up, so each can be
        // given its own labels.
        mHeaderLoadingLayout = mPullRefreshListView.getLoadingLayoutProxy(true,
                false);
        mFooterLoadingLayout = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);

        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnScrollListener(this);
        // 设置底部加载提示修改
        mFooterLoadingLayout.setLastUpdatedLabel("");
        mFooterLoadingLayout.setPullLabel("");
        mFooterLoadingLayout.setReleaseLabel("");
        mFooterLoadingLayout.setRefreshingLabel("");

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header shows the abbreviated current date and time as its last-updated text.
                String label = DateUtils.formatDateTime(BaseListActivity.this.mContext, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                mHeaderLoadingLayout.setLastUpdatedLabel(label);
                BaseListActivity.this.onRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only ends the gesture and resets mState; the next page is fetched by the
                // last-item-visible listener below.
                executeOnLoadFinish();
            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads more only when the paging keys exist, the adapter has rows and mState is
                // STATE_NONE (the two != checks are already implied). The adapter state must also
                // be 1 or 5; executeOnLoadDataError sets 5 after a failed load-more, so reaching
                // the bottom again retries.
                if (jsonRequestParams.has(constant_operate_type)
                        && jsonRequestParams.has(constant_start_time)
                        && jsonRequestParams.has(constant_end_time)
                        && mAdapter != null
                        && mAdapter.getCount() != 0
                        && BaseListActivity.mState != STATE_LOADMORE
                        && BaseListActivity.mState != STATE_REFRESH
                        && BaseListActivity.mState == STATE_NONE) {
                    // 适配器状态允许加载更多时, 显示页脚加载中
                    if (mAdapter.getState() == 1
                            || mAdapter.getState() == 5) {
                        mState = STATE_LOADMORE;
                        requestData(true, operate_type_up);
                        mAdapter.setFooterViewLoading();
                    }
                }
            }
        });
        // A pre-existing adapter is only reattached and reset, with no request; otherwise the
        // adapter is built and the first page is requested.
        if (mAdapter != null) {
            mPullRefreshListView.setAdapter(mAdapter);
            mAdapter.setState(1);
            if (!isNeedListViewFooter()) {
                mAdapter.setExtra_size(0);
            }
            setEmptyViewErrorType(4);
        } else {
            mAdapter = getListAdapter();
            mAdapter.setState(1);
            if (!isNeedListViewFooter()) {
                mAdapter.setExtra_size(0);
            }
            mPullRefreshListView.setAdapter(mAdapter);

            // The subclass must return a bean here; requestData calls it again before each network
            // send as a guard.
            if (getRequestURLAndParams() == null) {
                throw new RuntimeException("request url and params can not be null !");
            }
            // URL, parameters and handler are copied once, so later changes to what the subclass
            // returns are not picked up.
            RequestURLAndParamsBean bean = getRequestURLAndParams();
            url = bean.url;
            jsonRequestParams = bean.jsonResponse;
            stuHandler = bean.mHandler;
            if (requestDataIfViewCreated()) {
                setEmptyViewErrorType(2);
                mState = STATE_NONE;
                requestData(true, operate_type_first);
            } else {
                setEmptyViewErrorType(4);
            }
        }
        if (mStoreEmptyState != -1) {
            setEmptyViewErrorType(mStoreEmptyState);
        }
    }

    protected boolean isNeedEmptyView() {
        return true;
    }

    /**
     * 是否需要返回没有数据的页面显示
     *
     * @return
     */
    protected boolean isNeedShowEmptyNoData() {
        return true;
    }

    protected boolean isNeedListViewFooter() {
        return true;
    }

    /**
     * 设置加载层的显示状态
     *
     * @param emptyViewStatus 状态变量
     */
    private void setEmptyViewErrorType(int emptyViewStatus) {
        // Every empty-layout change passes through here, so screens that opt out of the empty view
        // never touch it.
        if (isNeedEmptyView()) {
            mErrorLayout.setErrorType(emptyViewStatus);
        }
    }

    @Override
    public void onDestroy() {
        // 退出保存加载层的状态
        mStoreEmptyState = mErrorLayout.getErrorState();
        cancelParserTask();
        super.onDestroy();
    }

    public void onRefresh() {
        // Works only from idle; it scrolls to the top and sends a "down" request, whose rows
        // addData inserts at the front.
        if (BaseListActivity.mState == STATE_NONE) {
            // 滚动到列表顶部
            actualListView.setSelection(0);
            mState = STATE_REFRESH;
            requestData(true, operate_type_down);
        }
    }

    /**
     * 第一次打开, 是否请求网络
     *
     * @return
     */
    protected boolean requestDataIfViewCreated() {
        return true;
    }

    /**
     * 缓存前缀
     *
     * @return
     */
    protected String getCacheKeyPrefix() {
        return getClass().getSimpleName();
    }

    protected boolean needAutoRefresh() {
        return true;
    }

    protected abstract RequestURLAndParamsBean getRequestURLAndParams();

    /**
     * 设置下拉刷新样式
     *
     * @param pulltorefresh
     */
    protected void setPullToRefreshMode(PullToRefreshListView pulltorefresh) {
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Without extra rows every click is forwarded; otherwise a click at position count - 2 is
        // dropped. For example, with a count of 12, position 10 is ignored and all others reach
        // the three-argument overload.
        if (mAdapter.getExtra_size() == 0) {
            onItemClick(adapterView, view, position);
        } else {
            if (position != adapterView.getAdapter().getCount() - 2) {
                onItemClick(adapterView, view, position);
            }
        }
    }

    /**
     * Hook for subclasses; by default it does nothing.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position) {

    }

    final String getCacheKey() {
        // user_id stays 0 when versionType is neither 1 nor 2 or no user info is stored. For
        // example, prefix "MyList" and user 42 give "MyList_42", and with no user the key is
        // "MyList_0".
        int user_id = 0;
        if (CustomApplication.versionType == 1) {
            UserInfo userInfo = CommUtils.getUserInfo(mContext);
            if (userInfo != null) {
                user_id = userInfo.user_id;
            }
        } else if (CustomApplication.versionType == 2) {
            PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
            if (userInfo != null) {
                user_id = userInfo.user_id;
            }
        }
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(user_id).toString();
    }

    protected AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseBody) {
            L.i(responseBody);
            // The refresh hook fires only for requests made in STATE_REFRESH; parsing then
            // continues off the main thread in ParserTask.
            if (mState == STATE_REFRESH) {
                onRefreshNetworkSuccess();
            }
            executeParserTask(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // On network failure the cache is read. CacheTask yields rows only for a "default"
            // request; for "up" or "down" it yields null, which executeOnLoadDataSuccess turns
            // into an empty list and, with existing rows, adapter state 2.
            readCacheData(getCacheKey());
        }
    };

    /**
     * 网络请求数据
     */
    protected void requestData(boolean refresh, String opreate_type) {
        // Set before the cache check, because isReadCacheData and CacheTask both read the field.
        operate_type = opreate_type;
        String key = getCacheKey();
        if (isReadCacheData(refresh)) {
            readCacheData(key);
        } else {
            if (getRequestURLAndParams() != null) {
                sendRequestData(opreate_type);
            }
        }
    }

    /**
     * 是否读取缓存中的数据
     *
     * @return
     */
    protected boolean isReadCacheData(boolean refresh) {
        String key = getCacheKey();
        // Cache is used when offline, or when a cache exists, refresh is false and this is a first
        // load. Every call in this class passes refresh as true, so here only the offline case
        // applies.
        return (!TDevice.hasInternet() || (CacheManager.isExistDataCache(mContext, key) && !refresh && operate_type
                .equals(operate_type_first)));
    }

    /**
     * 发送网络请求
     *
     * @param operate_type
     */
    protected void sendRequestData(String operate_type) {
        RequestParams params = null;
        if (jsonRequestParams != null) {
            params = new RequestParams();
            // Paging values are written only when all three keys are present; otherwise the
            // parameters go out unchanged.
            if (jsonRequestParams.has(constant_operate_type)
                    && jsonRequestParams.has(constant_start_time)
                    && jsonRequestParams.has(constant_end_time)) {
                JsonHelper.put(jsonRequestParams, constant_operate_type,
                        operate_type);
                if (operate_type_first.equals(operate_type)) {
                    JsonHelper.put(jsonRequestParams, constant_start_time,
                            "");
                    JsonHelper
                            .put(jsonRequestParams, constant_end_time, "");
                } else {
                    JsonHelper.put(jsonRequestParams, constant_start_time,
                            start_time);
                    JsonHelper.put(jsonRequestParams, constant_end_time, end_time);
                }
            }
            this.operate_type = operate_type;
            // The whole JSON object is encrypted by Des3Util into the single "biz" form field;
            // when there are no JSON parameters the post goes out with null params.
            params.add("biz", Des3Util.encodeDES(jsonRequestParams.toString()));
        }
        HttpUtils.post(url, params, mHandler);
    }

    /**
     * 初始化界面时调用此方法获取适配器对象
     *
     * @return
     */
    protected abstract ListBaseAdapter<T> getListAdapter();

    final void readCacheData(String cacheKey) {
        cancelReadCacheTask();
        // Any earlier read is cancelled first; a cancelled AsyncTask goes to onCancelled instead
        // of onPostExecute, so only the newest read updates the list.
        mCacheTask = new CacheTask(mContext).execute(cacheKey);
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    private class CacheTask extends AsyncTask<String, Void, List<T>> {
        /**
         * Weak reference, so a pending read does not keep the activity alive.
         */
        private final WeakReference<Context> mContext;

        private CacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected List<T> doInBackground(String... params) {
            Serializable seri = CacheManager.readObject(mContext.get(), params[0]);
            // Cached data is the first page only, so any other operation gets null.
            if (seri == null || !operate_type_first.equals(operate_type)) {
                return null;
            } else {
                BaseBeanWithList list = (BaseBeanWithList) seri;
                return parseList(list);
            }
        }

        @Override
        protected void onPostExecute(List<T> list) {
            super.onPostExecute(list);
            // null on a first load shows the error state; any other result goes through the
            // success path. Either way the load is finished.
            if (list == null
                    && operate_type_first.equals(operate_type)) {
                executeOnLoadDataError(null);
            } else {
                executeOnLoadDataSuccess(list);
            }
            executeOnLoadFinish();
        }
    }

    /**
     * 实例化集合对象的时候需要用
     *
     * @param list
     * @return
     */
    protected abstract List<T> parseList(BaseBeanWithList list);

    /**
     * 请求加载数据成功时执行 UI 的更改
     *
     * @param list
     */
    protected void executeOnLoadDataSuccess(List<T> list) {
        // The pull indicator is stopped before any adapter state changes.
        mPullRefreshListView.onRefreshComplete();
        if (list == null) {
            list = new ArrayList<>();
        }
        setEmptyViewErrorType(4);
        // With paging keys and a non-"down" request the state starts at 1. With 0 existing rows
        // and 0 new ones it becomes 0. With 10 existing rows and 4 new it becomes 2, since 4 <
        // PAGE_SIZE. A full page of 10 keeps it at 1. "down" leaves the state unchanged.
        if (!operate_type_down.equals(operate_type) && jsonRequestParams.has(constant_operate_type)) {
            int state = 1;
            if (mAdapter.getDataSize() + list.size() == 0) {
                state = 0;
            } else if (list.size() == 0 || list.size() < PAGE_SIZE) {
                state = 2;
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.setState(state);
        }
        // On a screen with no footer, an empty first load shows empty-layout type 3.
        if (mAdapter.getDataSize() + list.size() == 0 && !isNeedListViewFooter()
                && (operate_type_first.equals(operate_type) || "".equals(operate_type))) {
            setEmptyViewErrorType(3);
        }

        // 数据操作方式
        if (!jsonRequestParams.has(constant_operate_type)) {
            mAdapter.setState(2);
        }
        addData(mAdapter, list);
        // A count equal to extra_size means the adapter holds only its extra rows and no data.
        if (mAdapter.getCount() == mAdapter.getExtra_size()) {
            // 没有数据时是否显示空数据页面
            if (isNeedShowEmptyNoData()) {
                setEmptyViewErrorType(3);
            } else {
                mAdapter.setState(0);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 对于不同的数据操作方式进行不同的 adapter 数据操作
     *
     * @param adapter
     * @param list
     */
    protected void addData(ListBaseAdapter<T> adapter, List<T> list) {
        try {
            // The operation is read from the last sent parameters, not from the operate_type
            // field. With no JSON parameters nothing is added, and the JSONException can only come
            // from getString.
            if (jsonRequestParams != null) {
                if (jsonRequestParams.has(constant_operate_type)) {
                    if (operate_type_first.equals(jsonRequestParams
                            .getString(constant_operate_type))) {
                        adapter.clear();
                    } else if (operate_type_down.equals(jsonRequestParams
                            .getString(constant_operate_type))) {
                        // Pull-down rows go in front of the existing ones, and the return skips
                        // the append below.
                        adapter.addData(0, list);
                        return;
                    }
                } else {
                    adapter.clear();
                }
                adapter.addData(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当下拉刷新网络成功的时候回调
     */
    protected void onRefreshNetworkSuccess() {
    }

    /**
     * 加载数据失败时执行的UI操作
     *
     * @param error
     */
    protected void executeOnLoadDataError(String error) {
        try {
            // A failed first load replaces the list with error type 1. A later failure keeps the
            // rows and sets adapter state 5, which the last-item listener accepts for a retry.
            if (operate_type.equals(operate_type_first)) {
                mPullRefreshListView.onRefreshComplete();
                setEmptyViewErrorType(1);
            } else {
                mPullRefreshListView.onRefreshComplete();
                setEmptyViewErrorType(4);
                mAdapter.setState(5);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void executeOnLoadFinish() {
        // ParserTask and CacheTask both end here, so each load they finish returns mState to idle.
        mState = STATE_NONE;
        mPullRefreshListView.onRefreshComplete();
    }

    final void executeParserTask(String data) {
        // Any earlier parse is cancelled so that an older response cannot overwrite a newer one.
        cancelParserTask();
        mParserTask = new ParserTask(data);
        mParserTask.execute();
    }

    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    class ParserTask extends AsyncTask<Void, Void, String> {
        private final String reponseData;
        /**
         * Set only when parseList throws, which sends the task to the cache. A null body or a
         * non-zero status returns null instead and shows the error state.
         */
        private boolean parserError; // 解析出错
        private List<T> list;

        public ParserTask(String data) {
            this.reponseData = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            BaseBeanWithList response = GsonUtils.jsonToBean(reponseData, BaseBeanWithList.class);
            // False for a null body or a non-zero status; in the status case a toast is already
            // queued.
            if (parseStatusAndInitLoadTime(response)) {
                try {
                    // Only a first-page response that parses is cached, so a parse failure falls
                    // back to the last good first page.
                    list = parseList(response);
                    if (operate_type_first.equals(operate_type)) {
                        // A successful first page overwrites the cache under the same key that
                        // readCacheData uses.
                        new SaveCacheTask(mContext, response, getCacheKey()).execute();
                    }
                    return "";
                } catch (Exception e) {
                    e.printStackTrace();
                    parserError = true;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After a parse error the cache read calls executeOnLoadFinish again, once its own
            // result arrives.
            if (parserError) {
                // 解析出错
                readCacheData(getCacheKey());
            } else if (result == null) {
                // 请求失败
                executeOnLoadDataError("");
            } else {
                executeOnLoadDataSuccess(list);
            }
            executeOnLoadFinish();
        }
    }

    /**
     * 初始化时间
     *
     * @param response
     * @return 数据解析是否成功, 不包括时间参数
     */
    protected boolean parseStatusAndInitLoadTime(BaseBeanWithList response) {
        if (response != null) {
            int status = response.status;
            // Status 0 is success; the paging times are kept for the next "up" or "down" request.
            if (status == 0) {
                start_time = response.start_time;
                end_time = response.end_time;
                return true;
            } else {
                // This runs on ParserTask's worker thread, so the status is passed to
                // mHandlerMessage and the toast is shown on the UI thread.
                Message msg = mHandlerMessage.obtainMessage();
                msg.what = 1;
                msg.arg1 = status;
                mHandlerMessage.sendMessage(msg);
            }
        }
        return false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @SuppressWarnings("deprecation")
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> mContext;
        private final Serializable seri;
        private final String key;

        private SaveCacheTask(Context context, Serializable seri, String key) {
            mContext = new WeakReference<Context>(context);
            this.seri = seri;
            this.key = key;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CacheManager.saveObject(mContext.get(), seri, key);
            return null;
        }
    }

    /**
     * 弹出异常码提示
     *
     * @param status 异常码
     */
    protected void processStatusCode(int status) {
        // Known server codes show a toast from a string resource, and codes not listed are
        // ignored.
        switch (status) {
            case 100000:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_request_fail_100000));
                break;
            case 138000:
                ToastUtils.show(
                        mContext,
                        mContext.getResources().getString(
                                R.string.status_request_params_fail_138000));
                break;
            case 138001:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_user_no_exist_138001));
                break;
            case 138002:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_user_existed_138002));
                break;
            case 138003:
                ToastUtils.show(mContext, mContext.getResources().getString(
                        R.string.status_user_locked_138003));
                break;
            case 138004:
                ToastUtils.show(mContext, mContext.getResources().getString(
                        R.string.status_user_pending_auditing_138004));
                break;
            case 138005:
                ToastUtils.show(mContext, mContext.getResources().getString(
                        R.string.status_user_no_pass_auditing_138005));
                break;
            case 138006:
                ToastUtils.show(
                        mContext,
                        mContext.getResources().getString(R.string.status_verification_code_138006));
                break;
            case 138008:
                ToastUtils.show(mContext, mContext.getResources().getString(
                        R.string.status_username_error_138008));
                break;
            case 138009:
                ToastUtils.show(
                        mContext,
                        mContext.getResources().getString(R.string.status_verification_code_138009));
                break;
            case 138010:
                ToastUtils.show(
                        mContext,
                        mContext.getResources()
                                .getString(R.string.status_username_error_138010));
                break;
            case 138011:
                ToastUtils.show(
                        mContext,
                        mContext.getResources()
                                .getString(R.string.status_username_error_138011));
                break;
            case 140000:
                ToastUtils.show(mContext, mContext.getResources().getString(
                        R.string.status_verification_code_operate_more_140000));
                break;
            case 150000:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_end_date_150000));
                break;
            case 150001:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_user_reported_150001));
                break;
            case 200000:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_api_error_200000));
                break;
            case 200101:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_sql_error_200101));
                break;
            case 200102:
                ToastUtils.show(
                        mContext,
                        mContext.getResources().getString(R.string.status_db_conn_time_out_200102));
                break;
            case 200103:
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_json_error_200103));
                break;
            case 300000:
                // Logs out before the toast is shown.
                CommUtils.logout(mContext);
                ToastUtils.show(mContext,
                        mContext.getResources().getString(R.string.status_ohter_device_login_300000));
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction on the main thread, so the Handler posts to that thread's
     * looper; what = 1 is the only message it handles.
     */
    Handler mHandlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    processStatusCode(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A response with fewer rows than this marks the adapter as having no more pages (state 2).
     */
    public static final int PAGE_SIZE = 10;

    protected String url;
    protected AsyncHttpResponseHandler stuHandler;
}

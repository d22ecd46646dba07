/*
 * Drives a pull-to-refresh list screen: a subclass supplies the adapter, cache key prefix, request
 * URL with JSON parameters and a list parser, and this class runs the loading around them.
 * initView reads the request settings and starts the first requestData, which either reads a
 * serialized cache or posts the encoded JSON through mHandler. A successful response goes to
 * ParserTask, which checks the status, records start_time and end_time as the paging window,
 * parses the list, caches first-page data and passes the list to executeOnLoadDataSuccess or
 * executeOnLoadDataError. mState and operate_type are shared by all these steps, and the parser
 * and cache tasks both finish by calling executeOnLoadFinish, which returns mState to STATE_NONE.
 */
package com.dalritor.whwyt.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public abstract class BaseListFragment<T extends Base> extends BaseFragment
        implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Keys that mark a request as paged: only when jsonRequestParams has all three of
     * operate_type, start_time and end_time does sendRequestData rewrite them for each request and
     * the last-item listener load another page.
     */
    protected static final String constant_operate_type = "operate_type";
    protected static final String constant_end_time = "end_time";
    protected static final String constant_start_time = "start_time";
    protected static final String constant_status = "status";

    /**
     * Values written under the operate_type key. A first load clears the list and sends an empty
     * time window, a down load prepends its results, and any other value, such as up, appends them
     * after the current rows.
     */
    protected static final String operate_type_first = "default";

    protected static final String operate_type_down = "down";

    protected static final String operate_type_up = "up";

    /**
     * Values for mState; onRefresh and the last-item listener start a load only while mState is
     * STATE_NONE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_LOADMORE = 2;
    public static final int STATE_NOMORE = 3;
    public static final int STATE_PRESSNONE = 4;

    /**
     * Each path that sets STATE_REFRESH or STATE_LOADMORE must reach executeOnLoadFinish, or
     * refresh and paging stay blocked in this list.
     */
    public int mState = STATE_NONE;

    /**
     * Page length used by executeOnLoadDataSuccess: with 20 rows shown, an up page of 4 items
     * gives adapter state 2, while a page of 10 items gives state 1, which lets the last-item
     * listener load again.
     */
    public static final int PAGE_SIZE = 10;

    protected ListBaseAdapter<T> mAdapter;
    protected PullToRefreshListView mPullRefreshListView;
    protected EmptyLayout mErrorLayout;

    private ILoadingLayout mHeaderLoadingLayout;
    private ILoadingLayout mFooterLoadingLayout;

    protected ListView actualListView;

    /**
     * Operate type of the latest request, set by requestData before anything else and read by
     * isReadCacheData, CacheTask, ParserTask and executeOnLoadDataError, partly on background
     * threads.
     */
    protected String operate_type = "";

    /**
     * Paging window copied from the last response with status 0 by parseStatusAndInitLoadTime and
     * sent back with down and up requests; first loads send empty strings instead.
     */
    protected String end_time = "";

    protected String start_time = "";

    /**
     * Only the latest parser task is kept; executeParserTask cancels the previous one, so an older
     * response never reaches the adapter.
     */
    private ParserTask mParserTask;

    private AsyncTask<String, Void, List<T>> mCacheTask;

    /**
     * url, jsonRequestParams and stuHandler are copied once from getRequestURLAndParams in
     * initView, when no adapter exists yet; sendRequestData rewrites jsonRequestParams in place
     * for paged requests.
     */
    protected String url;

    protected JSONObject jsonRequestParams;

    protected AsyncHttpResponseHandler stuHandler;
    /**
     * Empty-layout state saved in onDestroyView and applied again at the end of initView when the
     * view is rebuilt; -1 means nothing has been saved.
     */
    protected int mStoreEmptyState = -1;

    /**
     * Handler for every POST. While the fragment is attached, a success on a refresh first calls
     * the onRefreshNetworkSuccess hook and then parses off the main thread; a failure falls back
     * to cached data. When the fragment is detached it only resets mState, so a later load is not
     * blocked.
     */
    protected AsyncHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers,
                String responseString) {
            L.i(responseString);
            if (isAdded()) {
                if (mState == STATE_REFRESH) {
                    onRefreshNetworkSuccess();
                }
                executeParserTask(responseString);

            } else {
                mState = STATE_NONE;
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                String responseString, Throwable throwable) {
            if (isAdded()) {
                // CacheTask returns data only for a first load, so a failed refresh or page load
                // ends in executeOnLoadDataError, which keeps the rows and sets adapter state 5.
                readCacheData(getCacheKey());
            } else {
                mState = STATE_NONE;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates the shared pull-to-refresh layout through BaseFragment.getViews, with or
        // without a title as isHasTitle decides; initTitle runs only after the view exists.
        View view = getViews(
                inflater,
                R.layout.fragment_pull_refresh_listview,
                container,
                isHasTitle(),
                2);
        initTitle();
        return view;
    }

    protected boolean isHasTitle() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Wires the list, empty layout and listeners. If the adapter already exists (the view was
     * rebuilt), it is attached again with its rows; otherwise the adapter is created, the request
     * settings are read and, unless requestDataIfViewCreated says no, the first load starts.
     */
    public void initView(View view) {
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.listview);
        setPullToRefreshMode(mPullRefreshListView);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // When the empty view is not needed it stays hidden, and setEmptyViewErrorType then skips
        // it for every later state change.
        if (!isNeedEmptyView()) {
        	mErrorLayout.setVisibility(View.GONE);
        }
        actualListView = mPullRefreshListView.getRefreshableView();

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty layout retries as a first load. STATE_REFRESH makes onSuccess
                // call onRefreshNetworkSuccess, and the default operate type makes addData replace
                // the list.
                mState = STATE_REFRESH;
                setEmptyViewErrorType(2);
                requestData(true, operate_type_first);
            }
        });

        // Header proxy labels the pull-down start of the list and footer proxy the pull-up end;
        // the footer labels are blanked below so the pull-up shows no text.
        mHeaderLoadingLayout = mPullRefreshListView.getLoadingLayoutProxy(true,
                false);
        mFooterLoadingLayout = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);


        mPullRefreshListView.setOnItemClickListener(this);
        mPullRefreshListView.setOnScrollListener(this);

        mFooterLoadingLayout.setLastUpdatedLabel("");
        mFooterLoadingLayout.setPullLabel("");
        mFooterLoadingLayout.setReleaseLabel("");
        mFooterLoadingLayout.setRefreshingLabel("");

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        // The header shows the current time as the last update, then onRefresh
                        // starts a down load only if no load is running.
                        mHeaderLoadingLayout.setLastUpdatedLabel(label);
                        onRefresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pulling up loads nothing here; it only ends the refresh animation and
                        // sets mState to STATE_NONE, and paging is started by the last-item
                        // listener below.
                        executeOnLoadFinish();
                    }
                });
        mPullRefreshListView
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                    @Override
                    public void onLastItemVisible() {
                        // only paged requests can load the next page
                        if ((jsonRequestParams.has(constant_operate_type)
                        		&& jsonRequestParams.has(constant_start_time)
                        		&& jsonRequestParams.has(constant_end_time))) {
                            // A page is requested only for a non-empty list with no load in flight
                            // and adapter state 1 or 5: state 1 follows a full page (or a fresh
                            // adapter) and state 5 follows a failed page load, so reaching the end
                            // again retries that page.
                            if (mAdapter != null && mAdapter.getCount() != 0
                                    && mState != STATE_LOADMORE
                                    && mState != STATE_REFRESH) {
                                if (mState == STATE_NONE
                                        && (mAdapter.getState() == 1 || mAdapter
                                                .getState() == 5)) {
                                    // mState is set before the request so further last-item
                                    // callbacks during the request are ignored.
                                    mState = STATE_LOADMORE;
                                    requestData(true, operate_type_up);
                                    mAdapter.setFooterViewLoading();
                                }
                            }
                        }
                    }
                });

        // The adapter outlives the view, so on a rebuilt view its rows are shown again without a
        // new request.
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
            // A missing request bean fails at once, because sendRequestData and every paging check
            // depend on url and jsonRequestParams.
            if (getRequestURLAndParams() == null) {
                throw new RuntimeException(
                        "request url and params can not be null !");
            }
            RequestURLAndParamsBean params = getRequestURLAndParams();
            url = params.url;
            jsonRequestParams = params.jsonResponse;
            stuHandler = params.mHandler;

            // A subclass can return false to delay the first load; the empty layout then gets type
            // 4 instead of type 2.
            if (requestDataIfViewCreated()) {
                setEmptyViewErrorType(2);
                mState = STATE_NONE;
                requestData(true, operate_type_first);
            } else {
                setEmptyViewErrorType(4);
            }
        }
        // A state saved by onDestroyView takes precedence over the type set above.
        if (mStoreEmptyState != -1) {
            setEmptyViewErrorType(mStoreEmptyState);
        }
    }
    
    
    protected boolean isNeedEmptyView(){
    	return true;
    }
    
    protected boolean isNeedShowEmptyNoData(){
    	return true;
    }
    
    protected boolean isNeedListViewFooter(){
    	return true;
    }

    /**
     * Every empty-layout change goes through here, so isNeedEmptyView returning false makes them
     * all do nothing.
     */
    private void setEmptyViewErrorType(int emptyViewStatus){
    	if (isNeedEmptyView()) {
			mErrorLayout.setErrorType(emptyViewStatus);
		}
    }
    
    @Override
    public void onDestroyView() {
        // Saved while mErrorLayout still refers to the view being destroyed, for initView to apply
        // later.
        mStoreEmptyState = mErrorLayout.getErrorState();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A cancelled AsyncTask skips onPostExecute, so a parse still running would never reach
        // executeOnLoadFinish; mState is reset here instead.
        if (mParserTask != null && mParserTask.getStatus() != AsyncTask.Status.FINISHED) {
            mState = STATE_NONE;
        }
        cancelParserTask();
        super.onDestroy();
    }

    /**
     * Ignored unless idle; scrolls to the top and sends a down request with the stored paging
     * window.
     */
    public void onRefresh() {
        if (mState == STATE_NONE) {
            actualListView.setSelection(0);
            mState = STATE_REFRESH;
            requestData(true, operate_type_down);
        }
    }

    protected boolean requestDataIfViewCreated() {
        return true;
    }

    protected void setPullToRefreshMode(PullToRefreshListView pulltorefresh) {
    }

    /**
     * Final so the footer check always runs; subclasses override the three-argument onItemClick,
     * which receives the position unchanged.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (mAdapter.getExtra_size() == 0){
        	onItemClick(parent, view, position);
        }else{
        	// ignore clicks on the footer row
        	if (position!= parent.getAdapter().getCount() - 2)
	        	onItemClick(parent, view, position);
        }
    }

    
    public void onItemClick(AdapterView<?> parent, View view, int position) {

    }

    /**
     * Cache key is the subclass prefix, an underscore and the current user id, so each user has
     * separate cached data; for example prefix news and user 42 give news_42. versionType 1 or 2
     * picks which user record is read, and any other version or no saved user gives id 0.
     */
    final String getCacheKey() {
        int userId = 0;
        if (CustomApplication.versionType == 1) {
            UserInfo userInfo = CommUtils.getUserInfo(mContext);
            userId = (userInfo == null ? 0 : userInfo.user_id);
        } else if (CustomApplication.versionType == 2) {
            PropertyUserInfo userInfo = CommUtils.getPropertyUserInfo(mContext);
            userId = (userInfo == null ? 0 : userInfo.user_id);
        }
        return new StringBuilder(getCacheKeyPrefix()).append("_").append(userId)
                .toString();
    }

    protected boolean needAutoRefresh(){
    	return true;
    }
	
	/**
	 * operate_type is stored first because isReadCacheData and the later result handlers read the
	 * field, not the argument.
	 */
	protected void requestData(boolean refresh, String opreate_type) {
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

    protected boolean isReadCacheData(boolean refresh) {
        String key = getCacheKey();
        // Offline, every request reads the cache; online, the cache is used only for a non-refresh
        // first load that already has cached data.
        return !TDevice.hasInternet() || (CacheManager.isExistDataCache(getActivity(), key) && !refresh && operate_type.equals(operate_type_first));
    }

    /**
     * For paged parameters the operate type and window are overwritten: a first load sends empty
     * times to start from the beginning, other loads send the stored window. The whole JSON is
     * then encoded with Des3Util.encodeDES into a single biz form field; without jsonRequestParams
     * the POST carries null params.
     */
    protected void sendRequestData(String operate_type) {
    	RequestParams params = null;
    	if(jsonRequestParams != null){
    		params = new RequestParams();
        	if (jsonRequestParams.has(constant_operate_type) && jsonRequestParams.has(constant_start_time) && jsonRequestParams.has(constant_end_time)) {
        		JsonHelper.put(jsonRequestParams, constant_operate_type, operate_type);
        		if(operate_type_first.equals(operate_type)){
        			JsonHelper.put(jsonRequestParams, constant_start_time, "");
                	JsonHelper.put(jsonRequestParams, constant_end_time, "");
        		}else{
        			JsonHelper.put(jsonRequestParams, constant_start_time, start_time);
                	JsonHelper.put(jsonRequestParams, constant_end_time, end_time);
        		}
        	}
        	this.operate_type = operate_type;
        	params.add("biz", Des3Util.encodeDES(jsonRequestParams.toString()));
    	}
        HttpUtils.post(url, params, mHandler);
    }

    /**
     * The previous cache task is cancelled first, so its onPostExecute does not run and only the
     * latest read reaches the adapter.
     */
    final void readCacheData(String cacheKey) {
        cancelReadCacheTask();
        mCacheTask = new CacheTask(getActivity()).execute(cacheKey);
    }

    /**
     * Reads the cached bean on a background thread, holding the context weakly, and delivers the
     * parsed list on the main thread.
     */
    private class CacheTask extends AsyncTask<String, Void, List<T>> {
        private final WeakReference<Context> mContext;

        private CacheTask(Context context) {
            mContext = new WeakReference<Context>(context);
        }

        @Override
        protected List<T> doInBackground(String... params) {
            Serializable seri = CacheManager.readObject(mContext.get(),
                    params[0]);
            // Cached data is used only for a first load; a refresh or page load that falls back
            // here returns null and goes to the error path.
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
            // Both outcomes end in executeOnLoadFinish, which ends the animation and frees mState
            // for the next load.
            if (list != null) {
                executeOnLoadDataSuccess(list);
            } else {
                executeOnLoadDataError(null);
            }
            executeOnLoadFinish();
        }
    }

    private void cancelReadCacheTask() {
        if (mCacheTask != null) {
            mCacheTask.cancel(true);
            mCacheTask = null;
        }
    }

    /**
     * Sets the adapter state from the page length, but not for down loads or unpaged requests. For
     * an up page: 0 rows shown plus 0 new gives state 0, fewer than PAGE_SIZE new gives state 2,
     * and a full page gives state 1. Unpaged requests always get state 2.
     */
    protected void executeOnLoadDataSuccess(List<T> list) {
    	mPullRefreshListView.onRefreshComplete();
    	
        if (list == null) {
            list = new ArrayList<T>();
        }
        setEmptyViewErrorType(4);
        int lvDataState = 0;
        if (!operate_type_down.equals(operate_type) && jsonRequestParams.has(constant_operate_type)) {
        	if (mAdapter.getDataSize() + list.size() == 0) {
                lvDataState = 0;
            } else if (list.size() == 0 || list.size() < PAGE_SIZE) {
                lvDataState = 2;
                mAdapter.notifyDataSetChanged();
            } else {
                lvDataState = 1;
            }
            mAdapter.setState(lvDataState);
        }

        // An empty first load with no footer row shows empty type 3 straight away, since no footer
        // can carry the empty state.
        if (mAdapter.getDataSize() + list.size() == 0 && !isNeedListViewFooter() && (operate_type_first.equals(operate_type) || "".equals(operate_type))) {
            setEmptyViewErrorType(3);
        }
        if (!jsonRequestParams.has(constant_operate_type)) {
        	mAdapter.setState(2);
        }
        addData(mAdapter, list);
        // When the count equals extra_size, only the extra footer rows remain, so the list is
        // empty: it shows empty type 3, or adapter state 0 when isNeedShowEmptyNoData is false.
        if (mAdapter.getCount() == mAdapter.getExtra_size()) {
        	if (isNeedShowEmptyNoData()) {
        		setEmptyViewErrorType(3);
        	}else{
        		mAdapter.setState(0);
                mAdapter.notifyDataSetChanged();
        	}
        }
    }

    /**
     * Reads the operate type from jsonRequestParams rather than the operate_type field, so it
     * follows the value sendRequestData last wrote. First loads and unpaged requests replace the
     * rows, down prepends them and any other type appends; a JSONException leaves the rows
     * unchanged.
     */
    protected void addData(ListBaseAdapter<T> adapter, List<T> list) {
    	try {
    		if (jsonRequestParams != null ) {
            	if (jsonRequestParams.has(constant_operate_type)) {
            		if (operate_type_first.equals(jsonRequestParams.getString(constant_operate_type))) {
						adapter.clear();
					} else if (operate_type_down.equals(jsonRequestParams.getString(constant_operate_type))){
						adapter.addData(0,list);
    					return;
    				}
				}else{
					adapter.clear();
				}
            	adapter.addData(list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    protected void onRefreshNetworkSuccess(){

    }

    /**
     * A failed first load shows empty type 1 over the list; a failed later load keeps the rows and
     * sets adapter state 5, which lets the last-item listener retry the page.
     */
    protected void executeOnLoadDataError(String error) {
    	try {
    		if (operate_type.equals(operate_type_first)) {
    			mPullRefreshListView.onRefreshComplete();
    			setEmptyViewErrorType(1);
    		}else{
    			mPullRefreshListView.onRefreshComplete();
    			setEmptyViewErrorType(4);
    			mAdapter.setState(5);
    			mAdapter.notifyDataSetChanged();
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    /**
     * End of every load: frees mState and ends the header or footer animation.
     */
    protected void executeOnLoadFinish() {
        mState = STATE_NONE;
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Called only when no adapter exists yet, from initView.
     */
    protected abstract ListBaseAdapter<T> getListAdapter();

    protected abstract String getCacheKeyPrefix();
    
    /**
     * Must not return null: initView throws if it does.
     */
    protected abstract RequestURLAndParamsBean getRequestURLAndParams();

    /**
     * Called from doInBackground in both CacheTask and ParserTask, so it runs off the main thread
     * and must not touch views.
     */
    protected abstract List<T> parseList(BaseBeanWithList bean);
    
    protected abstract void initTitle();

    /**
     * Replaces any running parser so only the newest response is applied.
     */
    final void executeParserTask(String data) {
        cancelParserTask();
        mParserTask = new ParserTask(data);
        mParserTask.execute();
    }

    /**
     * Turns the response into a BaseBeanWithList with Gson on a background thread; list is filled
     * in doInBackground and read in onPostExecute, where AsyncTask makes it visible on the main
     * thread.
     */
    class ParserTask extends AsyncTask<Void, Void, String> {
        private final String reponseData;
        private boolean parserError;
        private List<T> list;

        public ParserTask(String data) {
            this.reponseData = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            BaseBeanWithList baseBean = GsonUtils.jsonToBean(reponseData,
                    BaseBeanWithList.class);
            // Besides the status check, this stores the paging window and posts a toast for a
            // nonzero status.
            if (parseStatusAndInitLoadTime(baseBean)) {
                try {
                    // Only a first-page response that parses is cached. A parse exception sets
                    // parserError, so onPostExecute falls back to reading the cache.
                    list = parseList(baseBean);
                    if (operate_type_first.equals(operate_type)) {
                        new SaveCacheTask(getActivity(), baseBean, getCacheKey())
                                .execute();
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
            // parserError means parseList threw, and the cache is read. Otherwise a null result
            // means an unparseable response or a nonzero status.
            if (parserError) {
                readCacheData(getCacheKey());
            } else if (result == null) {
                executeOnLoadDataError("");
            } else {
                executeOnLoadDataSuccess(list);
            }
            executeOnLoadFinish();
        }
    }

    private void cancelParserTask() {
        if (mParserTask != null) {
            mParserTask.cancel(true);
            mParserTask = null;
        }
    }

    /**
     * Writes the bean under the key on a background thread; nothing waits for it or reads its
     * result.
     */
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
     * Each listed status shows its matching string resource as a toast, and 300000 also logs the
     * user out first; other codes do nothing. Runs on mHandlerMessage's thread, not the parser
     * thread.
     */
    protected void processStatusCode(int status) {
        switch (status) {
        case 100000:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_request_fail_100000));
            break;
        case 138000:
            ToastUtils
                    .show(mContext, mContext.getResources().getString(
                            R.string.status_request_params_fail_138000));
            break;
        case 138001:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_user_no_exist_138001));
            break;
        case 138002:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_user_existed_138002));
            break;
        case 138003:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_user_locked_138003));
            break;
        case 138004:
            ToastUtils
                    .show(mContext, mContext.getResources().getString(
                            R.string.status_user_pending_auditing_138004));
            break;
        case 138005:
            ToastUtils
                    .show(mContext, mContext.getResources().getString(
                            R.string.status_user_no_pass_auditing_138005));
            break;
        case 138006:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_verification_code_138006));
            break;
        case 138008:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_username_error_138008));
            break;
        case 138009:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_verification_code_138009));
            break;
        case 138010:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_username_error_138010));
            break;
        case 138011:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_username_error_138011));
            break;
        case 140000:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_verification_code_operate_more_140000));
            break;
        case 150000:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_end_date_150000));
            break;
        case 150001:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_user_reported_150001));
            break;
        case 200000:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_api_error_200000));
            break;
        case 200101:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_sql_error_200101));
            break;
        case 200102:
            ToastUtils
                    .show(mContext, mContext.getResources().getString(
                            R.string.status_db_conn_time_out_200102));
            break;
        case 200103:
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_json_error_200103));
            break;
        case 300000:
            CommUtils.logout(mContext);
            ToastUtils.show(
                    mContext,
                    mContext.getResources().getString(
                            R.string.status_ohter_device_login_300000));
            break;
        }
    }

    /**
     * Status 0 accepts the response and takes the new start_time and end_time. A null bean, from a
     * response Gson could not read, returns false without a toast, and ParserTask then reports an
     * error.
     */
    protected boolean parseStatusAndInitLoadTime(BaseBeanWithList baseBean){
    	boolean isStatusOK = false;
    	 if (baseBean != null) {
    		 int status = baseBean.status;
             if(status == 0){
            	isStatusOK = true;
             	start_time = baseBean.start_time;
             	end_time = baseBean.end_time;
             } else {
            	// report the failing status code on the main thread
            	Message msg = mHandlerMessage.obtainMessage();
            	msg.what = 1;
            	msg.arg1 = status;
            	mHandlerMessage.sendMessage(msg);
             }
         }
    	 return isStatusOK;
    }

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment; messages posted from doInBackground are handled on that thread.
     */
    Handler mHandlerMessage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                processStatusCode(msg.arg1);
                break;
            }
        }
    };
}

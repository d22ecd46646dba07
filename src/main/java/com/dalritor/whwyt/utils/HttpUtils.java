/*
 * Routes HTTP GET and POST calls through one shared AsyncHttpClient whose 10 second timeout is set
 * once in the static initializer, so every request made here shares that client and its settings.
 * The plain get and post forward at once; the delayed variants post a Runnable to a Handler on the
 * calling thread and start the request when it runs.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.dalritor.whwyt.net.StuTextHttpResponseHandler;

public class HttpUtils {  
    private static AsyncHttpClient httpClient = new AsyncHttpClient();  
    static{  
        //设置连接超时  
        httpClient.setTimeout(10 * 1000);  
    }  
   
    //GET请求  
    public static void get(String urlString, RequestParams params, ResponseHandlerInterface res){  
        httpClient.get(urlString, params, res);  
    }  

    //POST请求  
    public static void post(String urlString, RequestParams params, ResponseHandlerInterface res){  
        httpClient.post(urlString, params, res);  
    }  
    
    public static void cancelRequests(Context cxt, boolean mayInterruptIfRunning) {
    	httpClient.cancelRequests(cxt, mayInterruptIfRunning);

	}
    
    /**
     * 立即发送POST请求
     * @param urlString    路径
     * @param params	      参数
     * @param res			相应
     */
	public static void postWithBeforeAndAfter(final String urlString, final RequestParams params,
			final StuTextHttpResponseHandler res) {
		postWithNetCheckDelay(urlString, params, res, 0);
	}
    
    
    /**
     * 立即发送POST请求
     * @param urlString    路径
     * @param params	      参数
     * @param res			相应
     */
    public static void postWithNetCheck(final String urlString, final RequestParams params,
			final StuTextHttpResponseHandler res) {
    	postWithNetCheckDelay(urlString, params, res, 0);
    }
    
    
    
    /**
     * 延迟指定时间后发送POST请求
     * @param urlString    路径
     * @param params	      参数
     * @param res			相应
     */
    public static void postWithNetCheckDelay(final String urlString, final RequestParams params,
    		final StuTextHttpResponseHandler res, long delayMillis) {
        // new Handler() binds to the calling thread's Looper, so these methods must be called from
        // a thread that has one, such as the main thread; even with a delay of 0 the request
        // starts on a later message loop pass, not inside this call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            	HttpUtils.httpClient.post(urlString, params, res);
            }

        }, delayMillis);
    }  
    
    public static void getWithNetCheckDelay(final String urlString,
    		final StuTextHttpResponseHandler ops, long delayMillis) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
            	// Query parameters are null, so any must already be in urlString.
            	HttpUtils.httpClient.get(urlString, null, ops);
            }

        }, delayMillis);
	}
  
}

/*
 * Reads each 2xx reply as JSON and routes it by its "status" field: "0" goes to requestSuccessOk
 * and any other value to requestSuccessFail. Subclasses can claim a reply first by returning true
 * from requestSuccess.
 */
package com.dalritor.whwyt.net;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.dalritor.whwyt.utils.L;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StuTextHttpResponseHandler extends TextHttpResponseHandler {

    private Context mContext;

    public StuTextHttpResponseHandler(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onSuccess(int statusCode, Header[] header, String responseString) {
        L.i("==========onSuccess() \n==========statusCode:" + statusCode + "   responseString:" + responseString);
        boolean hasStatus = false;
        try {
            // A true result from this hook ends handling here, so neither status callback runs.
            boolean flag =requestSuccess(responseString);
            if(flag==false){
                
                // A body that is not JSON, or has no "status", prints the exception and is
                // passed to onFailure.
                JSONObject joResponse = new JSONObject(responseString);
                hasStatus = joResponse.has("status");
                // getString turns a numeric 0 into "0", so both {"status":0} and {"status":"0"}
                // reach requestSuccessOk, while 138001 goes to requestSuccessFail.
                if (joResponse.getString("status").equals("0")) {
                    requestSuccessOk(responseString);
                } else {
                    requestSuccessFail(responseString);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Errors thrown by the callbacks of a body with a status are only printed.
            if (!hasStatus)
                onFailure(statusCode, header, responseString, e);
        }
    }
    /**
     * 其他要优先于下一步(json解析处理)的操作
     * @param responseString
     * @throws JSONException
     */
    public boolean requestSuccess(String responseString) throws JSONException {
        return false;
    };
    
    public abstract void requestSuccessOk(String responseString) throws JSONException;

    /**
     * Redeclared abstract so every subclass handles transport failures, which onSuccess also uses
     * for bodies it cannot read a status from.
     */
    @Override
    public abstract void onFailure(int statusCode, Header[] header, String responseString, Throwable throwable);

    public abstract void requestSuccessFail(String responseString) throws JSONException;
}

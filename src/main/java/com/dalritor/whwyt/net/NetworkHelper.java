/*
 * Sends one form request to a fixed URL and routes the outcome to overridable hooks. The JSON
 * parameters are encoded by Des3Util.encodeDES into a single "biz" field. A waiting dialog is
 * shown before the call and dismissed after it, and a failed response is turned into a toast by
 * its status code. Subclasses supply onLoadDataSucc and may override the other hooks. For image
 * forms, the upload methods recompress the chosen pictures to temp PNG files on a background
 * thread and send them with the Alibaba OSS SDK. Each success is counted through a Handler; once
 * the count matches the file count, the '#'-joined file names are added to the JSON parameters and
 * the same post is sent.
 */
package com.dalritor.whwyt.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.loopj.android.http.RequestParams;
import com.dalritor.app.R;
import com.dalritor.whwyt.utils.BitmapTools;
import com.dalritor.whwyt.utils.CommUtils;
import com.dalritor.whwyt.utils.Des3Util;
import com.dalritor.whwyt.utils.DialogUtils;
import com.dalritor.whwyt.utils.HttpUtils;
import com.dalritor.whwyt.utils.ImageItem;
import com.dalritor.whwyt.utils.JsonHelper;
import com.dalritor.whwyt.utils.ToastUtils;
import com.dalritor.whwyt.view.DialogWaiting;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkHelper {
    /**
     * Used for dialogs, toasts and resources; isFinishing casts it to Activity, so dismissing a
     * dialog that is still showing needs an Activity context.
     */
    private Context mContext;
    private String url;
    /**
     * Request body source; createParams encodes it whole on every post, and the upload handlers
     * add image-name keys to this same object, so later posts on this helper carry those keys too.
     */
    private JSONObject joParams;
    /**
     * Set by onRequetDataBefore each time it shows a dialog; dismissDialog only sees the latest
     * one.
     */
    private DialogWaiting waiting;
    /**
     * On by default; the upload handlers change it before reposting, and it stays changed for any
     * later post on this helper.
     */
    private boolean isShowProgressDialog = true;
    private ArrayList<File> files;
    private String promptMess;
    /**
     * Lets an upload batch show its failure toast once: the first failure message clears it, and
     * the next upload call sets it again.
     */
    private boolean flag_show_toast = true;
    /**
     * JSON key under which mHandlerProperty stores the joined large-file names before reposting.
     */
    private String img_request_params_name = "";

    public NetworkHelper(Context cxt, JSONObject params, String url) {
        this.mContext = cxt;
        this.joParams = params;
        this.url = url;
    }

    /**
     * Throws ClassCastException if mContext is not an Activity.
     */
    private boolean isFinishing() {
        return ((Activity) mContext).isFinishing();
    }

    /**
     * Same as postDelay(0), so the request is handed to HttpUtils with no delay.
     */
    public final void post() {
        postDelay(0);
    }

    public final void postDelay(long delayMillis) {
        // The params are built before the dialog is shown, so the JSON is encoded as it stands at
        // call time; with null joParams this is null and that null is passed on to HttpUtils.
        RequestParams params = createParams(joParams);
        onRequetDataBefore();
        // An ok response goes to onLoadDataSucc, a failed one is parsed and goes to
        // onLoadDataSuccFailed, and a transport failure gives the generic toast; each path then
        // calls onRequetDataAfter to end the dialog.
        HttpUtils.postWithNetCheckDelay(url, params, new StuTextHttpResponseHandler(mContext) {
            @Override
            public void requestSuccessOk(String responseString) throws JSONException {
                onLoadDataSucc(responseString);
                onRequetDataAfter();
            }

            @Override
            public void requestSuccessFail(String responseString) throws JSONException {
                JSONObject joResponse = new JSONObject(responseString);
                onLoadDataSuccFailed(joResponse);
                onRequetDataAfter();
            }

            @Override
            public boolean requestSuccess(String responseString) throws JSONException {
                // Hands the raw body to the overridable hook, whose default returns false; the
                // value is returned to StuTextHttpResponseHandler unchanged.
                return onRequestSuccessBeCall(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] header,
                    String responseString, Throwable throwable) {
                onRequetFailed();
                onRequetDataAfter();
            }

        }, delayMillis);
    }

    /**
     * GET variant: it sends no parameters, so joParams is not used, and unlike postDelay it does
     * not route requestSuccess through onRequestSuccessBeCall.
     */
    public final void getDelay(long delayMillis) {
        onRequetDataBefore();
        HttpUtils.getWithNetCheckDelay(url, new StuTextHttpResponseHandler(mContext) {

            @Override
            public void requestSuccessOk(String responseString) throws JSONException {
                onLoadDataSucc(responseString);
                onRequetDataAfter();
            }

            @Override
            public void requestSuccessFail(String responseString) throws JSONException {
                JSONObject joResponse = new JSONObject(responseString);
                onLoadDataSuccFailed(joResponse);
                onRequetDataAfter();
            }

            @Override
            public void onFailure(int statusCode, Header[] header,
                    String responseString, Throwable throwable) {
                onRequetFailed();
                onRequetDataAfter();
            }

        }, delayMillis);
    }

    /**
     * Receives the raw body of a response the handler reports as ok; the waiting dialog is
     * dismissed only after this returns.
     */
    public abstract void onLoadDataSucc(String responseString) throws JSONException;

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public void setPromptMess(String promptMess) {
        this.promptMess = promptMess;
    }

    /**
     * Wraps the whole JSON object in one encoded "biz" form field; for example {"id":1} is sent as
     * biz plus the Des3Util encoding of that text. Returns null when there are no JSON params.
     */
    private RequestParams createParams(JSONObject joParams) {
        RequestParams params = null;

        if (joParams != null) {
            params = new RequestParams();
            params.put("biz", Des3Util.encodeDES(joParams.toString()));
            if (files != null && files.size() == 0) {
            }

        }

        return params;
    }

    /**
     * Reads "status" as text first and only when that text is non-empty reads it again as an int
     * for processStatusCode; a missing status key or non-numeric text throws JSONException out of
     * the callback.
     */
    public void onLoadDataSuccFailed(JSONObject joResponse) throws JSONException {
        if (!joResponse.getString("status").equals("")) {
            int status = joResponse.getInt("status");
            processStatusCode(status);
        }
    }

    public void onRequetFailed() {

        // Default transport-failure handling: one toast with the network_request_fail string.
        ToastUtils.show(mContext, mContext.getResources().getString(R.string.network_request_fail));
    }

    public void onRequetDataBefore() {
        // A null context shows no dialog, and waiting then keeps its earlier value.
        if (this.isShowProgressDialog && mContext != null) {
            waiting = DialogWaiting.show(mContext);
        }
    }

    /**
     * Always returns true; with the flag off nothing is dismissed here.
     */
    public boolean onRequetDataAfter() {
        if (this.isShowProgressDialog) {
            dismissDialog();
        }
        return true;
    }

    protected void dismissDialog() {
        // Skips dismissal when no dialog exists, it is already hidden, or the Activity is
        // finishing.
        if (waiting != null && waiting.isShowing() && !this.isFinishing()) {
            waiting.dismiss();
        }
    }

    public void setShowProgressDialog(boolean isShowProgressDialog) {
        this.isShowProgressDialog = isShowProgressDialog;
    }

    /**
     * 请求取消
     * 
     * @param mayInterruptIfRunning
     */
    public void cancelRequests(Context cxt, boolean mayInterruptIfRunning) {
        // Cancels by the context given here, not by mContext, passing the interrupt flag on to
        // HttpUtils.
        HttpUtils.cancelRequests(cxt, mayInterruptIfRunning);
    }

    /**
     * Default hook for requestSuccess in postDelay; subclasses override it to inspect the raw body
     * first.
     */
    protected boolean onRequestSuccessBeCall(String responseString) {
        return false;
    }

    public void postUploadImg() {
    }

    /**
     * Successful uploads in the current batch; incremented by each OSS onSuccess and reset to 0 by
     * a handler just before it reposts.
     */
    private int flag_img_update_success_position = 0;
    /**
     * '#'-joined temp file names of the latest batch, such as "a.png#b.png"; they are only
     * overwritten when a batch has images, so an empty batch keeps the earlier value.
     */
    String min_img_name = "";
    String max_img_name = "";
    /**
     * Temp files of the current batch; cleared at each upload call and filled by its worker
     * thread.
     */
    ArrayList<File> minPictureFiles = new ArrayList<File>();
    ArrayList<File> maxPictureFiles = new ArrayList<File>();

    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * created this helper; upload threads send 1 after a success or when there is nothing to
     * upload, and 2 after a failed upload.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 阿里云图片上传成功
                    // The post proceeds only when the success count equals the number of
                    // large files, or when there were no images at all. The count rises once per
                    // finished upload, and only large files are uploaded.
                    if (flag_img_update_success_position == maxPictureFiles.size() ||
                            (flag_img_update_success_position == 0 && minPictureFiles.size() == 0)) { // 是否在activity销毁时停止着这个线程？？？？？？？？？？？？
                        // Temp files are deleted only when at least one upload succeeded, and on
                        // their own thread so the file work stays off the handler thread.
                        final boolean deleteTempFiles = flag_img_update_success_position != 0;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (deleteTempFiles) {
                                    CommUtils.deleteAppTempFile();
                                }
                            }
                        }).start();

                        // Reset before posting so the next batch counts from zero.
                        flag_img_update_success_position = 0;
                        JsonHelper.put(joParams, "min_img_name", min_img_name);
                        JsonHelper.put(joParams, "max_img_name", max_img_name);
                        // The repost shows no waiting dialog of its own.
                        setShowProgressDialog(false);
                        // Posts with joParams now holding both name strings.
                        postDelay(0);
                    }
                    break;
                case 2: // 阿里云图片上传失败
                    if (flag_show_toast) { // android OSS sdk 上传每一张图片都可能执行一次此处
                        // A failed upload never raises the counter, so the size check cannot pass
                        // and no repost follows; the page loading dialog is closed here instead.
                        DialogUtils.closePageLoadingDialog();
                        ToastUtils.show(mContext, "图片上传失败，请重新上传");
                        flag_show_toast = false;
                    }
                    break;
                default:
                    break;
            }

        };
    };

    /**
     * Same message protocol as mHandler, used by postUploadImageProperty, where only large files
     * exist and the names go under the caller's key.
     */
    Handler mHandlerProperty = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 阿里云图片上传成功
                    if (flag_img_update_success_position == maxPictureFiles.size() ||
                            (flag_img_update_success_position == 0 && maxPictureFiles.size() == 0)) { // 是否在activity销毁时停止着这个线程？？？？？？？？？？？？
                        final boolean deleteTempFiles = flag_img_update_success_position != 0;
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                if (deleteTempFiles) {
                                    CommUtils.deleteAppTempFile();
                                }
                            }
                        }).start();

                        flag_img_update_success_position = 0;
                        // Stores the joined names under the caller's key; for example with key
                        // "imgs" and two files the value is "x.png#y.png".
                        JsonHelper.put(joParams, img_request_params_name, max_img_name);
                        // The counter was just reset to 0, so this only tests whether the batch
                        // had no files: with none the post shows its waiting dialog, otherwise it
                        // goes without one.
                        if (flag_img_update_success_position == 0 && maxPictureFiles.size() == 0) {
                            setShowProgressDialog(true);
                        } else {
                            setShowProgressDialog(false);
                        }
                        postDelay(0);
                    }
                    break;
                case 2: // 阿里云图片上传失败
                    if (flag_show_toast) { // android OSS sdk 上传每一张图片都可能执行一次此处
                        DialogUtils.closePageLoadingDialog();
                        ToastUtils.show(mContext, "图片上传失败，请重新上传");
                        flag_show_toast = false;
                    }
                    break;
                default:
                    break;
            }

        };
    };

    // 上传img到阿里云
    public void postUploadImage(final ArrayList<ImageItem> imgItems) {
        // Re-arms the single failure toast; the lists are cleared on the calling thread before the
        // worker refills them.
        this.flag_show_toast = true;
        minPictureFiles.clear();
        maxPictureFiles.clear();
        // Decoding, compressing and writing files all run off the calling thread; results reach
        // the UI only through mHandler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                ArrayList<Bitmap> minPictures = new ArrayList<Bitmap>();
                ArrayList<Bitmap> maxPictures = new ArrayList<Bitmap>();
                StringBuilder min_img_name_bulider = new StringBuilder();
                StringBuilder max_img_name_bulider = new StringBuilder();
                for (ImageItem item : imgItems) {
                    File file = new File(item.getImagePath());

                    // Each image is decoded with the bounds 800 and 480, then compTwoType yields
                    // two bitmaps: index 0 is kept as the small picture and index 1 as the large
                    // one, so both lists match imgItems in length.
                    Bitmap[] bitmaps = BitmapTools.compTwoType(BitmapTools.decodeFile(file, 800.0F, 480.0F));
                    minPictures.add(bitmaps[0]);
                    maxPictures.add(bitmaps[1]);
                }

                //保存缩略小图
                for (int i = 0; i < minPictures.size(); i++) {
                    // The name joins the 1-based position, the current millis and a six-digit
                    // random code, for example "1_<millis>_123456.png", which keeps names apart
                    // when several are written in the same millisecond.
                    String temp_file_name = (i + 1) + "_" + System.currentTimeMillis() + "_" + getRandom() + ".png";
                    File file = BitmapTools.createTempFile(temp_file_name);
                    BitmapTools.compressBmpToFile(minPictures.get(i), file);
                    minPictureFiles.add(file);
                    min_img_name_bulider.append("#").append(file.getName());
                }
                // Each name was prefixed with '#', so dropping the first character turns
                // "#a.png#b.png" into "a.png#b.png".
                String min_temp = min_img_name_bulider.toString();
                if (!"".equals(min_temp)) {
                    min_img_name = min_temp.substring(1, min_temp.length());
                }

                //保存高清大图
                for (int i = 0; i < maxPictures.size(); i++) {
                    String temp_file_name = (i + 1) + "_" + System.currentTimeMillis() + "_" + getRandom() + ".png";
                    File file = BitmapTools.createTempFile(temp_file_name);
                    BitmapTools.compressBmpToFile(maxPictures.get(i), file);
                    maxPictureFiles.add(file);
                    max_img_name_bulider.append("#").append(file.getName());
                }
                String max_temp = max_img_name_bulider.toString();
                if (!"".equals(max_temp)) {
                    max_img_name = max_temp.substring(1, max_temp.length());
                }

                // With no images there is nothing to upload; message 1 is sent at once, the
                // counter 0 equals the empty file list, and mHandler posts straight away.
                if (minPictures.size() == 0 || maxPictures.size() == 0) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    // One callback serves every upload of the batch; each success raises the
                    // shared counter and wakes the handler, which reposts only when the counter
                    // equals the number of large files.
                    SaveCallback saveCallback = new SaveCallback() {
                        private String TAG = "uploadFile";

                        @Override
                        public void onSuccess(String objectKey) {
                            Log.d(TAG, "[onSuccess] - " + objectKey + " upload success!");

                            flag_img_update_success_position++;
                            mHandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onProgress(String objectKey, int byteCount, int totalSize) {
                            Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
                        }

                        @Override
                        public void onFailure(String objectKey, OSSException ossException) {
                            Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
                            ossException.printStackTrace();
                            ossException.getException().printStackTrace();
                            mHandler.sendEmptyMessage(2);
                        }
                    };

                    // Only the large files are uploaded, each under the "buss/" prefix; the small
                    // files are written and named in min_img_name but not uploaded here.
                    for (int j = 0; j < maxPictures.size(); j++) {
                        OSSUploadHelper.uploadFile(maxPictureFiles.get(j).getAbsolutePath(), "buss/" + maxPictureFiles.get(j).getName(), saveCallback);
                    }
                }

            }
        }).start();
    }

    // 上传img到阿里云
    public void postUploadImageProperty(final ArrayList<ImageItem> imgItems, String imgRequestParamName) {
        this.flag_show_toast = true;
        // Kept in a field because the handler, not this method, writes it into joParams.
        img_request_params_name = imgRequestParamName;
        maxPictureFiles.clear();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // An empty list skips decoding and uploading and goes straight to message 1.
                if (imgItems.size() != 0) {
                    ArrayList<Bitmap> maxPictures = new ArrayList<Bitmap>();
                    StringBuilder max_img_name_bulider = new StringBuilder();
                    for (ImageItem item : imgItems) {
                        File file = new File(item.getImagePath());
                        // Bounds come from the screen width: on a 1080-pixel-wide screen the
                        // decode gets 540 and 1080.
                        int deviceWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                        Bitmap bitmaps = BitmapTools.decodeFile(file, deviceWidth / 2, deviceWidth);

                        maxPictures.add(bitmaps);
                    }

                    //保存高清大图
                    for (int i = 0; i < maxPictures.size(); i++) {
                        String temp_file_name = (i + 1) + "_" + System.currentTimeMillis() + "_" + getRandom() + ".png";
                        File file = BitmapTools.createTempFile(temp_file_name);
                        BitmapTools.compressBmpToFile(maxPictures.get(i), file);
                        maxPictureFiles.add(file);
                        max_img_name_bulider.append("#").append(file.getName());
                    }
                    String max_temp = max_img_name_bulider.toString();
                    if (!"".equals(max_temp)) {
                        max_img_name = max_temp.substring(1, max_temp.length());
                    }

                    // Same counting scheme as postUploadImage, but messages go to
                    // mHandlerProperty.
                    SaveCallback saveCallback = new SaveCallback() {
                        private String TAG = "uploadFile";

                        @Override
                        public void onSuccess(String objectKey) {
                            Log.d(TAG, "[onSuccess] - " + objectKey + " upload success!");

                            flag_img_update_success_position++;
                            mHandlerProperty.sendEmptyMessage(1);
                        }

                        @Override
                        public void onProgress(String objectKey, int byteCount, int totalSize) {
                            Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
                        }

                        @Override
                        public void onFailure(String objectKey, OSSException ossException) {
                            Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());

                            ossException.printStackTrace();
                            ossException.getException().printStackTrace();
                            System.out.println("上传图片失败  name :" + Thread.currentThread().getName() + "   id : " + Thread.currentThread().getId());
                            mHandlerProperty.sendEmptyMessage(2);
                        }
                    };

                    // One upload per file, under the "vallage/" prefix.
                    for (int j = 0; j < maxPictureFiles.size(); j++) {
                        OSSUploadHelper.uploadFile(maxPictureFiles.get(j).getAbsolutePath(), "vallage/" + maxPictureFiles.get(j).getName(), saveCallback);
                    }
                } else {
                    // The handler sees 0 files, so it posts at once and with its waiting dialog
                    // shown.
                    mHandlerProperty.sendEmptyMessage(1);
                }
            }
        }).start();

    }

    // 生成6位数随机码
    public String getRandom() {
        Random rd = new Random();
        // nextInt(899999) returns 0 to 899998, so adding 100000 gives 100000 to 999998, always six
        // digits.
        int rt = rd.nextInt(899999) + 100000; // 生成6位数
        return String.valueOf(rt);
    }

    /**
     * Maps a server status code to a toast of the string resource named after it; codes not listed
     * are ignored. Subclasses may override this to handle codes their own way.
     */
    protected void processStatusCode(int status) {
        switch (status) {
            case 100000:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_request_fail_100000));
                break;
            case 138000:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_request_params_fail_138000));
                break;
            // 用户不存在或密码不正确
            case 138001:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_no_exist_138001));
                break;
            // 用户已经存在
            case 138002:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_existed_138002));
                break;
            // 用户已被锁定
            case 138003:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_locked_138003));
                break;
            // 用户待审核
            case 138004:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_pending_auditing_138004));
                break;
            // 用户审核不通过
            case 138005:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_no_pass_auditing_138005));
                break;
            // 验证码不正确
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

            // 用户获取验证码操作过于频繁
            case 140000:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_verification_code_operate_more_140000));
                break;

            // 框架状态编码，150000，签约期限结束
            case 150000:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_end_date_150000));
                break;
            // 重复举报
            case 150001:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_user_reported_150001));
                break;

            // 框架状态编码，160001，新增信息已经存在。
            case 160001:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_add_info_existed_160001));
                break;
            case 160002:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_add_user_existed_160002));
                break;

            // 170007，JSON格式问题
            case 170007:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_json_error_170007));
                break;

            // 接口错误...
            case 200000:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_api_error_200000));
                break;

            case 200101:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_sql_error_200101));
                break;
            // 连接超时
            case 200102:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_db_conn_time_out_200102));
                break;
            case 200103:
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_json_error_200103));
                break;
            // 在其它手机登录，退出当前账号
            case 300000:
                // Logs out first, then the toast still uses mContext.
                CommUtils.logout(mContext);
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.status_ohter_device_login_300000));
                break;

            default:
                break;
        }
    }

}

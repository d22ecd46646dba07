/*
 * Uploads a local file to a fixed OSS bucket as a resumable background upload, with the caller's
 * SaveCallback reporting the outcome.
 */
package com.dalritor.whwyt.net;

import android.app.Activity;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

import java.io.FileNotFoundException;

public class OSSUploadHelper {
    private static String TAG = "GetAndUploadFileDemo";
    /**
     * Service and bucket are created once when the class loads and shared by every upload.
     */
    private static OSSService ossService = OSSServiceProvider.getService();
    private static OSSBucket bucket = ossService.getOssBucket("rhttech");

    
    public OSSUploadHelper(Activity conext){
    }

    
 /**
  * fileName is the object key; a missing local file is only printed, and the callback never
  * reaches the SDK.
  */
 public static void uploadFile(String filePath,String fileName,SaveCallback callback ) {
        OSSFile bigfFile = ossService.getOssFile(bucket, fileName);
        try {
            bigfFile.setUploadFilePath(filePath, "raw/binary"); 
            bigfFile.ResumableUploadInBackground(callback);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}

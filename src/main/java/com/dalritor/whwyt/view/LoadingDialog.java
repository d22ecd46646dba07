package com.dalritor.whwyt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.dalritor.app.R;

/**
 * The constructors are private; instances come only from getInstanceDialog or showLoading.
 */
public class LoadingDialog extends Dialog {
 
    //当前显示的加载对话框
    public static LoadingDialog mDialog;
   
    private LoadingDialog(Context context){
        super(context);
    }
    
    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
 
    private LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    
    
    /**
     * 获得一个对话框
     * @param context
     * @return
     */
    public synchronized static Dialog getInstanceDialog(Context context){
		// Builds a dialog with the progress_dialog style while mDialog is null, without storing
		// it.
		if (mDialog == null) {
			return new LoadingDialog(context,R.style.progress_dialog);
		}
		return mDialog;
	}
    
    /**
     * 显示对话框
     * @param mContext
     */
    public static void showLoading(Context mContext){
		// The result is stored in mDialog, so later calls with the same Context reuse that dialog;
		// a different Context gets a new one.
		if (mDialog != null && ((ContextWrapper) mDialog.getContext()).getBaseContext() != mContext) {
			mDialog = null;
		}
		mDialog = (LoadingDialog) getInstanceDialog(mContext);
        mDialog.setContentView(R.layout.dialog_progress);
        // The animation is set before show so it applies when the dialog appears.
        mDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        mDialog.show();
    }
    
}

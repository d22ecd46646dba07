/*
 * ProgressDialog that can show a custom layout in place of its default one: the two-argument
 * constructor inflates it, onCreate sets it as content, and setTextContent changes its text. The
 * one-argument constructor leaves view null, keeping the default look.
 */
package com.dalritor.whwyt.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CustomPageLoadingDialog extends ProgressDialog {

	Context mContext;
	View view;
	public CustomPageLoadingDialog(Context context) {
		super(context);
	}
	
	public CustomPageLoadingDialog(Context cxt, int resid) {
		super(cxt);
		mContext = cxt;
		view = View.inflate(mContext, resid, null);
	}
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
	    if (view != null) {
	    	setContentView(view);
	    }
	}  
	
	
	public void setTextContent(int rid, String message){
		TextView tv = (TextView) view.findViewById(rid);
		tv.setText(message);
	}
	
}

/*
 * Builds Toasts whose view is the custom_toast layout, with the given text placed in its textView.
 * Every factory funnels into makeText_2, and the overloads without a duration pass 0, which is
 * Toast.LENGTH_SHORT.
 */
package com.dalritor.whwyt.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritor.app.R;

public class CustomToast extends Toast {

	Context context;
	/**
	 * Hides Toast.makeText with the same signature, so calls made through CustomToast get the
	 * custom layout.
	 */
	public static Toast makeText(Context context,
    		CharSequence text, int duration) {
		return CustomToast.makeText_2(context, text, duration);
	}
	
	public CustomToast(Context context) {
		super(context);
		this.context = context;
	}
	
	
	public static CustomToast makeText_2(Context context,
    		CharSequence text, int duration) {
		CustomToast result = new CustomToast(context);
		
		View view = View.inflate(context, R.layout.custom_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(text);
		result.setView(view);
		result.setDuration(duration);
		return result;
	}
	
	
	public static CustomToast makeText(Context context, int resId){
		return CustomToast.makeText_2(context, context.getString(resId), 0);
	}
	
	public static CustomToast makeText(Context context, CharSequence text){
		return makeText_2(context, text, 0);
	}
	
}

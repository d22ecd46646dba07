package com.dalritor.whwyt.utils;

import android.content.Context;

import com.dalritor.whwyt.view.CustomToast;

public class ToastUtils {

	
	/**
	 * Global switch: when it is false, every show method here, including showToastTest, does
	 * nothing.
	 */
	public static boolean isShow = true;
	
	/**
	 * 短时间显示Toast
	 * @param context cxt
	 * @param info 弹出信息
	 */
	public static void show(Context context, CharSequence info,int time){
		
		if (isShow) {
			CustomToast.makeText_2(context, info, time).show();
		}
	}
	
	
	
	/**
	 * 短时间显示Toast
	 * @param context cxt
	 * @param info 弹出信息
	 */
	public static void show(Context context, String info){

		if (isShow) {
			CustomToast.makeText_2(context, info, 0).show();
		}		
	}
	
	
	
	/**
	 * 短时间显示Toast
	 * @param context cxt
	 * @param info 弹出信息
	 */
	public static void showToastTest(Context context, String info){

		if (isShow) {
			CustomToast.makeText_2(context, info, 0).show();
		}		
	}
	
	
	/**
	 * 短时间显示Toast,并设置位置
	 * @param context cxt
	 * @param info 弹出信息
	 */
	public static void show(Context context, String info , int gravity){
		if (isShow) {
			
			// Only this overload sets a position; gravity is applied with zero x and y offsets.
			CustomToast toast = CustomToast.makeText(context, info);
			toast.setGravity(gravity, 0, 0);
			toast.show();
		}
	}


	
	


	
}

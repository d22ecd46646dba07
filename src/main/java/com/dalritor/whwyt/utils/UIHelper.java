/*
 * Starts app screens from a given Context with explicit Intents. The SimpleBack and SimpleMore
 * methods open one of two host activities and pass the page's getValue() under BUNDLE_KEY_PAGE,
 * plus an optional Bundle under BUNDLE_KEY_ARGS; the receiving activity must read those same keys.
 * No intent flags are added, so the Context should normally be an Activity.
 */
package com.dalritor.whwyt.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalritor.whwyt.activity.Property_HomeActivity;
import com.dalritor.whwyt.activity.Property_LoginPropertyActivity;
import com.dalritor.whwyt.activity.SimpleBackActivity;
import com.dalritor.whwyt.activity.SimpleBackAndMoreActivity;
import com.dalritor.whwyt.bean.SimpleBackPage;

public class UIHelper {
	
	
	public static void showLoginActivity(Context context){
		Intent intent = new Intent(context,Property_LoginPropertyActivity.class);
		context.startActivity(intent);
	}
	
	public static void showHomeActivity(Context context){
		Intent intent = new Intent(context,Property_HomeActivity.class);
		context.startActivity(intent);
	}
	
	public static void showSimpleBack(Context context, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }
	
	public static void showSimpleBack(Context context, SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // The args Bundle is stored as one extra; the two-argument overload adds no
        // BUNDLE_KEY_ARGS extra at all, so the receiver must handle its absence.
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
        context.startActivity(intent);
    }
	
	public static void showSimpleMore(Context context, SimpleBackPage page) {
		Intent intent = new Intent(context, SimpleBackAndMoreActivity.class);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}
	
	public static void showSimpleMore(Context context, SimpleBackPage page, Bundle args) {
		Intent intent = new Intent(context, SimpleBackAndMoreActivity.class);
		intent.putExtra("BUNDLE_KEY_ARGS", args);
		intent.putExtra("BUNDLE_KEY_PAGE", page.getValue());
		context.startActivity(intent);
	}

}

/*
 * Third step of the village-change flow: it only inflates fragment_change_vallage_three, with no
 * view injection, input handling or network calls.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalritor.whwyt.R;

public class UserChangeVallageThreeFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = getViews(inflater, R.layout.fragment_change_vallage_three,
				container, false, 1);
		return view;
	}
}

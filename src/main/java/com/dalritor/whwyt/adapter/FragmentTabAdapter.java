/*
 * Switches fragments in one container as a RadioGroup's checked button changes; the radio child at
 * position i maps to fragment i. The constructor adds the fragment at index and only then starts
 * listening. On each check change showTab adds the chosen fragment if needed, shows it, hides the
 * others, and then calls the optional extra listener.
 */
package com.dalritor.whwyt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * RadioGroup 切换容器里的 Fragment: 第 i 个按钮显示第 i 个 Fragment
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<? extends Fragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<? extends Fragment> fragments,
			int fragmentContentId, RadioGroup rgs, int index) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		// Only the starting fragment is added here; the rest are added the first time their tab is
		// chosen.
		ft.add(fragmentContentId, fragments.get(index));
		ft.commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The loop stops at the shorter of the two counts, so a button with no matching fragment
		// does nothing. For example, if the second child has checkedId, i is 1 and fragment 1 is
		// shown.
		for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	private void showTab(int idx) {
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(idx);
		// Added lazily; a fragment already in the manager is only shown again, keeping its state.
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == idx) {
				ft.show(fragments.get(i));
			} else if (fragments.get(i).isAdded()) {
				// Only added fragments are hidden, since hiding one not yet added would fail.
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	/**
	 * A class rather than an interface; callers subclass it and override the method, which does
	 * nothing by default.
	 */
	public class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
		}
	}
}

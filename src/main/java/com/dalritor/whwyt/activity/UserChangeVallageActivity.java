/*
 * Runs a three-step process as three fragments switched by a radio-button group. onCreate inflates
 * the layout, injects the annotated views, checks the first radio button and hands the fragments
 * to a FragmentTabAdapter that shows them in the frag_content container. The group's checked id is
 * the shared state: it decides whether pressing back asks for confirmation, and which step
 * fragment receives a new intent.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.FragmentTabAdapter;
import com.dalritor.whwyt.fragment.BaseFragment;
import com.dalritor.whwyt.fragment.UserChangeVallageOneFragment;
import com.dalritor.whwyt.fragment.UserChangeVallageThreeFragment;
import com.dalritor.whwyt.fragment.UserChangeVallageTwoFragment;

import java.util.ArrayList;
import java.util.List;

public class UserChangeVallageActivity extends BaseActivity {
	@ViewInject(R.id.process_tab_group)
	public RadioGroup processTabGroup;
	public FragmentTabAdapter tabAdapter;
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_change_vallage, false, true, 1);
		// Must run after setContentView, because the injected processTabGroup is looked up in the
		// inflated layout and every later use of the group depends on it.
		ViewUtils.inject(this);
		setTitle("租户更换小区");
		
		((RadioButton) (processTabGroup.getChildAt(0))).setChecked(true);

		fragments.add(new UserChangeVallageOneFragment());
		fragments.add(new UserChangeVallageTwoFragment());
		fragments.add(new UserChangeVallageThreeFragment());

		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.frag_content,
				processTabGroup, 0);
		tabAdapter.setOnRgsExtraCheckedChangedListener(tabAdapter.new OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
					int checkedId, int index) {
			}
		});

	}

	
	@Override
	protected void handleLeftEvent(int paramInt) {
		if (paramInt == LEFT_BUTTON) {
			handleTitleBarLeftButtonEvent();
		}
	}
	
	@Override
	protected boolean isShowDialogOnKeyBack() {
		// Back asks for confirmation on every step except the third, process_three.
		return processTabGroup.getCheckedRadioButtonId() != R.id.process_three;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only steps one and two get the intent. The casts rely on the fragments keeping the order
		// in which onCreate added them.
		switch (processTabGroup.getCheckedRadioButtonId()) {
		case R.id.process_one:
			((UserChangeVallageOneFragment)fragments.get(0)).onNewIntent(intent);
			break;
		case R.id.process_two:
			((UserChangeVallageTwoFragment)fragments.get(1)).onNewIntent(intent);
			break;

		default:
			break;
		}
	}
}

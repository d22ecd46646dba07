/*
 * Hosts one fragment inside a titled container (style type 1). A fragment from createFragment is
 * added only when frag_content is empty, so one restored after recreation is kept. replaceFragView
 * swaps the shown fragment and commits the given transaction.
 */
package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dalritor.app.R;

public abstract class BaseFragmentActivityFrag extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frag_content_container, false, true, 1);

		// Show Fragment
		Fragment frag = fm.findFragmentById(R.id.frag_content);
		FragmentTransaction transaction = fm.beginTransaction();
		if (frag == null) {
			frag = createFragment();
			transaction.add(R.id.frag_content, frag).commit();
		}
		mContext = this;
	}

	protected void replaceFragView(FragmentTransaction transaciton, Fragment frag) {
		
		transaciton.replace(R.id.frag_content, frag).commit();
	}

	protected abstract Fragment createFragment();
}

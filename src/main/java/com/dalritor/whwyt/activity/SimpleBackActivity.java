package com.dalritor.whwyt.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.SimpleBackPage;
import com.dalritor.whwyt.fragment.BaseFragment;

/**
 * Hosts one page of SimpleBackPage: the page value comes in BUNDLE_KEY_PAGE, the fragment's
 * arguments in BUNDLE_KEY_ARGS. The pages build their own title bars.
 */
public class SimpleBackActivity extends BaseActivity {

	public final static String BUNDLE_KEY_PAGE = "BUNDLE_KEY_PAGE";
	public final static String BUNDLE_KEY_ARGS = "BUNDLE_KEY_ARGS";

	protected BaseFragment mFragment;
	/**
	 * Set by pages with unsaved input; Back then goes to the page's leave dialog.
	 */
	private boolean dialogIsShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_activity_simple_fragment, false, false, 2);

		int value = getIntent().getIntExtra(BUNDLE_KEY_PAGE, 0);
		SimpleBackPage page = SimpleBackPage.getPageByValue(value);
		if (page == null) {
			throw new IllegalArgumentException("can not find page by value:" + value);
		}
		// After recreation the manager restores the page, so a new one is added only on first start.
		Fragment frag = fm.findFragmentById(R.id.pp_container);
		if (frag == null) {
			try {
				frag = (Fragment) page.getClz().newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("generate fragment error. by value:" + value, e);
			}
			frag.setArguments(getIntent().getBundleExtra(BUNDLE_KEY_ARGS));
			fm.beginTransaction().add(R.id.pp_container, frag).commit();
		}
		mFragment = (BaseFragment) frag;
	}

	public void setDialogIsShow(boolean dialogIsShow) {
		this.dialogIsShow = dialogIsShow;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (dialogIsShow && keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				return mFragment.onKeyDown(keyCode, event);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

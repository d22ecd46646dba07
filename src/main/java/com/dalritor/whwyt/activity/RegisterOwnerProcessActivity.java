/*
 * Hosts the owner/tenant registration as two fragments that are switched by the radio buttons of a
 * tab group through FragmentTabAdapter. onCreate injects the views, sets the tab group's margins,
 * checks the first radio button and registers both fragments in order. Activity results and new
 * intents are forwarded only to the second fragment. The public phoneNum, verificationCode and
 * password fields are neither read nor written in this class.
 */
package com.dalritor.whwyt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dalritor.whwyt.R;
import com.dalritor.whwyt.adapter.FragmentTabAdapter;
import com.dalritor.whwyt.fragment.BaseFragment;
import com.dalritor.whwyt.fragment.RegisterOwnerProcessFirstFragment;
import com.dalritor.whwyt.fragment.RegisterOwnerProcessSecondFragment;
import com.dalritor.whwyt.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RegisterOwnerProcessActivity extends BaseActivity {

    public String phoneNum;
    public String verificationCode;
    public String password;

    @ViewInject(R.id.process_tab_group)
    public RadioGroup processTabGroup;
    /**
     * Order matters: frag1 is added first and frag2 second.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    public FragmentTabAdapter tabAdapter;
    private RegisterOwnerProcessFirstFragment frag1;
    private RegisterOwnerProcessSecondFragment frag2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_owner_process, false, true, 1);
        // Injection must follow setContentView, because processTabGroup is looked up in that
        // content; initViewParams relies on it being set.
        ViewUtils.inject(this);
        setTitle("业主/租户账号");
        initViewParams();
        ((RadioButton) processTabGroup.getChildAt(0)).setChecked(true);
        frag1 = new RegisterOwnerProcessFirstFragment();
        frag2 = new RegisterOwnerProcessSecondFragment();
        fragments.add(frag1);
        fragments.add(frag2);

        tabAdapter = new FragmentTabAdapter(RegisterOwnerProcessActivity.this, fragments, R.id.frag_content,
                processTabGroup, 0);

        // The listener is an inner class of FragmentTabAdapter, so it is created through the
        // adapter instance; its body is empty, so a tab change triggers nothing extra here.
        tabAdapter.setOnRgsExtraCheckedChangedListener(Objects.requireNonNull(tabAdapter).new OnRgsExtraCheckedChangedListener() {

            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first fragment never receives activity results; only the second does.
        if (frag2 != null) {
            frag2.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressWarnings("deprecation")
    private void initViewParams() {
        LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) processTabGroup.getLayoutParams();
        // Each horizontal margin is 125/640 of the screen width, e.g. 140 px on a 720 px wide
        // screen; top and bottom are 15 dp each.
        params01.setMargins(SCREENWIDTH * 125 / 640, DensityUtil.dip2px(mContext, 15),
                SCREENWIDTH * 125 / 640, DensityUtil.dip2px(mContext, 15));
        processTabGroup.setLayoutParams(params01);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // No null check here, so this depends on onCreate having created frag2 first.
        frag2.onNewIntent(intent);
    }

}

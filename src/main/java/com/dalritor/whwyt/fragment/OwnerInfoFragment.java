/*
 * Builds a two-tab pager of owner lists: unaudited with flag "0" and audited with flag "1". Both
 * tabs are OwnerInfoListFragment instances for the same seat, unit and village id, taken from this
 * fragment's arguments.
 */
package com.dalritor.whwyt.fragment;

import android.os.Bundle;

import com.dalritor.app.R;
import com.dalritor.whwyt.view.PagerSlidingTabStrip;
import com.dalritor.whwyt.view.ViewPageFragmentAdapter;

public class OwnerInfoFragment extends BaseViewPagerFragment {

    private String seat = "";
    private String unit = "";
    private String valageid = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments carrying seat in key1, unit in key2 and village id in key3. The list
        // tabs receive these one key later.
        Bundle args = getArguments();
        seat = args.getString("key1");
        unit = args.getString("key2");
        valageid = args.getString("key3");
    }

    @Override
    protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {
        adapter.setSlideTabStyle(ViewPageFragmentAdapter.SlideTabStyle.BULUE);
        String flag0 = "0";
        Bundle args0 = new Bundle();
        // key1 holds the status flag; seat, unit and id go in key2..key4, as OwnerInfoListFragment
        // reads them.
        args0.putString("key1", flag0);
        args0.putString("key2", seat);
        args0.putString("key3", unit);
        args0.putString("key4", valageid);

        // The second string is the tab's tag. Each tab gets its own Bundle, so the two flags stay
        // separate.
        adapter.addTab("未审核", "owner_info_no_audit",
                OwnerInfoListFragment.class, args0);

        String flag1 = "1";
        Bundle args1 = new Bundle();
        args1.putString("key1", flag1);
        args1.putString("key2", seat);
        args1.putString("key3", unit);
        args1.putString("key4", valageid);
        adapter.addTab("已审核", "owner_info_audited",
                OwnerInfoListFragment.class, args1);
    }

    @Override
    protected void initTitle() {
        setTitleLeft(getResources()
                .getString(R.string.actionbar_title_property_owner_info));
    }

    /**
     * Uses the blue sliding-block drawable for the tab indicator, matching the blue tab style set
     * above.
     */
    protected void setSlidingBlock(PagerSlidingTabStrip mTabStrip) {
        mTabStrip.setSlidingBlockDrawable(getResources().getDrawable(
                R.drawable.image_sliding_block_blue));
    }

}

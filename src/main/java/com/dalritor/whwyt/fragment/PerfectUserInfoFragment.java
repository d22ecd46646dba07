package com.dalritor.whwyt.fragment;

/**
 * 完善物业信息 (page PERFECT_USER_INFO): the company form of Property_PerfectUserInfoActivity;
 * the estate form opens in the host's pp_container after it.
 */
public class PerfectUserInfoFragment extends PerfectPropertyInfoFragment {
}

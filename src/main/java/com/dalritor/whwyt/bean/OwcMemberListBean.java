/*
 * Response holder extending Base; its only field is an ArrayList of OwcNemberBean.OwcNemberInfo
 * entries in ywhSessionInfo.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 业委会 成员列表 
 */
public class OwcMemberListBean extends Base {

    private static final long serialVersionUID = 6840641835684741571L;

    public ArrayList<OwcNemberBean.OwcNemberInfo> ywhSessionInfo;
}

/*
 * Response holder extending Base whose only data is the announcemen list of
 * OwcNoticeBean.OwncNoticeInfo entries.
 */
package com.dalritor.whwyt.bean;

import java.util.ArrayList;

/**
 * 业委会通知 列表 
 */
public class OwncNoticeListBean extends Base {

    private static final long serialVersionUID = -7639039355833057313L;
    public ArrayList<OwcNoticeBean.OwncNoticeInfo> announcemen;
    
}

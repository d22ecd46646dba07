/*
 * Response holder extending Base that keeps committee members in two lists, director and menber,
 * both of OwncMemberBean.MemberInfo entries.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

/**
 * 业委会 成员列表 
 */
public class OwncCommitteeBean extends Base {
    private static final long serialVersionUID = -1559921940325263713L;
    
    public List<OwncMemberBean.MemberInfo> director;
    
    public List<OwncMemberBean.MemberInfo> menber;
}

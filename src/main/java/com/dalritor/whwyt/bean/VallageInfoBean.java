/*
 * Response extending Base that carries a show_type string and a list of VallageInfob community
 * records.
 */
package com.dalritor.whwyt.bean;

import java.util.List;

public class VallageInfoBean extends Base {

	public String show_type;
	public List<VallageInfob> vallageList;

}

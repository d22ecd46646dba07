/*
 * Response extending Base whose vallage list carries communities as just an id and a name.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  小区列表信息
 *
 */
public class VallageBean extends Base {
    
	private static final long serialVersionUID = 5925359968031500379L;
	
	public List<VallageInfo> vallage;
	
	/**
	 * Inner, not static, so each VallageInfo keeps a hidden reference to its VallageBean. Note
	 * that vallage_id is a String in this class.
	 */
	public class VallageInfo implements Serializable{
		private static final long serialVersionUID = -1393796217452415025L;
		public String vallage_id;
		public String vallage_name;
	}
}

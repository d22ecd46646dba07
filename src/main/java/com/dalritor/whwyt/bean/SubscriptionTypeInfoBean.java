/*
 * Response extending Base that lists subscription types. Each type carries an id, name, image,
 * introduction and an isSubscribe flag.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionTypeInfoBean extends Base {
	private static final long serialVersionUID = -4891262334220163881L;
	
	public ArrayList<SubscriptionTypeInfo> subscribeList;
	
	/**
	 * Inner, not static, so each entry holds a hidden reference to its enclosing bean, and
	 * serializing an entry also writes that bean.
	 */
	public class SubscriptionTypeInfo implements Serializable{

		private static final long serialVersionUID = -8003466383740540970L;

		public int typeId;
		public String typeName;
		public String type_img;
		public String type_introduction;
		public boolean isSubscribe;  //是否被订阅
	}
}

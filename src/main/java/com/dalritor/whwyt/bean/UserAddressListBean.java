/*
 * Serializable response with a status and a list of the user's saved addresses. Each address has
 * an id, contact name, mobile, address text, an is_default string, a user id and a creation time.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;
import java.util.List;

public class UserAddressListBean implements Serializable {
	private static final long serialVersionUID = 4117313058669285725L;

	public String status;
	
	public List<UserAdderssList> userAdderssList;


    /**
     * Static nested, so address entries can be built without an outer UserAddressListBean.
     */
    public static class UserAdderssList implements Serializable{
        public String id;
        public String name;
        public String mobile;
        public String address;
        public String is_default;
        public String s_user_id;


        public String create_time;
    }



}

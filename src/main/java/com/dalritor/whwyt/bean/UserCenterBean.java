/*
 * Serializable user-centre summary: a status plus balance, points, and order, message and shop
 * counts, all kept as strings.
 */
package com.dalritor.whwyt.bean;

import java.io.Serializable;

public class UserCenterBean implements Serializable {
    

	private static final long serialVersionUID = -6151818188989945187L;
	public String status;
    public String balance;	
    public String points;
    public String order_count;
    public String mynews_count;
    public String shop_count;
}

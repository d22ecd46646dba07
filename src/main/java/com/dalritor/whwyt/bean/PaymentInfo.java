/*
 * Fee record: id, title, date, price, owner, billing period, house area and total, amounts as
 * strings.
 */
package com.dalritor.whwyt.bean;

public class PaymentInfo extends Base {
	public int expenses_id;
	public String  expenses_title;
	public String  create_date;
	public String price;
	public String owner_name;
	public String start_time;
	public String end_time;
	public String house_area;
	public String total;
}

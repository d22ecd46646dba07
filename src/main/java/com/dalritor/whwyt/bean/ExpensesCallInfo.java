/*
 * Record holding only a title, a date and content text.
 */
package com.dalritor.whwyt.bean;

public class ExpensesCallInfo extends Base {

	public String title;//标题

	public String create_date;//日期

	public String content;//内容
}

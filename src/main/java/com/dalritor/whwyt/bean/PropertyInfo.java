/*
 * Property company profile: int id plus level, name, address, capital, registration number,
 * operating period and contact persons, all as strings.
 */
package com.dalritor.whwyt.bean;

public class PropertyInfo extends Base {
	public int property_id;
	public String property_level;
	public String property_company_name;
	public String address;
	public String registered_capital;
	public String chang_remark;
	public String engineering_person;
	public String customer_mobile;
	public String registration_number;
	public String legal_person;
	public String operating_period;
	public String finance_person;

}

/*
 * Plain holder linking an int community id and property id with a login name, device type and
 * registration id.
 */
package com.dalritor.whwyt.bean;

public class VallageProperty {
	public int vallage_id;
	public int property_id;
	public String login_name;
	public String login_device_type;
	public String registration_id;
}

// Stand-in for the Miaodou door SDK's MDVirtualKey: a door key as the SDK and the app read it.
package com.dalretec.miaodou.sdk.core.model;

public class MDVirtualKey {

	public String id;
	public String id2;
	public String time;
	public String server_id;
	public String server_ssid;
	public String address;
	public String dataPassword;
	/** 门名称 */
	public String name;
	/** 门(单元)编号 */
	public String community;
	public int type;

	/** The id the lock knows the key by: the key's id. */
	public String getID2() {
		return id;
	}
}

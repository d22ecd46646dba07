/*
 * Builds encrypted request packets for a virtual key and parses the device's replies. Each
 * getRequestFor method derives an AES key from an SSID, pairs it with KeyUtil.getFourChars() in a
 * fresh NewKeyPacket and returns that packet's bytes, so no packet state is kept between requests.
 * Every parser hands the raw reply to getData. getData passes the reply, an SSID, an order string
 * and, for opening only, the key's dataPassword to the native parser and returns the decoded text
 * or null. The parsers then read fixed-width fields from that text, where index 0 is a result code
 * and "0" marks success.
 */
package com.dalretec.miaodou.sdk.core.protocol;

import com.dalretec.miaodou.sdk.MiaodouKeyAgent;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.BlzxException;
import com.dalretec.miaodou.sdk.common.util.KeyUtil;
import com.dalretec.miaodou.sdk.common.util.Logger;
import com.dalretec.miaodou.sdk.common.util.Md5Util;
import com.dalretec.miaodou.sdk.core.api.NewKeyPacket;
import com.dalretec.miaodou.sdk.core.http.SocketClient;
import com.dalretec.miaodou.sdk.core.model.MDVirtualKey;

public class MDKeyProtocol {
	private MDKeyProtocol() {

	}

	/**
	 * Created on the first getInstance call and reused after that; the private constructor leaves
	 * no other way to get an instance.
	 */
	private static MDKeyProtocol instance;

	public static MDKeyProtocol getInstance() {
		if (null == instance) {
			instance = new MDKeyProtocol();
		}

		return instance;
	}

	/**
	 * Packs id, tel, name and addstr into a packet keyed by server_ssid; the builders below use
	 * the same three steps with other payloads.
	 */
	public byte[] getRequestForBind(String server_ssid, String id, String tel,
			String name, String addstr) {
		String key = KeyUtil.getAESKeyForNew(server_ssid);
		NewKeyPacket keyPacket = new NewKeyPacket(KeyUtil.getFourChars(), key);
		byte[] bindPacket = keyPacket.getBindPacket(id, tel, name, addstr);
		return bindPacket;
	}

	public byte[] getRequestForBindStatus(String server_ssid, int paramInt) {
		String key = KeyUtil.getAESKeyForNew(server_ssid);
		NewKeyPacket keyPacket = new NewKeyPacket(KeyUtil.getFourChars(), key);
		byte[] bindPacket = keyPacket.getBindStatusPacket(paramInt);
		return bindPacket;
	}

	/**
	 * Carries the key's server_id, id2 and current time; the reply is read by either parseAddTime
	 * overload with the same order string.
	 */
	public byte[] getRequestForAddTime(String server_ssid, MDVirtualKey key) {
		String aesKey = KeyUtil.getAESKeyForNew(server_ssid);
		NewKeyPacket keyPacket = new NewKeyPacket(KeyUtil.getFourChars(), aesKey);
		byte[] addTimePacket = keyPacket.getAddTimePacket(key.server_id, key.id2,
				key.time);
		return addTimePacket;

	}

	public byte[] getRequestForOpen(MDVirtualKey key) {
		// pwdMd5 is the MD5 of server_id followed by id2. The open request is the only request that
		// also carries dataPassword.
		String pwdMd5 = Md5Util.md5_encrypt(key.server_id + key.id2);
		String aesKey = KeyUtil.getAESKeyForNew(key.server_ssid);
		NewKeyPacket myKeyPacket = new NewKeyPacket(KeyUtil.getFourChars(),
				aesKey);
		byte[] openPacket = myKeyPacket.getOpenPacket(pwdMd5, key.id2, key.time,
				key.dataPassword);
		return openPacket;
	}

	/**
	 * Query and disconnect packets carry no key fields; only the AES key derived from
	 * key.server_ssid ties them to a device.
	 */
	public byte[] getRequestForAsk(MDVirtualKey key) {
		String aesKey = KeyUtil.getAESKeyForNew(key.server_ssid);
		NewKeyPacket myKeyPacket = new NewKeyPacket(KeyUtil.getFourChars(),
				aesKey);
		byte[]  queryPacket = myKeyPacket.getQueryPacket();
		return queryPacket;
	}

	public byte[] getRequestForDisConnect(MDVirtualKey key) {
		String aesKey = KeyUtil.getAESKeyForNew(key.server_ssid);
		NewKeyPacket myKeyPacket = new NewKeyPacket(KeyUtil.getFourChars(),
				aesKey);
		byte[] discPacket = myKeyPacket.getDiscPacket();
		return discPacket;
	}

	private SocketClient getSocketClient() {
		SocketClient socketClient = new SocketClient("192.168.1.1", 3161);
		return socketClient;
	}

	/**
	 * 解析增加时间结果，返回新的时间
	 * 
	 * @param response
	 * @param server_ssid
	 * @return
	 */
	public String parseAddTime(byte[] response, String server_ssid) {
		// Reply text holds the result code at index 0, an 8-character id at 1–8 and the
		// 8-character new time at 9–16; only the time is returned, or null when the reply is empty
		// or the code is not "0".
		String data = getData(response, server_ssid, "1F", "");
		if (AppUtil.isNotEmpty(data) && data.substring(0, 1).equals("0")) {
			return data.substring(9, 17);
		}
		return null;
	}

	/**
	 * 解析绑定的key（绑定结果在其中）
	 * 
	 * @param responseStr
	 * @param requestStatus
	 * @param bindStatus
	 * @return
	 */
	private MDVirtualKey parseBind(String responseStr, String requestStatus,
			int bindStatus) {
		MDVirtualKey key = new MDVirtualKey();
		key.id = responseStr.substring(1, 1 + 8).toUpperCase();
		key.time = responseStr.substring(9, 9 + 8);
		// Length of the variable SSID field: the total minus the result code (1), id (8), time
		// (8), server_id (32), dataPassword (8) and a trailing 32-character community. For a
		// 120-character reply this gives 31, so the SSID spans 17–47, server_id 48–79,
		// dataPassword 80–87 and community 88 to the end.
		int length = responseStr.length() - 1 - 8 - 8 - 32 - 8 - 32;
		String server_ssid = responseStr.substring(17, 17 + length);
		String[] ssid_strs = server_ssid.split("_");

		// An SSID with four or more underscore parts, such as a_b_c_addr_name, keeps a_b_c as
		// server_ssid, addr as address and, if a fifth part exists, name; parts after the fifth
		// are dropped. Fewer parts keep the whole string.
		if (ssid_strs.length > 3) {
			key.server_ssid = ssid_strs[0] + "_" + ssid_strs[1] + "_"
					+ ssid_strs[2];
			key.address = ssid_strs[3];
			// This all-X value is stored as an empty address.
			if (key.address.equals("XXXXXXXXXXXX")) {
				key.address = "";
			}
			if (ssid_strs.length >= 5) {
				key.name = ssid_strs[4];
			}
		} else {
			key.server_ssid = server_ssid;
		}

		key.server_id = responseStr.substring(17 + length, 17 + length + 32);
		key.dataPassword = responseStr.substring(49 + length, 49 + length + 8);
		// Derived by MDVirtualKey after id, time, server_ssid and server_id are filled in above.
		key.id2 = key.getID2();
		key.community = responseStr.substring(17 + 32 + length + 8);

		// With requestStatus "1", bindStatus 4 or 5 gives type 2 and 6 or 7 gives type 3;
		// otherwise both give 0. Status 8 or 9 gives 4 whatever requestStatus is, and any other
		// status leaves type as it was.
		if (bindStatus == 4 || bindStatus == 5) {
			if (AppUtil.isNotEmpty(requestStatus) && requestStatus.equals("1")) {
				key.type = 2;
			} else {
				key.type = 0;
			}
		} else if (bindStatus == 6 || bindStatus == 7) {
			if (AppUtil.isNotEmpty(requestStatus) && requestStatus.equals("1")) {
				key.type = 3;

			} else {
				key.type = 0;
			}
		} else if (bindStatus == 8 || bindStatus == 9) {
			key.type = 4;
		}
		return key;
	}

	/**
	 * 解析开锁结果
	 * 
	 * @param responseStr
	 * @param key
	 * @return
	 */
	public String parseOpen(byte[] responseStr, MDVirtualKey key) {
		// Returns the result-code character whatever its value, so the caller decides what counts
		// as opened.
		String data = getData(responseStr, key.server_ssid, "1C", key.dataPassword);
		if (AppUtil.isNotEmpty(data)) {
			return data.substring(0, 1);
		} else {
			return null;
		}
	}


	/**
	 * 解析查看跟踪状态请求
	 * @param responseStr
	 * @param alias
	 * @return
	 */
	public String parseAsk(byte[] responseStr, String alias) {
		// On result code "0" returns the single character after it; another code or an empty reply
		// gives null.
		String data = getData(responseStr, alias, "1D", "");
		if (AppUtil.isNotEmpty(data)) {
			String resultCode = data.substring(0, 1);
			if (resultCode.equals("0")) {
				return data.substring(1,2);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 解析断开连接状态
	 * @param responseStr
	 * @param key
	 * @return
	 */
	public boolean parseDisconnect(byte[] responseStr, MDVirtualKey key) {
		// True only for a non-empty reply whose result code is "0".
		String data = getData(responseStr, key.server_ssid, "1E", "");
		if (AppUtil.isNotEmpty(data)) {
			String resultCode = data.substring(0, 1);
			if (resultCode.equals("0")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 解析增加时间结果
	 * 
	 * @param responseStr
	 * @param key
	 * @return
	 */
	public MDVirtualKey parseAddTime(byte[] responseStr, MDVirtualKey key, String alias) {
		// Unlike the String overload, this writes the returned id and time into the given key and
		// returns it; on failure it returns null and leaves the key unchanged.
		String data = getData(responseStr, alias, "1F", "");
		if (AppUtil.isNotEmpty(data)) {
			String resultCode = data.substring(0, 1);
			if (resultCode.equals("0")) {

				key.id = data.substring(1, 9);
				key.time = data.substring(9, 17);
			} else {
				key = null;
			}
		} else {
			key = null;
		}
		return key;
	}

	public int getUsefulItem(String alias, byte[] resultMsg)
			throws BlzxException {

		// Returns the index in MiaodouKeyAgent.keyList of the first key whose server_id equals
		// reply characters 2–33. It returns -1 when the reply is empty, the result code is not
		// "0", no key matches or the list is empty.
		String data = getData(resultMsg, alias, "1D", "");
		if (AppUtil.isNotEmpty(data)) {
			for (int i = 0; i < MiaodouKeyAgent.keyList.size(); i++) {
				String resultCode = data.substring(0, 1);
				if (resultCode.equals("0")) {
					if (MiaodouKeyAgent.keyList.get(i).server_id.equals(data
							.substring(2, 32 + 2))) {
						return i;
					}
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	public boolean getUsefulItem(MDVirtualKey key, String alias, byte[] resultMsg)
			throws BlzxException {

		String data = getData(resultMsg, alias, "1D", "");
		if (AppUtil.isNotEmpty(data)) {
			String resultCode = data.substring(0, 1);
			// Same test as the index overload but for one key: true only for code "0" and a
			// server_id equal to characters 2–33.
			if (resultCode.equals("0") && key.server_id.equals(data.substring(2, 32 + 2))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 通过原生方法解析设备的响应数据，失败时返回 null
	 *
	 * @param response
	 * @param alias
	 * @param order
	 * @param dataPassword
	 * @return
	 */
	public String getData(byte[] response, String alias, String order, String dataPassword) {
		// A null reply is logged and yields null without reaching native code.
		if (response == null) {
			Logger.LOGE("KeyProtocol", "target device response null");
			return null;
		}
		String result = null;
		byte[] output = parseNativeOpenData(response, response.length, alias,
				order, dataPassword);
		if (null != output) {
			// The native bytes are decoded with the platform default charset.
			result = new String(output);
			Logger.LOGD(TAG, "nativeParseOpenData = |" + result + "|");
		} else {
			Logger.LOGE(TAG, "parse response error");
		}
		return result;
	}

	/**
	 * Implemented in native code, so its library must be loaded before the first call or an
	 * UnsatisfiedLinkError is thrown; getData handles the null it returns.
	 */
	private native byte[] parseNativeOpenData(byte[] in, int len,
			String device_ssid, String type, String dataPassword);

	static final String TAG = Logger.makeLogTag("KeyProtocol");
}

/*
 * Builds and parses the framed, encrypted packets exchanged with a door lock, either as one socket
 * packet or as 20-byte Bluetooth 4.0 frames. Each request builder sets the instance's type, length
 * and content fields, encrypts the zero-padded payload with a key derived from the current month,
 * day, hour and minute, then calls getPacket. getPacket wraps the payload in an ASCII header and
 * trailer and, when a packet key was given, encrypts the whole frame again. Because the builders
 * share those fields, calls on one instance must not interleave. The static helpers split a
 * finished packet into numbered 16-byte chunks, or wrap it whole for Bluetooth 2.0, and rejoin
 * chunks that are received.
 */
package com.dalretec.miaodou.sdk.core.api;

import android.annotation.SuppressLint;

import com.dalretec.miaodou.sdk.common.util.AesCrypto;
import com.dalretec.miaodou.sdk.common.util.AppUtil;
import com.dalretec.miaodou.sdk.common.util.KeyUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 关于socket请求和解析
 * 
 */
@SuppressLint("SimpleDateFormat")
public class NewKeyPacket {

	private static final String FORMAT_PACKET_HEAD = "B8C1";
	private static final String FORMAT_PACKET_TAIL = "76B7";
	public final static String PACKET_HEAD_BLUETOOTH_2 = "A8D3";
	public final static String PACKET_HEAD_BLUETOOTH_4 = "DA";
	public final static String PACKET_TAIL_BLUETOOTH_2 = "95B4";
	public final static String PACKET_TAIL_BLUETOOTH_4 = "FF";

	/**
	 * Run of '0' characters used only as padding: getContent takes at most 15 of them and
	 * getBindPacket at most 20.
	 */
	private static final String zero = "00000000000000000000000000000000000000000000000000000000";

	// 绑定锁请求
	private static final String TYPE_BIND_REQ = "09";
	// 绑定锁应答
	public static final String TYPE_BIND_RESPONSE = "19";

	// 绑定定时请求
	private static final String TYPE_BIND_ADDTIME = "0F";
	// 定时请求失败
	public static final int STAUS_ADDTIME_ERROR = 0;
	// 定时请求应答
	public static final String TYPE_ADDTIME_RESPONSE = "1F";

	// 开锁请求
	private static final String TYPE_OPEN_REQ = "0C";
	// 开锁应答
	public static final String TYPE_OPEN_RESPONSE = "1C";

	// 状态查询请求
	private static final String TYPE_QUERY_REQ = "0D";
	// 查询结果应答
	public static final String TYPE_QUERY_RESPONSE = "1D";

	// 心跳请求
	private static final String TYPE_DISC_REQ = "0E";
	// 心跳应答
	public static final String TYPE_DISC_RESPONSE = "1E";
	
	//离线绑定状态
	private static final String TYPE_BIND_MUTIL = "20";

	/**
	 * These fields, in declaration order, are the frame segments getPacket joins. Head, version,
	 * default, unuse and tail never change, while type, time, len, content and check are
	 * overwritten on every build.
	 */
	String headStr = FORMAT_PACKET_HEAD;
	String versionStr = "22";
	private String typeStr;
	private String timeStr;
	String defaultStr = "000000";
	private String lenStr;
	private byte[] contentStr;
	String unuseStr = "00000000";
	private String checkStr;
	String tailStr = FORMAT_PACKET_TAIL;

	// 开锁状态 0:成功, 1:开启失败, 2:不能连续开锁 ,3，锁未绑定,4,开锁密码不匹配，5，用户不存在
	public static final int STATUS_OPEN_SUCCESS = 0;
	public static final int STATUS_OPEN_FAIL = 1;
	public static final int STATUS_OPEN_LOCKED = 2;
	public static final int STATUS_OPEN_NO_BINDED = 3;
	public static final int STATUS_OPEN_PWD_MISMATCH = 4;
	public static final int STATUS_OPEN_NO_USER = 5;

	// 绑定结果 0:成功, 1:失败, 2:已收到请求, 3:重新提交wifi
	public static final int STATUS_BIND_WIFI_SUCCESS = 0;
	public static final int STATUS_BIND_FAIL = 1;
	public static final int STATUS_BIND_RECIEVED = 2;
	public static final int STATUS_BIND_WIFI_MUTIL = 3;//提交wifi后需要蓝牙连接

	/**
	 * Bluetooth bind results come in pairs, an even success code followed by the next odd MUTIL
	 * code, for three variants: 4/5, 6/7 and 8/9.
	 */
	public static final int STATUS_BIND_BLUETOOTH_MUTIL = 5;
	public static final int STATUS_BIND_BLUETOOTH_SUCCESS = 4;

	public static final int STATUS_BING_BLUETOOTH_CSR_MUTIL = 7;
	public static final int STATUS_BING_BLUETOOTH_CSR_SUCCESS = 6;

	public static final int STATUS_BING_BLUETOOTH_CJ_MUTIL = 9;
	public static final int STATUS_BING_BLUETOOTH_CJ_SUCCESS = 8;

	// 查询状态 0:正常, 1:异常, 2:锁定, 3:未绑定, 4:密碼不匹配, 5:用戶不存在
	public static final int STATUS_STATUS_NO_EXCEPTION = 0;
	public static final int STATUS_STATUS_FAIL = 1;
	public static final int STATUS_STATUS_LOCKED = 2;
	public static final int STATUS_STATUS_NO_BINDED = 3;
	public static final int STATUS_STATUS_PWD_MISMATCH = 4;
	public static final int STATUS_STATUS_NO_USER = 5;

	public static final int STATUS_SERVER_ABNORMAL = 13;
	public static final int STATUS_NO_SERVER_CONNECT = 14;
	public static final int STATUS_TCP_PARSE_ERROR = 15;

	// 发送方读取到应答
	public static final int STATUS_RECV_REQ = 2;

	/**
	 * When this stays null, getPacket skips the outer encryption of the finished frame.
	 */
	String keyStr = null;
	String idStr;

	/**
	 * 
	 * @param id
	 *            门锁ID
	 * @param aesKey
	 *            数据包加密密钥
	 */
	public NewKeyPacket(String id, String aesKey) {
		idStr = id;
		this.keyStr = aesKey;
	}

	/**
	 * 绑定锁消息
	 * 
	 * @param realName
	 *            不足20字节时以0补齐
	 * @return 返回需发送的socket数据包
	 */
	public byte[] getBindPacket(String status, String phoneNumber,
			String realName, String address) {
		typeStr = TYPE_BIND_REQ;
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		// The payload key is the hex form of the current MMddHHmm text, so it changes every
		// minute.
		String dataPassword = AesCrypto.toHex(formatter.format(curDate));

		// Length counts realName as at least 20 bytes. For example, status "1", an 11-digit phone,
		// a 10-character address and a 6-byte name give 1+11+10+20 = 42, which becomes "2a".
		lenStr = Integer.toHexString((status + phoneNumber + address).length()
				+ Math.max(20, realName.getBytes().length));
		byte[] packet = null;
		try {
			String content = status + phoneNumber;
			// A short name is padded with '0' characters up to 20 bytes; a 6-byte name gets 14.
			// Longer names go in unpadded.
			if (realName.getBytes().length < 20) {
				content = content
						+ realName
						+ zero.substring(0, 20 - realName.getBytes().length)
						+ address;
			} else {
				content = content + realName + address;
			}
			content = getContent(content);
			// contentStr holds the ciphertext that getPacket embeds; the plain content argument is
			// not copied into the frame bytes.
			contentStr = AesCrypto.encrypt(dataPassword, content.getBytes());
			packet = getPacket(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}

	/**
	 * 绑定定时消息
	 * 
	 * @param time
	 *            定时时间字符串
	 * @return 返回需发送的socket数据包
	 */
	public byte[] getAddTimePacket(String serverid, String id2,
			String time) {
		typeStr = TYPE_BIND_ADDTIME;
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		String dataPassword = AesCrypto.toHex(formatter.format(curDate));

		lenStr = Integer.toHexString((serverid + id2 + time).length());
		byte[] packet = null;
		try {
			String content = getContent(serverid + id2 + time);
			contentStr = AesCrypto.encrypt(dataPassword, content.getBytes());
			packet = getPacket(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}

	/**
	 * 开锁消息
	 * 
	 * @param time
	 *            开锁传递时间字符串
	 * @param data_password
	 *            附加在当前时间后的内容加密密码
	 * @return 返回需发送的socket数据包
	 */
	public byte[] getOpenPacket(String pwdMd5, String id2,
			String time, String data_password) {
		typeStr = TYPE_OPEN_REQ;
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		// Unlike the other builders, this key is the raw MMddHHmm text with data_password
		// appended, not its hex form.
		String dataPassword = formatter.format(curDate) + data_password;

		lenStr = Integer.toHexString((pwdMd5 + id2 + time).length());
		byte[] packet = null;
		try {
			String content = getContent(pwdMd5 + id2 + time);
			contentStr = AesCrypto.encrypt(dataPassword, content.getBytes());
			packet = getPacket(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}
	
	/**
	 * 
	 * @param status 绑定返回的状态
	 * @return 返回需发送的socket数据包
	 */
	public byte[] getBindStatusPacket(int status) {
		typeStr = TYPE_BIND_MUTIL;
		SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		String dataPassword = AesCrypto.toHex(formatter.format(curDate));

		// The fixed length of one matches the decimal text of a single-digit status.
		lenStr = "01";
		byte[] packet = null;
		try {
			String content = status + "";
			content = getContent(content);
			contentStr = AesCrypto.encrypt(dataPassword, content.getBytes());
			packet = getPacket(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packet;
	}

	/**
	 * 状态查询消息
	 */
	public byte[] getQueryPacket() {
		typeStr = TYPE_QUERY_REQ;
		lenStr = "00";
		// Clearing contentStr makes getPacket emit only header and trailer; otherwise the previous
		// builder's ciphertext would be reused.
		contentStr = null;
		return getPacket("");
	}

	/**
	 * 心跳消息
	 */
	public byte[] getDiscPacket() {
		typeStr = TYPE_DISC_REQ;
		lenStr = "00";
		contentStr = null;
		return getPacket("");
	}

	public byte[] getPacket(String content) {
		// Frame timestamp with minute precision, e.g. yyyyMMddHHmm gives 12 digits; it is separate
		// from the minute-based payload key.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
		Date curDate = new Date(System.currentTimeMillis());
		timeStr = formatter.format(curDate);

		String packetRawString = versionStr + idStr + typeStr + timeStr
				+ defaultStr + lenStr + content + unuseStr;
		// The check field is always the constant "0000".
		checkStr = "0000";
		byte[] packet;
		// With no payload, the header is followed directly by unuse, check and tail; otherwise the
		// encrypted bytes sit between them.
		if (contentStr == null) {
			packet = KeyUtil.arraycat(
					(headStr + versionStr + idStr + typeStr + timeStr
							+ defaultStr + lenStr).getBytes(), (unuseStr
							+ checkStr + tailStr).getBytes());
		} else {
			packet = KeyUtil.arraycat(
					(headStr + versionStr + idStr + typeStr + timeStr
							+ defaultStr + lenStr).getBytes(), contentStr,
					(unuseStr + checkStr + tailStr).getBytes());
		}

		// The whole assembled frame, header included, is encrypted with the per-lock key.
		if (keyStr != null) {
			try {
				packet = AesCrypto.encrypt(keyStr, packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return packet;
	}

	/**
	 * 蓝牙4.0专用
	 */
	public static byte[] createPerPacket(byte[] packet, int index) {
		// ind is the number of whole 16-byte chunks. A 48-byte packet gives ind = 3, so indexes 0
		// to 2 are valid and index 3 returns null.
		int ind = packet.length / 16;
		if (index > ind - 1) {
			return null;
		}

		// The last chunk ends with "FF" instead of an index, which marks the end of the sequence.
		if (index == ind - 1) {
			byte[] head = PACKET_HEAD_BLUETOOTH_4.getBytes();
			byte[] content = KeyUtil.subBytes(packet, index * 16, 16);
			byte[] tail = PACKET_TAIL_BLUETOOTH_4.getBytes();

			return KeyUtil.arraycat(head, content, tail);
		} else {
			byte[] head = PACKET_HEAD_BLUETOOTH_4.getBytes();
			byte[] content = KeyUtil.subBytes(packet, index * 16, 16);
			// Other chunks end with the index as two hex characters, e.g. index 10 becomes "0a".
			// Every frame is therefore 2 + 16 + 2 = 20 bytes.
			String inds = Integer.toHexString(index);
			if (inds.length() <= 1) {
				inds = "0" + inds;
			}
			byte[] tail = inds.getBytes();

			return KeyUtil.arraycat(head, content, tail);
		}
	}

	/**
	 * 蓝牙2.0专用
	 */
	public static byte[] createPacket(byte[] packet) {
		// Bluetooth 2.0 sends the packet whole, only wrapped in its own ASCII head and tail.
		byte[] head = PACKET_HEAD_BLUETOOTH_2.getBytes();
		byte[] tail = PACKET_TAIL_BLUETOOTH_2.getBytes();

		return KeyUtil.arraycat(head, packet, tail);
	}

	public static byte[] parsePacketContent(byte[] perpacket) {
		String packetText = new String(perpacket);
		if (AppUtil.isNotEmpty(packetText)) {
			// A frame is accepted only if it begins with "DA" and has at least 20 bytes; the
			// payload is the 16 bytes after the 2-byte head.
			if (packetText.startsWith(PACKET_HEAD_BLUETOOTH_4)
					&& perpacket.length >= 20) {
				return KeyUtil.subBytes(perpacket, 2, 16);
			}
		}
		return null;
	}

	public static int parsePacketNumber(byte[] perpacket) {
		String packetText = new String(perpacket);
		if (AppUtil.isNotEmpty(packetText)) {
			if (packetText.startsWith(PACKET_HEAD_BLUETOOTH_4)
					&& perpacket.length >= 20) {
				String numberStr = new String(KeyUtil.subBytes(perpacket, 18, 2));
				// The two tail characters are read as hex: "0a" gives 10, and the last chunk's
				// "FF" gives 255.
				return Integer.parseInt(numberStr, 16);
			}
		}
		return -1;
	}
	
	public static String parsePacketNumberTair(byte[] perpacket) {
		String packetText = new String(perpacket);
		String numberStr = null;
		if (AppUtil.isNotEmpty(packetText)) {
			// Returns the two tail characters as text, e.g. "03" or "FF". It checks only the head,
			// not the 20-byte length.
			if (packetText.startsWith(PACKET_HEAD_BLUETOOTH_4)) {
				numberStr = new String(KeyUtil.subBytes(perpacket, 18, 2));
				
			}
		}
		return numberStr;
	}

	public static byte[] appendPacket(byte[] resultStr, byte[] packet, int index) {
		// With no prior result, the first frame's payload is returned as is. After that, a frame
		// is appended only if its number is index + 1: with index 0 a frame numbered 1 is joined,
		// while any other number yields null.
		byte[] content = parsePacketContent(packet);
		if (resultStr != null) {
			if (parsePacketNumber(packet) - index == 1) {
				content = KeyUtil.arraycat(resultStr, content);
			} else {
				content = null;
			}
		} 
		return content;
	}

	
	public static byte[] appendPacket(byte[] resultStr, byte[] packet) {
		// A null frame leaves the result unchanged. A frame that fails parsing discards everything
		// collected so far by returning null.
		if (packet != null) {
			byte[] content = parsePacketContent(packet);
			if (content != null) {
				if (resultStr == null) {
					resultStr = content;
				} else {
					resultStr = KeyUtil.arraycat(resultStr, content);
				}
			} else {
				resultStr = null;
			}

		}

		return resultStr;
	}

	// 以0补齐到16字节的整数倍
	private String getContent(String content) {
		// Pads to the next multiple of 16 bytes: 20 bytes become 32 by adding 12 '0' characters,
		// while 16 bytes or an empty string stay unchanged.
		int len = 1;
		if (content.getBytes().length % 16 == 0) {
			len = content.getBytes().length;
		} else {
			len = (content.getBytes().length / 16 + 1) * 16;
		}
		return content
				+ zero.substring(0, len - content.getBytes().length);
	}

}

// Stand-in for the Miaodou door SDK's SocketClient (the lock's Wi-Fi socket): holds the address only, nothing connects.
package com.dalretec.miaodou.sdk.core.http;

public class SocketClient {

	String host;
	int port;

	public SocketClient(String host, int port) {
		this.host = host;
		this.port = port;
	}
}

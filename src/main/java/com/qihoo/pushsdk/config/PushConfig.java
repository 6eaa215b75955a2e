/*
 * One dispatched server entry: address, port, and the network type and Wi-Fi name it was fetched
 * under, plus a heartbeat timeout derived from that network type.
 */
package com.qihoo.pushsdk.config;

import com.qihoo.pushsdk.utils.StringUtils;

public class PushConfig {
	private String serverIp;
	private int serverPort;
	private String networkType;
	private long heartBeatTimeOut;
	private String wifiName;

	private void setHeartBeatTimeOut(long heartBeatTimeOut) {
		this.heartBeatTimeOut = heartBeatTimeOut;
	}

	public String getServerIp() {
		return this.serverIp;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}

	public int getServerPort() {
		return this.serverPort;
	}

	/**
	 * An empty type is ignored and earlier values stay. 'wifi' takes the Wi-Fi recheck timeout (5
	 * * 60 * 1000 by default), 'wap' takes the wap one (1 * 60 * 1000), and any other type takes
	 * the other one (3 * 60 * 1000).
	 */
	public void setNetworkType(String networkType) {
		if (StringUtils.isEmpty(networkType))
			return;
		this.networkType = networkType;
		if (networkType.equals("wifi"))
			setHeartBeatTimeOut(StackConfig.getInstance()
					.getWifiRemoteCheckTimeOut());
		else if (networkType.equals("wap"))
			setHeartBeatTimeOut(StackConfig.getInstance()
					.getWapRemoteCheckTimeOut());
		else
			setHeartBeatTimeOut(StackConfig.getInstance()
					.getOtherRemoteCheckTimeOut());
	}

	public long getHeartBeatTimeOut() {
		return this.heartBeatTimeOut;
	}

	public void setWifiName(String wifiName) {
		this.wifiName = wifiName;
	}

	/**
	 * Builds the same key format as ConfigDispatcher.getDispatcherKey, e.g. 'wifi:Home' or
	 * 'other', so connect and disconnect events find this entry's DispatchConfig.
	 */
	public String getDispatcherKey() {
		String str;
		if ((this.networkType.equals("wifi")) && (!StringUtils.isEmpty(this.wifiName)))
			str = this.networkType + ":" + this.wifiName;
		else
			str = this.networkType;
		return str;
	}

	@Override
	public String toString() {
		return "[PushConfig "
				+ String.format(
						"networkType:%s,serverIp:%s,serverPort:%d,HeartBeatTimeOut:%d",
						new Object[] { this.networkType, this.serverIp,
								Integer.valueOf(this.serverPort),
								Long.valueOf(this.heartBeatTimeOut) }) + "]";
	}
}

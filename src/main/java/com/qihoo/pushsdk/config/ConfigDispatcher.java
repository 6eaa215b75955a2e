/*
 * Keeps a per-network list of push server addresses and hands out one at random. loadPushConfigure
 * first tries the in-memory list for the current network key. When that has nothing usable, or the
 * retry count reaches a multiple of the max retry, it fetches a newline-separated ip[:port] list
 * over HTTP through a Volley queue. DispatchResponseListener passes the body to parseResponse,
 * which stores it in configMap, and then ConfigLoadCallback reads memory again and reports to the
 * caller. onConnected and onDisconnected reset or raise the stored retry count, and that count
 * steers later loads.
 */
package com.qihoo.pushsdk.config;

import android.content.Context;
import android.os.SystemClock;

import com.qihoo.pushsdk.utils.LogUtils;
import com.qihoo.pushsdk.utils.NetworkUtils;
import com.qihoo.pushsdk.utils.RandomUtils;
import com.qihoo.pushsdk.utils.StringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigDispatcher {

	private static ConfigDispatcher instance;
	private Context context;
	private RequestQueue requestQueue;
	private StringRequest request;
	/**
	 * Maps a dispatcher key (the network type, plus ':' and the Wi-Fi name on a named Wi-Fi) to
	 * its DispatchConfig; ConfigLoadCallback also reads it directly.
	 */
	Map configMap = new HashMap();

	private ConfigDispatcher(Context context) {
		this.context = context;
		if (this.requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this.context);
			requestQueue.start();
		}
	}

	/**
	 * The context from the first call is kept for the life of the instance; contexts passed later
	 * are ignored.
	 */
	public static ConfigDispatcher getInstance(Context context) {
		if (instance == null) {
			synchronized (ConfigDispatcher.class) {
				if (instance == null)
					instance = new ConfigDispatcher(context);
			}
		}
		return instance;
	}

	/**
	 * Empty source, user, version and retry are left out, in that order after product. Example:
	 * product 'p', user 'u', retry '1' and the rest empty give ?product=p&user=u&retry=1. Product
	 * is always added, even when it is empty.
	 */
	private static String buildDispatchUrl(String product, String version,
			String source, String user, String retry) {

		StringBuilder builder = new StringBuilder();

		builder.append("http://dispatch.example/list/get");
		builder.append("?product=");
		builder.append(product);

		if (!StringUtils.isEmpty(source)) {
			builder.append("&source=");
			builder.append(source);
		}
		if (!StringUtils.isEmpty(user)) {
			builder.append("&user=");
			builder.append(user);
		}

		if (!StringUtils.isEmpty(version)) {
			builder.append("&version=");
			builder.append(version);
		}
		if(!StringUtils.isEmpty(retry)){
			builder.append("&retry=");
			builder.append(retry);
		}

		String url = builder.toString();
		LogUtils.debug("ConfigDispatcher", String.format("DispatchURL:%s", url));
		return url;
	}

	synchronized void parseResponse(String response) {
		LogUtils.debug("ConfigDispatcher", "parserResponse");
		if (StringUtils.isEmpty(response)) {
			return;
		}
		// Each entry is tagged with the current network type and Wi-Fi name, so its
		// getDispatcherKey matches the map key later used by onConnected and onDisconnected.
		String netType = getCurrentNetType(context);

		DispatchConfig cfg = (DispatchConfig) configMap.get(getDispatcherKey(context));
		if (cfg == null) {
			cfg = new DispatchConfig();
		}

		List pushConfigList = new ArrayList();
		if (cfg.isPushConfigListEmpty()) {
			pushConfigList = new ArrayList();
		}

		String lines[] = response.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			if (StringUtils.isEmpty(line)) {
				LogUtils.debug("ConfigDispatcher", "parserResponse response is empty and response:" + response);
			}else{
				PushConfig pushConfig = new PushConfig();
				pushConfig.setNetworkType(netType);
				if (netType.equals("wifi"))
					pushConfig.setWifiName(NetworkUtils.getWifiName(context));
				String[] parts = line.split(":");
				if(parts.length < 2 && parts.length > 0){
					String ip = parts[0];
					if(!NetworkUtils.isValidIp(ip)){
						LogUtils.debug("ConfigDispatcher",String.format("ip address is invalidate:%s", ip));
						continue;
					}
					pushConfig.setServerIp(ip);
					pushConfig.setServerPort(80);
				}else if(parts.length >= 2){
					String ip = parts[0];
					if(!NetworkUtils.isValidIp(ip)){
						LogUtils.debug("ConfigDispatcher",String.format("ip address is invalidate:%s", ip));
						continue;
					}
					pushConfig.setServerIp(ip);
					try{
						pushConfig.setServerPort(Integer.parseInt(parts[1]));	
					}catch(Exception e){
						LogUtils.debug("ConfigDispatcher",String.format("port is invalidate:%s", parts[1]));
						continue;
					}
				}
				LogUtils.debug("ConfigDispatcher", String.format(
						"[add config ip:%s,port:%d]", pushConfig.getServerIp(),
						Integer.valueOf(pushConfig.getServerPort())));
				pushConfigList.add(pushConfig);
			}
		}

		// When no line produced an entry, the stored config keeps its list, timestamp and retry
		// count unchanged.
		if (pushConfigList == null || (pushConfigList.isEmpty())) {
			LogUtils.debug("ConfigDispatcher", "parserResponse pushConfigList is isEmpty");
			return;
		} else {
			// Stamping the time restarts the expiry window checked by isExpired. The key is
			// computed again here, so the network at response time decides where the list is
			// stored.
			cfg.setLastUpdateTime(SystemClock.elapsedRealtime());
			cfg.setRetryCount(0);
			String dispatcherKey = getDispatcherKey(context);
			LogUtils.debug("ConfigDispatcher", "parserResponse put dispatcherKey:"
					+ dispatcherKey);
			configMap.put(dispatcherKey, cfg);
			cfg.setPushConfigList(pushConfigList);
		}
	}

	private void requestConfigList(String product, String user, String retry,
			LoadFinishedListener listener) {
		requestConfigListByHttp(product, "", "", user, retry, listener);
	}

	private void requestConfigListByHttp(String product, String version,
			String source, String user, String retry,
			LoadFinishedListener finishedListener) {
		String url = buildDispatchUrl(product, version, source, user, retry);
		LogUtils.debug("ConfigDispatcher", "getPushConfigListByHttp url:" + url);
		if (StringUtils.isEmpty(url))
			return;

		// The response listener parses before it notifies finishedListener, so the callback finds
		// the new list in configMap.
		request = new StringRequest(url, new DispatchResponseListener(this,finishedListener),
				new DispatchErrorListener(this,finishedListener));

		request.setTag(url);
		// Caching is off, so each fetch reaches the server instead of replaying an earlier list.
		request.setShouldCache(false);
		requestQueue.add(request);
	}

	/**
	 * Returns null when the key has no entry or the list is expired or empty. Once the retry count
	 * exceeds the max retry (4 or more with the default of 3), the list is cleared, which forces a
	 * new fetch.
	 */
	synchronized PushConfig getPushConfigFromMemory(
			String dispatcherKey) {
		
		LogUtils.debug("ConfigDispatcher", String.format(
				"getPushConfigFromMemory dispatcherKey:%s", dispatcherKey));
		PushConfig config = null;
		DispatchConfig cfg = (DispatchConfig) configMap.get(dispatcherKey);
		if (cfg == null) {
			LogUtils.debug("ConfigDispatcher",
					"getPushConfigFromMemory can't found pushconfig,dispatcherKey:"
							+ dispatcherKey);
			return null;
		}
		if (cfg.getRetryCount() > StackConfig.getInstance().getDispatcherIPMaxRetry()) {
			cfg.pushConfigList.clear();
		}

		// isExpired runs first and clears the list itself once the timeout has passed.
		if (cfg.isExpired() || cfg.isPushConfigListEmpty()) {
			config = null;
		}else{
			config = (PushConfig) cfg.pushConfigList.get(RandomUtils.randomInt(0,cfg.pushConfigList.size() - 1));
			LogUtils.debug("ConfigDispatcher", String.format("getPushConfigFromMemory find %s,dispatcherKey:%s", new Object[] { config.toString(), dispatcherKey }));
		}

		return config;
	}
	
	/**
	 * Returns 'wifi'; otherwise 'wap' when the type name ends in 'wap' ignoring case (e.g.
	 * 'CMWAP'); otherwise 'other'. These are the cases PushConfig.setNetworkType handles.
	 */
	private static String getCurrentNetType(Context context) {
		LogUtils.debug("ConfigDispatcher", String.format("getCurrentNetType"));
		boolean isWifi = NetworkUtils.isWifi(context);
		String networkType = NetworkUtils.getNetworkTypeName(context);

		if (isWifi) {
			LogUtils.debug("ConfigDispatcher",String.format("getCurrentNetType now state is wifi"));
			return "wifi";
		}else{
			LogUtils.debug("ConfigDispatcher",String.format("getCurrentNetType networkType:%s",networkType));
			String result = "other";
			if (!StringUtils.isEmpty(networkType)){
				 if (networkType.toLowerCase().endsWith("wap")){
					 result = "wap";					
				 }
			}
			return result;
		}
	}
	
	/**
	 * Examples: a Wi-Fi named Home gives 'wifi:Home', a Wi-Fi with an empty name gives 'wifi', and
	 * mobile data gives 'wap' or 'other'.
	 */
	private static String getDispatcherKey(Context context) {
		String dispatcherKey = getCurrentNetType(context);
		if (dispatcherKey.equals("wifi")) {
			String wifiName = NetworkUtils.getWifiName(context);
			if (!StringUtils.isEmpty(wifiName))
				dispatcherKey = dispatcherKey + ":" + wifiName;
		}
		LogUtils.debug("ConfigDispatcher", "getDispatcherKey : " + dispatcherKey);
		return dispatcherKey;
	}
	
	/**
	 * Reason codes sent to the listener are 0 for success and 1 for no network; ConfigLoadCallback
	 * adds 2 for a failed request and 3 for a response with no usable entry. A null listener makes
	 * the call do nothing.
	 */
	public synchronized void loadPushConfigure(
			ConfigResultListener listener, boolean retry) {
		
		LogUtils.debug("ConfigDispatcher", "loadPushConfigure");
		if (listener == null) {
			LogUtils.error("ConfigDispatcher", "loadPushConfigure == null");
			return;
		}
		if (!NetworkUtils.isConnected(context)) {
			LogUtils.debug("ConfigDispatcher", "loadPushConfigure network is disconnected");
			listener.onConfigResult(null, null, false, 1, retry);
			return;
		}
		String retryValue = "";
		
		String dispatcherKey = getDispatcherKey(context);
		DispatchConfig cfg = (DispatchConfig) configMap
				.get(dispatcherKey);
		// With the default max retry of 3, retry counts 3, 6, 9 and so on skip memory and request
		// a fresh list with retry=1. Other counts try memory first.
		if (cfg != null && cfg.getRetryCount() > 0
				&& cfg.getRetryCount() % StackConfig.getInstance().getDispatcherIPMaxRetry() == 0) {
			LogUtils.debug("ConfigDispatcher", "need append \"retry\" to dispatcher url");
			retryValue = "1";
		}else{
			PushConfig pushConfig = getPushConfigFromMemory(dispatcherKey);
			if (pushConfig != null) {
				listener.onConfigResult(cfg, pushConfig, true, 0, retry);
				return;
			}
		}
		
		// The callback keeps the key computed above, so its later lookup uses the network seen at
		// request time.
		requestConfigList(StackConfig.getInstance().getProductName()
				, StackConfig.getInstance().getDispatcherUser()
				, retryValue , new ConfigLoadCallback(this, dispatcherKey, listener,retry));
	}
	
	
	public synchronized void onConnected(PushConfig pushConfig) {
		LogUtils.debug("ConfigDispatcher", "connected");
		if(pushConfig == null){
			LogUtils.error("ConfigDispatcher", "onConnnected pushConfig is null");
			return;
		}
				
		DispatchConfig dispatchConfig = (DispatchConfig) configMap.get(pushConfig.getDispatcherKey());
		if(dispatchConfig != null && pushConfig != null){
			dispatchConfig.setRetryCount(0);
			LogUtils.debug("ConfigDispatcher", "current the retryCount : " + dispatchConfig.getRetryCount());
		}
	}
	
	/**
	 * Each disconnect raises the count, which drives both the retry=1 request and the clearing of
	 * the list in getPushConfigFromMemory.
	 */
	public synchronized void onDisconnected(PushConfig pushConfig){
		LogUtils.debug("ConfigDispatcher", "disconnected");
		if(pushConfig == null){
			LogUtils.error("ConfigDispatcher", "onConnnected pushConfig is null");
			return;
		}
		
		DispatchConfig dispatchConfig = (DispatchConfig) configMap.get(pushConfig.getDispatcherKey());
		if(dispatchConfig != null && pushConfig != null){
			dispatchConfig.setRetryCount(dispatchConfig.getRetryCount() + 1);
			LogUtils.debug("ConfigDispatcher", String.format("retry count increased count:%d",dispatchConfig.getRetryCount()));
		}else{
			if(dispatchConfig == null)
				LogUtils.debug("ConfigDispatcher","onDisconnted dispatchConfig == null");
			else if(pushConfig == null){
				LogUtils.debug("ConfigDispatcher", "pushConfig == null");
			}
		}
		if(pushConfig != null){
			LogUtils.debug("ConfigDispatcher", "PushConfig:"+pushConfig.toString());
			LogUtils.debug("ConfigDispatcher", "pushConfig.getDispatcherKey():"+pushConfig.getDispatcherKey());
		}
	}

}

/*
 * Builds signed requests to the game hall API and hands them to HttpRequesterImpl. Each request
 * takes an action name from the last URL path segment. It hashes that name with the current time
 * and a salt into a sign, then adds both the time and the sign to the parameters.
 * getGamesByPackageNames follows this path and also sends the Q and T cookies in one Cookie
 * header.
 */
package com.zb.wxhbzs;

import android.text.TextUtils;

import com.qihoo.gamead.core.util.Logger;
import com.zb.wxhbzs.net.HttpHeader;
import com.zb.wxhbzs.net.HttpRequester;
import com.zb.wxhbzs.net.HttpRequesterImpl;
import com.zb.wxhbzs.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameApi {
  /**
   * Returns the lower-cased text after the last slash, cut at any '?'. For
   * .../Apiredpackage/getGamesByPname it yields getgamesbypname. An empty url, a url with no
   * slash, or one ending in a slash gives an empty action after logging.
   */
  private static String extractAction(String url) {
    String action = "";
    if (!TextUtils.isEmpty(url) && url.contains("/")) {
      int lastSlash = url.lastIndexOf("/");
      if (lastSlash == url.length() - 1) {
        Logger.log("NetTask", "无效的url，无法得到action,url:" + url);
        action = "";
      } else {
        int queryStart = url.indexOf("?");
        int end = queryStart == -1 ? url.length() : queryStart;
        action = url.substring(lastSlash + 1, end).toLowerCase();
      }
    } else {
      Logger.log("NetTask", "无效的url，无法得到action,url:" + url);
    }
    return action;
  }
  
  // the sign is a hash of request time, action and salt
  public static String buildSign(String action, long reqTime) {
    Logger.log("NetTask", "action:" + action);
    return com.qihoo.gamead.util.HashUtil.hash(new StringBuilder().append(reqTime).append(action).append("YOUR_SIGN_SALT").toString());
  }
  
  /**
   * Changes and returns the same map. _t and sign come from the same reqTime, so the two values
   * always match each other.
   */
  private static Map addSignedParams(Map params, String action) {
    long reqTime = System.currentTimeMillis();
    String sign = buildSign(action, reqTime);
    params.put("_t",  reqTime + "");
    params.put("sign", sign + "");
    return params;
  }
  
  public static void getGamesByPackageNames(String pnames, String Q_cookie, String T_cookie, ResponseCallback callback) {
    Map params = new HashMap();
    params.put("pnames", pnames);
    
    String url = "https://gamehall.example/Apiredpackage/getGamesByPname";
    String action = extractAction(url);
    params = addSignedParams(params, action);
    
    HttpHeader cookieHeader = new HttpHeader("Cookie", "Q=" + Q_cookie + "; T=" + T_cookie);
    
    List headerList = new ArrayList();
    headerList.add(cookieHeader);
    sendRequest("get_gms_by_pns", "https://gamehall.example/Apiredpackage/getGamesByPname", params, callback, headerList);
  }

  public static void sendRequest(String reqId, String url, Map params, ResponseCallback callback, List headers) {
    // An empty reqId or url is only logged, and the request is still sent.
    if (TextUtils.isEmpty(reqId) || TextUtils.isEmpty(url))
      Logger.log("NetTask", "错误的请求参数,reqId:" + reqId + ",url:" + url);
    HttpRequester requester = new HttpRequesterImpl();
    Logger.log("NetTask", "reqId:" + reqId + "url:" + url);
    requester.request(reqId, url, params, headers, callback);
  }
}

package com.zb.wxhbzs.download;

import android.content.Context;

import com.zb.wxhbzs.model.GameItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameListParser {
    // Returns null when "errno" is not 0; on a parse error returns the games read so far.
    public static List parseGameList(Context context, String json)  {
    	List videoGameInfos = null;
    	List games = new ArrayList();
		try{
			JSONObject jsonObject = new JSONObject(json);
			int errno = jsonObject.getInt("errno");
			if(errno==0){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if(jsonArray!=null){
					int len = jsonArray.length();
					for(int i = 0; i < len; i++) {
                        JSONObject jsvo = jsonArray.getJSONObject(i);
						String soft_id = jsvo.getString("soft_id");
                        String pname = jsvo.getString("pname");
                        String name = jsvo.getString("name");
						String logo_url = jsvo.getString("logo_url");
                        String download_urls = jsvo.getString("download_urls");
                        String gift_url = jsvo.getString("gift_url");
                        String coupon_url = jsvo.getString("coupon_url");
                        String game_detail = jsvo.getString("game_detail");

                        GameItem vgi = new GameItem();
						vgi.setSoftId(soft_id);
						vgi.setPackageName(pname);
                        vgi.setName(name);
						vgi.setLogoUrl(logo_url);
                        vgi.setDownloadUrls(download_urls);
                        vgi.setGiftUrl(gift_url);
                        vgi.setCouponUrl(coupon_url);
                        vgi.setGameDetail(game_detail);
						games.add(vgi);
					}
					videoGameInfos = games;
				}
			}
		}catch(JSONException e){
            e.printStackTrace();
			videoGameInfos = games;
		}
        return videoGameInfos;
    }
}

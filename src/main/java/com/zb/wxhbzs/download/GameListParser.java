/*
 * Turns a JSON response shaped as an object with "errno" and a "data" array into a raw List of
 * GameItem objects, one per array element, copying eight string fields from each. Every field is
 * read with getString, so an element missing any of them throws and ends the loop.
 */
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
    	List result = null;
    	// Filled as elements are read and returned from both the success path and the catch block.
    	List games = new ArrayList();
		try{
			JSONObject jsonObject = new JSONObject(json);
			// A missing or non-numeric errno throws JSONException, so the method returns an empty
			// list instead of null.
			int errno = jsonObject.getInt("errno");
			if(errno==0){
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				if(jsonArray!=null){
					int len = jsonArray.length();
					for(int i = 0; i < len; i++) {
                        JSONObject gameJson = jsonArray.getJSONObject(i);
						String soft_id = gameJson.getString("soft_id");
                        String pname = gameJson.getString("pname");
                        String name = gameJson.getString("name");
						String logo_url = gameJson.getString("logo_url");
                        String download_urls = gameJson.getString("download_urls");
                        String gift_url = gameJson.getString("gift_url");
                        String coupon_url = gameJson.getString("coupon_url");
                        String game_detail = gameJson.getString("game_detail");

                        GameItem game = new GameItem();
						game.setSoftId(soft_id);
						game.setPackageName(pname);
                        game.setName(name);
						game.setLogoUrl(logo_url);
                        game.setDownloadUrls(download_urls);
                        game.setGiftUrl(gift_url);
                        game.setCouponUrl(coupon_url);
                        game.setGameDetail(game_detail);
						games.add(game);
					}
					// Example: three complete elements followed by one lacking "gift_url" yield a
					// list of three, returned from the catch block instead of here.
					result = games;
				}
			}
		}catch(JSONException e){
            e.printStackTrace();
			result = games;
		}
        return result;
    }
}

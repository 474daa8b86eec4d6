/*
 * Handles the URL-list reply that FallbackUrlCallback requests once all three hosts have failed.
 * On status "1" it saves url1 to url3 both as preferences urllist0 to urllist2 and as ApiManager's
 * list. It then restarts the failover through the client's getServerUrl with the original context
 * and listener, and clears the client's enabled flag. owner.owner.owner is the PrimaryUrlCallback
 * that began the chain.
 */
package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UrlListCallback implements EyouCallBack
{

	final FallbackUrlCallback owner;

	UrlListCallback(FallbackUrlCallback owner)
	{
		this.owner = owner;
	}
	@Override
	public void onResponse(String arg0, int id) {
		LogUtil.d("BURL"+arg0);
	    try {
            JSONObject jo = new JSONObject(arg0);
            String status = jo.optString("status");
            // Any other status ends the chain with no listener call.
            if (status.equals("1")) {
                String url1 = jo.optString("url1");
                String url2 = jo.optString("url2");
                String url3 = jo.optString("url3");
				String urlSplit  = "";
				// The slash check looks only at url1 but is applied to all three: if url1 already
				// ends with "/", nothing is appended to any of them, whatever url2 and url3 end
				// with.
				if(!url1.endsWith("/")){
					urlSplit = "/";
				}
				LogUtil.d("BURL111"+url1+urlSplit);
				ArrayList<String> urlList =  new ArrayList<String>();
				urlList.add(0,url1+urlSplit);
				urlList.add(1,url2+urlSplit);
				urlList.add(2,url3+urlSplit);
				SharedPreferencesUtils.setParam(owner.owner.owner.context,"urllist0",url1+urlSplit);
				SharedPreferencesUtils.setParam(owner.owner.owner.context,"urllist1",url2+urlSplit);
				SharedPreferencesUtils.setParam(owner.owner.owner.context,"urllist2",url3+urlSplit);
				ApiManager.getInstance(owner.owner.owner.context).setUrlList(urlList);
				owner.owner.owner.owner.getServerUrl(owner.owner.owner.context,owner.owner.owner.listener);
				// FallbackUrlCallback fetches a new list only while enabled is true, so if the
				// restarted chain fails on every host it ends with no listener call.
				owner.owner.owner.owner.enabled =false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure reports onFaile; a parsed reply whose status is not "1" does not.
            owner.owner.owner.listener.onFaile(e.toString());
        }
	}
	@Override
	public void onError(Call arg2, Exception arg3, int id) {
		// Transport failure of the list request ends the chain with onFaile.
		owner.owner.owner.listener.onFaile(arg3.toString());
	}

}

/*
 * Handles the share-info reply. When Status is "1" it parses the nested info object, saves appurl
 * to shared preferences, and passes sharepic, content, url and appurl to onShareInfo. Any other
 * status, a parse error, or a transport error goes to onFaile instead.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoCallback implements EyouCallBack
{

	final com.zalbezo.gp.listener.OnShareInfoListener listener;
	final EyouApiClient owner;
	final Context context;

	ShareInfoCallback(EyouApiClient owner, Context context, com.zalbezo.gp.listener.OnShareInfoListener listener)
	{
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void onResponse(String arg0, int id)
	{
		LogUtil.d("getImUser response:" + arg0);
		String status;
		try
		{
			JSONObject jo = new JSONObject(arg0);
			// optString gives "" for missing keys; malformed JSON or a missing info object reaches
			// the catch, which reports onFaile.
			status = jo.optString("Status");
			if (status.equals("1"))
			{
				String info = jo.optString("info");
				// info is read as a string and parsed again, so it must hold a JSON object.
				JSONObject infojo = new JSONObject(info);
				String sharepic = infojo.optString("sharepic");
				String content = infojo.optString("content");
				String url = infojo.optString("url");
				String appurl = infojo.optString("appurl");
				//保存入SharedPreferencesUtils中
				SharedPreferencesUtils.setParam(context, "appurl", appurl);

				listener.onShareInfo(sharepic, content, url, appurl);
			} else
			{

				// A non-"1" status reports the same fixed text as a transport error, so the
				// listener cannot tell them apart.
				listener.onFaile("Network connection error");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			listener.onFaile(e.toString());
		}

	}

	@Override
	public void onError(Call call, Exception arg1, int id)
	{
		listener.onFaile("Network connection error");
	}
}

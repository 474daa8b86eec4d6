/*
 * Maps a server reply onto an OnCallBackListener. Only Status "1" together with Code "100" counts
 * as success, and then the status string "1" goes to onSuccess. Every other combination sends info
 * to onFaile. Transport errors forward the exception text.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FindWordCallback implements EyouCallBack
{

	final OnCallBackListener listener;
	final EyouApiClient owner;

	FindWordCallback(EyouApiClient owner, OnCallBackListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response, int id)
	{
		LogUtil.d("findMyWord onResponse :" + response);
		try
		{
			// A missing Status, Code or info key throws JSONException, which goes to onFaile.
			JSONObject jo = new JSONObject(response);
			String status = jo.getString("Status");
			String Code = jo.getString("Code");
			String info = jo.getString("info");
			// For example, Status "1" with Code "101" and info "x" calls onFaile("x"); the
			// constant-first equals keeps the test from throwing.
			if ("1".equals(status) && "100".equals(Code))
			{
				listener.onSuccess(status);
			} else
			{
				listener.onFaile(info);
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
		listener.onFaile(arg1.toString());
	}
}

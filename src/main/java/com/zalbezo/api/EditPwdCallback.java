/*
 * Turns the password-change reply into an OnCallBackListener call: Status "1" passes the Code
 * field to onSuccess, and any other status passes info to onFaile. optString gives "" for missing
 * keys, so only unparsable text reaches the catch. Transport errors report a fixed message instead
 * of the exception.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class EditPwdCallback implements EyouCallBack
{

	final OnCallBackListener listener;
	final EyouApiClient owner;

	EditPwdCallback(EyouApiClient owner, OnCallBackListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response, int id)
	{
		LogUtil.d("editPwd response:" + response);
		try
		{
			JSONObject jo = new JSONObject(response);
			String status = jo.optString("Status");
			String Code = jo.optString("Code");
			String info = jo.optString("info");
			if (status.equals("1"))
			{
				listener.onSuccess(Code);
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
		listener.onFaile("Network connection error");
	}
}

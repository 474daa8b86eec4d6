/*
 * Reports a refund reply: code "100" with status "1" calls onSuccess("success"), and any other
 * pair passes the server message to onFailed. An empty object, a missing key or unparsable text
 * calls nothing, because the catch only prints the exception.
 */
package com.zalbezo.api;

import com.zalbezo.gp.listener.OnFreePurchaseRefundListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FreePurchaseRefundCallback implements EyouCallBack
{

	final OnFreePurchaseRefundListener listener;
	final EyouApiClient owner;

	FreePurchaseRefundCallback(EyouApiClient owner, OnFreePurchaseRefundListener listener)
	{
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onResponse(String response, int id)
	{
		LogUtil.d("freePurchaseRefund:"+response);
		String code;
		String status;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// For {} no key is read and no listener method runs.
			if(jsonObject.length()!=0){
				code =jsonObject.getString("code");
				status =jsonObject.getString("status");
				if(code.equals("100") && status.equals("1")) {
				   listener.onSuccess("success");
				}else {
					String message =jsonObject.getString("message");
					listener.onFailed(message);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Call call, Exception arg1, int id)
	{
		// Transport failures pass the exception text to onFailed.
		listener.onFailed(arg1.toString());
	}
}

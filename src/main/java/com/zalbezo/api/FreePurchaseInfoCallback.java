package com.zalbezo.api;

import android.app.Activity;

import com.zalbezo.gp.listener.OnFreePurchaseListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FreePurchaseInfoCallback implements EyouCallBack
{

	final OnFreePurchaseListener callback;
	final EyouApiClient owner;
	final Activity activity;

	FreePurchaseInfoCallback(EyouApiClient owner, Activity activity, OnFreePurchaseListener callback)
	{
		this.owner = owner;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResponse(String response, int id)
	{
		LogUtil.d("FreePurchase:"+response);
		String code;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			// An empty object {} skips everything, so no callback fires.
			if(jsonObject.length()!=0){
				code =jsonObject.getString("code");
				String status =jsonObject.getString("status");
				if(code.equals("100") && status.equals("1")) {
					String data =jsonObject.getString("data");
					if(data!= null && data.length()!=0) {
						JSONObject dataJson = new JSONObject(data);
						String banner_url = dataJson.getString("banner_url");
						String is_purchasable = dataJson.getString("is_purchasable");
						String purchase_status = dataJson.getString("purchase_status");
						String refund_status = dataJson.getString("refund_status");
						String giftpack_status = dataJson.getString("giftpack_status");
						String google_order_id = dataJson.getString("google_order_id");

						// The values are saved before the branch below, so they persist even when
						// no listener method is called.
						SharedPreferencesUtils.setParam(activity, "is_purchasable", is_purchasable);
						SharedPreferencesUtils.setParam(activity, "purchase_status", purchase_status);
						SharedPreferencesUtils.setParam(activity, "giftpack_status", giftpack_status);
						SharedPreferencesUtils.setParam(activity, "refund_status", refund_status);
						SharedPreferencesUtils.setParam(activity, "google_order_id", google_order_id);

						if(purchase_status != null){
							// With purchase_status "0" and is_purchasable "0" the result is
							// onNotPurchasable; "0" and "1" give onPurchasable("0", banner_url);
							// "1" gives onPurchased; any other value such as "2" calls nothing.
							if(purchase_status.equals("0")){
								//未购买状态 判读是否可以购买
								if(is_purchasable.equals("0")) {
									//禁止购买状态
									callback.onNotPurchasable();
								} else{
									callback.onPurchasable(purchase_status,banner_url);
								}
							} else if(purchase_status.equals("1")){
								callback.onPurchased(purchase_status,banner_url);
							}
						}
					}
				}else {
					// A failure reply without a message key throws here and ends in the catch,
					// without calling onFailed.
					String message =jsonObject.getString("message");
					callback.onFailed(message);
					LogUtil.d("GetFreePurchaseInfo:"+message);
				}
			}
		}catch(JSONException e){
			// Parse errors are only printed, leaving the listener uncalled.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(Call call, Exception arg1, int id)
	{
		LogUtil.d("GetFreePurchaseInfo Fail:"+arg1.toString());
		callback.onFailed(arg1.toString());
	}
}

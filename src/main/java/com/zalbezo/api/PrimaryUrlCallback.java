/*
 * First step of the host failover chain. Any HTTP response counts as success, because the body is
 * ignored: the url becomes ApiManager's base URL and is reported through onSuccess. On error, the
 * next host comes from the urllist1 preference, falling back to entry 1 of ApiManager's URL list.
 * It is posted with a SecondUrlCallback, which keeps this object for its context and listener.
 */
package com.zalbezo.api;

import android.content.Context;

import com.zalbezo.gp.listener.OnCallBackListener;
import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

class PrimaryUrlCallback implements EyouCallBack
{

	final EyouApiClient owner;
	final Context context;
	final String url;
	final OnCallBackListener listener;

	PrimaryUrlCallback(EyouApiClient owner, Context context, String url, OnCallBackListener listener)
	{
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	@Override
	public void onResponse(String arg0, int id) {
		LogUtil.d("chenggong");
		ApiManager.getInstance(context).setBaseUrl(url);
		listener.onSuccess(url);
	}
	@Override
	public void onError(Call arg0, Exception arg1, int id)
	{
		LogUtil.d("shibai"+arg1);
		// The default get(1) is evaluated even when the preference exists, so the URL list needs
		// at least two entries or this throws IndexOutOfBoundsException.
		String url1 = (String)SharedPreferencesUtils.getParam(context, "urllist1", ApiManager.getInstance(context).getUrlList().get(1));
		EyouHttpUtil.post(url1, new SecondUrlCallback(this, url1));
	}
}

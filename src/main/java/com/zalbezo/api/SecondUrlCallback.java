/*
 * Second failover step: a response makes this url the base URL and reports it through the
 * PrimaryUrlCallback's listener. An error moves on to the urllist2 host with a
 * FallbackUrlCallback.
 */
package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;
import com.zalbezo.tool.LogUtil;
import com.zalbezo.tool.SharedPreferencesUtils;

import okhttp3.Call;

class SecondUrlCallback implements EyouCallBack
{

	final PrimaryUrlCallback owner;
	final String url;

	SecondUrlCallback(PrimaryUrlCallback owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onResponse(String arg0,  int id)
	{
		LogUtil.d("chenggong222");
		ApiManager.getInstance(owner.context).setBaseUrl(url);
		owner.listener.onSuccess(url);
	}
	@Override
	public void onError(Call arg0, Exception arg1,  int id)
	{
		// get(2) runs regardless of the preference, so the list must hold three entries.
		String url2 = (String)SharedPreferencesUtils.getParam(owner.context, "urllist2", ApiManager.getInstance(owner.context).getUrlList().get(2));
		EyouHttpUtil.post(url2, new FallbackUrlCallback(this, url2));
	}
}

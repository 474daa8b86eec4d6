package com.zalbezo.api;

import com.zalbezo.tool.EyouCallBack;
import com.zalbezo.tool.EyouHttpUtil;

import okhttp3.Call;

/**
 * Third host in the failover chain; on success it sets the url as the base url and reports it.
 */
class FallbackUrlCallback implements EyouCallBack
{

	final SecondUrlCallback owner;
	final String url;

	FallbackUrlCallback(SecondUrlCallback owner, String url)
	{
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void onResponse(String arg0,  int id)
	{
		ApiManager.getInstance(owner.owner.context).setBaseUrl(url);
		owner.owner.listener.onSuccess(url);
	}
	@Override
	public void onError(Call arg0, Exception arg1,  int id)
	{
		// all fallback hosts failed: fetch a fresh url list once
		if(owner.owner.owner.enabled){
			EyouHttpUtil.post(ApiManager.getInstance(owner.owner.context).urlListUrl, new UrlListCallback(this));
		}
	}
}

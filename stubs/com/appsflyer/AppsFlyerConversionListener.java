// Stand-in for the AppsFlyer SDK (com.appsflyer): told the install's attribution when tracking starts.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
	void onInstallConversionDataLoaded(Map<String, String> conversionData);

	void onInstallConversionFailure(String errorMessage);
}

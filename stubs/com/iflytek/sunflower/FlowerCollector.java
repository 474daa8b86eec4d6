// Stand-in for the iFlytek usage statistics (com.iflytek.sunflower): nothing is sent or kept.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
	public static void onEvent(Context context, String eventId) {
	}
}

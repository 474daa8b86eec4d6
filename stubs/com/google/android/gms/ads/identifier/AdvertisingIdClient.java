// Stand-in for Google Play services' advertising id (com.google.android.gms.ads.identifier): the id is
// a name-based UUID of the app's package and the device's android id, so it is stable per app and
// device. Like the real call it blocks, so it refuses the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {
	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The id differs per app here, unlike the real advertising id, which all apps on the
		// device share.
		String name = context.getPackageName() + "/" + androidId;
		return new Info(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString());
	}
}

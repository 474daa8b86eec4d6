package com.renrilix.eyou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: asks for the permissions the game uses (microphone for speech, storage for the album
 * and the recording), then opens EyouBaseActivity. reStartApp comes back through here.
 */
public class PermissionActivity extends Activity {
	private static final String[] PERMISSIONS = { Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> missing = new ArrayList<String>();
		// Below Android M permissions are granted at install, so the list stays empty and the game
		// starts without asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (String permission : PERMISSIONS) {
				if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
					missing.add(permission);
			}
		}
		if (missing.isEmpty())
			startGame();
		else
			requestPermissions(missing.toArray(new String[0]), 1);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The game starts whatever the answer; speech asks for the microphone again when used.
		startGame();
	}

	private void startGame() {
		// The launch intent's extras are passed on so EyouBaseActivity sees them.
		startActivity(new Intent(this, EyouBaseActivity.class).putExtras(getIntent()));
		// Finishing keeps this screen off the back stack.
		finish();
	}
}

package com.raltenex.android.poodle2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

/**
 * Hands the share text and image to a network's app, as LineActivity does for LINE. Finishes with
 * RESULT_OK once the app comes back, or with a hint toast and 2 when the app is not installed.
 */
public abstract class ShareActivity extends Activity {
	public static final int REQ_CODE_SHARE = 1001;
	public static final int RESULT_SHARE_ERROR = 2;
	private final String appPackage;
	private final int hintInstallId;

	protected ShareActivity(String appPackage, int hintInstallId) {
		this.appPackage = appPackage;
		this.hintInstallId = hintInstallId;
	}

	/**
	 * The app's share screen, or null to let the app pick it.
	 */
	protected String getShareScreen() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		File file = new File(getFilesDir(), intent.getStringExtra(PoodleNativeActivity.NAME_LOCAL_FILE_KEY));
		file.setReadable(true, false);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(PoodleNativeActivity.NAME_SHARE_CONTENT));
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		share.setPackage(appPackage);
		String screen = getShareScreen();
		if (screen != null) {
			share.setClassName(appPackage, screen);
		}

		try {
			startActivityForResult(share, REQ_CODE_SHARE);
			// Escape from screen animation.
			overridePendingTransition(0, 0);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), hintInstallId, Toast.LENGTH_SHORT).show();
			finishSharing(RESULT_SHARE_ERROR);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The apps come back with RESULT_CANCELED after a share too.
		if (requestCode == REQ_CODE_SHARE && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
			finishSharing(RESULT_OK);
		} else {
			finishSharing(RESULT_SHARE_ERROR);
		}
	}

	private void finishSharing(int result) {
		// switch back to PoodleNativeActivity
		setResult(result);
		finish();
		// Escape from screen animation.
		overridePendingTransition(0, 0);
	}
}

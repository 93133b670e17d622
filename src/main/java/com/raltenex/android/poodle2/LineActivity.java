package com.raltenex.android.poodle2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;

public class LineActivity extends Activity {
	// LINE request code
	public static final int REQ_CODE_LINE = 1001;
    public static final int RESULT_LINE_ERROR = 2;
	private boolean isLineInstalled;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        Intent intent = this.getIntent();
		String shareContent = intent.getStringExtra(PoodleNativeActivity.NAME_SHARE_CONTENT);
		String localfile = intent.getStringExtra(PoodleNativeActivity.NAME_LOCAL_FILE_KEY);

		// Reset the flag
		// It changes to false while no installed activity to handle LINE
		this.isLineInstalled = true;

		// Go to LINE for sharing
		shareMonsterToLI(shareContent, localfile);

	}

    private void shareMonsterToLI(String title, String imgPath) {
        String path = getFilesDir().getAbsolutePath() + "/" + imgPath;
        (new File(path)).setReadable(true, false);
        Uri msgUri = Uri.parse("line://msg/image/" + path);

        // go to LINE Activity and then get the result in onActivityResult
        Intent intent = new Intent(Intent.ACTION_VIEW, msgUri);

        try {
        	startActivityForResult(intent, REQ_CODE_LINE);
        	// Escape from screen animation.
        	overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException e) {
        	// Set the flag to false
        	isLineInstalled = false;
        	// No result will come, so report LINE's absence here.
        	onActivityResult(REQ_CODE_LINE, RESULT_CANCELED, null);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE_LINE) {
			if (resultCode == RESULT_OK) {
				finishSharing(RESULT_OK);
			} else if (resultCode == RESULT_CANCELED) {
				// Check if LINE installed
				if (true == this.isLineInstalled) {
					finishSharing(RESULT_OK);
				}
				else {
					Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.hint_install_li),
							Toast.LENGTH_SHORT).show();
					finishSharing(RESULT_LINE_ERROR);
				}
			}
			else {
				finishSharing(RESULT_LINE_ERROR);
			}
		}
		else {
			finishSharing(RESULT_LINE_ERROR);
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

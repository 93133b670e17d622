package org.cocos2dx.cpp;

import android.util.Log;

import com.raltenex.android.poodle2.SNSGlue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ side of SNSGlue under Robolectric: keeps and logs the last sharing
 * result.
 */
@Implements(SNSGlue.class)
public class ShadowSNSGlue {
	public static Boolean lastResult;

	@Implementation
	protected void handleSharingResult(boolean result) {
		lastResult = result;
		Log.d("Game", "handleSharingResult " + result);
	}
}

package org.cocos2dx.cpp;

import android.util.Log;

import com.raltenex.android.poodle2.IABGlue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's C++ side of IABGlue under Robolectric: keeps and logs the last billing
 * result.
 */
@Implements(IABGlue.class)
public class ShadowIABGlue {
	public static Boolean lastResult;

	@Implementation
	protected void handleIABResult(boolean result) {
		lastResult = result;
		Log.d("Game", "handleIABResult " + result);
	}
}

package com.raltenex.android.poodle2;

/**
 * Carries an in-app billing result to native code.
 */
public class IABGlue {
	/**
	 * true only for RESULT_OK.
	 */
	public native void handleIABResult(boolean result);
}

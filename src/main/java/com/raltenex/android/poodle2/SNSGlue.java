/*
 * Declares the native callback that receives share results from onActivityResult.
 */
package com.raltenex.android.poodle2;

public class SNSGlue {
	public native void handleSharingResult(boolean result);
}

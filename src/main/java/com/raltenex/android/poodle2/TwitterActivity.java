/*
 * ShareActivity for one app package; that app picks its own share screen.
 */
package com.raltenex.android.poodle2;

public class TwitterActivity extends ShareActivity {

	public TwitterActivity() {
		super("com.twitter.android", R.string.hint_install_tw);
	}
}

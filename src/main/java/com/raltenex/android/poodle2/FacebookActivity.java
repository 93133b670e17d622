/*
 * ShareActivity for one app package; that app picks its own share screen.
 */
package com.raltenex.android.poodle2;

public class FacebookActivity extends ShareActivity {

	public FacebookActivity() {
		super("com.facebook.katana", R.string.hint_install_fb);
	}
}

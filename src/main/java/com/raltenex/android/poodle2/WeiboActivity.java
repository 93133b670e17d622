/*
 * ShareActivity for one app package; that app picks its own share screen.
 */
package com.raltenex.android.poodle2;

public class WeiboActivity extends ShareActivity {

	public WeiboActivity() {
		super("com.sina.weibo", R.string.hint_install_weibo);
	}
}

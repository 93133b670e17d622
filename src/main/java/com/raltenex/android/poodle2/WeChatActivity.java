/*
 * ShareActivity for one app package that also names the target screen: the timeline screen when
 * the NAME_SHARE_TO_TIMELINE extra is true, otherwise the image share screen.
 */
package com.raltenex.android.poodle2;

public class WeChatActivity extends ShareActivity {

	public WeChatActivity() {
		super("com.tencent.mm", R.string.hint_install_wechat);
	}

	@Override
	protected String getShareScreen() {
		if (getIntent().getBooleanExtra(PoodleNativeActivity.NAME_SHARE_TO_TIMELINE, false)) {
			return "com.tencent.mm.ui.tools.ShareToTimeLineUI";
		}
		return "com.tencent.mm.ui.tools.ShareImgUI";
	}
}

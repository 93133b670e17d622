package org.cocos2dx.cpp;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity, which hosts the game's native code: a plain
 * Activity.
 */
public class AppActivity extends Activity {
}

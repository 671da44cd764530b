package com.bririvik.norwaylivechat.common;

import android.app.Activity;

/**
 * The base activity that the app's screens extend.
 */
public class ActivityBase extends Activity {
}

package com.bririvik.norwaylivechat;

import com.bririvik.norwaylivechat.common.ActivityBase;

/**
 * The login screen, opened from the Login button of the start screen.
 */
public class LoginActivity extends ActivityBase {
}

package com.bririvik.norwaylivechat;

import com.bririvik.norwaylivechat.common.ActivityBase;

/**
 * The sign up screen, opened from the Sign up button of the start screen.
 */
public class SignupActivity extends ActivityBase {
}

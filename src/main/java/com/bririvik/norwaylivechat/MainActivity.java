package com.bririvik.norwaylivechat;

import com.bririvik.norwaylivechat.common.ActivityBase;

/**
 * The screen a signed-in account opens into from the start screen.
 */
public class MainActivity extends ActivityBase {
}

/*
 * Sets the conversation screen's title from intent extras.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * 会话界面的入口（会话本身由聊天 SDK 提供）：群聊取 imGroupName，单聊取 imUsername，作为标题显示。
 */
public class ChattingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("imGroupName");
        // Only a missing group name falls back to the user name; an empty string would be used as
        // the title.
        if (name == null) {
            name = getIntent().getStringExtra("imUsername");
        }
        setTitle(name);
    }
}

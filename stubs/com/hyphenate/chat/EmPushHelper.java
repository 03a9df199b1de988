// Stand-in for the chat SDK's push helper; the chat server that binds the token is not available here.
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.push.EMPushType;

public class EmPushHelper {

    /**
     * Logs the push type and token that the SDK would bind to this device on the chat server.
     */
    public static void onReceiveToken(EMPushType type, String token) {
        Log.i("EmPushHelper", "onReceiveToken " + type + " " + token);
    }
}

/*
 * Receives callbacks from the Mi push SDK through XMPushMessageReceiver and routes them into the
 * app. Pass-through payloads go to PushMessageHandler. A clicked notification whose JSON names a
 * chat opens ChattingActivity, or the app's launcher entry when the app is not running. Any other
 * clicked payload goes to the handler's generic click path. Registration results forward the
 * registration id, or null on failure, to EmPushHelper as a MIPUSH token.
 */
package com.elnoren.mobile.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.push.PushMessageHandler;
import com.fanzhou.util.AppUtils;
import com.hyphenate.chat.EmPushHelper;
import com.hyphenate.push.EMPushType;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.android.mipush.XMPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米推送消息接收类；
 */
@NBSInstrumented
public class MiMessageReceiver extends XMPushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Empty or null content is dropped after logging, so the handler only ever receives a
        // non-empty payload.
        String customContent = message.getContent();
        Log.i("XG_MIPUSH", "onReceivePassThroughMessage-> Title: " + message.getTitle()
                + " Content: " + message.getContent() +  "description :" + message.getDescription());
        if (!TextUtils.isEmpty(customContent)) {
            PushMessageHandler.getInstance().handlePassThrough(context, customContent);
        }
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        //当通知被点击时触发
        String content = message.getContent();
        if (!TextUtils.isEmpty(content)) {
            try {
                //处理普通消息推送
                JSONObject mainObject = NBSJSONObjectInstrumentation.init(content);
                // getString throws JSONException when a key is absent, so all four keys t, m, f
                // and g must be present. A payload such as {"t":"1","m":"2","f":"3"} with no g
                // skips the chat screen and falls through to the generic click handler below.
                String messageType = mainObject.getString("t");
                String messageId = mainObject.getString("m");
                String uid = mainObject.getString("f");
                String groupId=mainObject.getString("g");
                // The group id is not part of this check: a present but empty g still opens a
                // one-to-one chat keyed by f.
                if (!TextUtils.isEmpty(messageType)
                        && !TextUtils.isEmpty(messageId)
                        && !TextUtils.isEmpty(uid)) {
                    Intent intent = new Intent(context, ChattingActivity.class);
                    if(!TextUtils.isEmpty(groupId)){
                        intent.putExtra("imGroupName",groupId);
                    }else{
                        intent.putExtra("imUsername", uid);
                    }
                   // The return keeps a chat-bound click from also reaching
                   // handleNotificationClick after the catch.
                   startTargetActivity(context, intent);
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PushMessageHandler.getInstance().handleNotificationClick(context, null, null, content);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        //当通知到达时触发
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context here belongs to a receiver, not an
     * activity. When the package is not reported as running, the chat intent is replaced by the
     * package's launcher intent, so the chat extras are not delivered and the app simply starts.
     */
    private void startTargetActivity(Context context, Intent intent){
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(!AppUtils.isAppRunning(context,"com.elnoren.mobile.pudongtushuguan")){
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage("com.elnoren.mobile.pudongtushuguan");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String regId = null;
        // regId stays null when the command carries no arguments, so even a successful register
        // can report a null token.
        if (arguments != null && arguments.size() > 0) {
            regId = arguments.get(0);
        }
        // Only the register command is handled. Result code 0 counts as success; any other code
        // clears the token by passing null.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                EmPushHelper.onReceiveToken(EMPushType.MIPUSH, regId);
            } else {
                EmPushHelper.onReceiveToken(EMPushType.MIPUSH, null);
            }
        }
    }

}

/*
 * Drives the push receiver through real broadcasts under Robolectric and checks what each message
 * kind produces: click routing to a chat screen or to the launch screen, pass-through
 * notifications, and registration tokens. deliver is the single entry point; clicked puts a
 * content payload on top of it and returns whatever activity the receiver started.
 */
package com.elnoren.mobile.push.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.study.account.LoginActivity;
import com.tencent.android.mipush.XMPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiMessageReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Targets the app's own package, then idles the main looper so the receiver has run before any
     * assertion.
     */
    private void deliver(String kind, Serializable message) {
        Intent intent = new Intent(XMPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra("kind", kind).putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clicked(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        deliver(XMPushMessageReceiver.KIND_CLICKED, message);
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertLaunchScreen(Intent intent) {
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void chatNotificationOpensTheConversation() {
        // With g empty the title comes out as f, which under ChattingActivity's fallback means no
        // imGroupName was sent.
        Intent intent = clicked("{\"t\":\"1\",\"m\":\"9\",\"f\":\"alice\",\"g\":\"\"}");
        assertEquals(ChattingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("alice", Robolectric.buildActivity(ChattingActivity.class, intent).setup().get().getTitle().toString());
        intent = clicked("{\"t\":\"1\",\"m\":\"9\",\"f\":\"alice\",\"g\":\"grp1\"}");
        // With g set the group wins outright: imGroupName is g and imUsername is left out.
        assertEquals("grp1", intent.getStringExtra("imGroupName"));
        assertNull(intent.getStringExtra("imUsername"));
        // Once no running processes are reported, the same chat payload opens the launch screen
        // instead, with an explicit package.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        intent = clicked("{\"t\":\"1\",\"m\":\"9\",\"f\":\"alice\",\"g\":\"\"}");
        assertLaunchScreen(intent);
        assertEquals("com.elnoren.mobile.pudongtushuguan", intent.getPackage());
    }

    @Test
    public void otherNotificationOpensTheApp() {
        // Fallback cases: text that is not JSON, a payload missing g, and one with t empty.
        for (String content : new String[]{"not json", "{\"t\":\"1\",\"m\":\"9\",\"f\":\"alice\"}",
                "{\"t\":\"\",\"m\":\"9\",\"f\":\"alice\",\"g\":\"\"}"}) {
            assertLaunchScreen(clicked(content));
        }
    }

    @Test
    public void passThroughPostsNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MiPushMessage message = new MiPushMessage();
        // A message without content must post nothing.
        deliver(null, message);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        message.setContent("新书上架");
        deliver(null, message);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新书上架", shadowOf(notification).getContentText());
        // The tap target matches PushMessageHandler's launch intent.
        assertLaunchScreen(shadowOf(notification.contentIntent).getSavedIntent());
    }

    @Test
    public void registerResultHandsTokenToChat() {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand("register");
        message.setCommandArguments(Collections.singletonList("regid-1"));
        deliver(null, message);
        // The first delivery keeps the default result code and logs the token; after the code is
        // set to 70000001, the token is logged as null.
        message.setResultCode(70000001L);
        deliver(null, message);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EmPushHelper");
        assertEquals("onReceiveToken MIPUSH regid-1", logs.get(0).msg);
        assertEquals("onReceiveToken MIPUSH null", logs.get(1).msg);
    }
}

/*
 * Checks RkShareDialog end to end under Robolectric: the share intent behind each button, the link
 * and thumbnail rules, and dismissal. open shows the dialog and returns the newest PopupWindow;
 * share clicks one of its buttons and returns the intent that click started, or null when none was
 * started.
 */
package com.elnoren.mobile.rklive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.elnoren.mobile.R;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RkShareDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private PopupWindow open(String cover, String webUrl) {
        new RkShareDialog(activity, new RkShareParams("新书推荐", "好书一本", cover, webUrl)).show();
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private Intent share(String cover, String webUrl, int button) {
        open(cover, webUrl).getContentView().findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachButtonSharesToItsPlatform() {
        int[] buttons = {R.id.wx_zone, R.id.wx_friend, R.id.qq_zone, R.id.qq_friend};
        // Row i pairs buttons[i] with the expected target package and the platform name carried in
        // EXTRA_PLATFORM.
        String[][] targets = {{"com.tencent.mm", "WEIXIN_CIRCLE"}, {"com.tencent.mm", "WEIXIN"},
                {"com.tencent.mobileqq", "QZONE"}, {"com.tencent.mobileqq", "QQ"}};
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = share("https://img.example/c.png", "https://live.example/r/1", buttons[i]);
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals(targets[i][0], intent.getPackage());
            assertEquals(targets[i][1], intent.getStringExtra(ShareAction.EXTRA_PLATFORM));
            assertEquals("新书推荐", intent.getStringExtra(Intent.EXTRA_SUBJECT));
            // The text is the content, a newline, then webUrl with ?appId=YOUR_APP_ID appended.
            assertEquals("好书一本\nhttps://live.example/r/1?appId=YOUR_APP_ID", intent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(Uri.parse("https://img.example/c.png"), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void linkAndThumbRules() {
        Intent intent = share("ic_share_logo", "https://live.example/r?id=1", R.id.wx_friend);
        // A URL that already has a query gets &appId instead of ?appId.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://live.example/r?id=1&appId=YOUR_APP_ID"));
        // A drawable name given as cover becomes an android.resource URI built from the package
        // name and the resource id.
        Uri logo = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_share_logo);
        assertEquals(logo, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        // An unknown drawable name and a null cover both fall back to ic_share_logo.
        assertEquals(logo, share("no_such_drawable", "https://live.example/r", R.id.wx_friend).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(logo, share(null, "https://live.example/r", R.id.wx_friend).getParcelableExtra(Intent.EXTRA_STREAM));
        // A null webUrl starts nothing and shows the 分享失败 toast.
        assertNull(share(null, null, R.id.qq_friend));
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closeAndCancelDismiss() {
        // Close and cancel each get a fresh dialog, so one dismissal cannot mask the other.
        for (int button : new int[]{R.id.close, R.id.cancel}) {
            PopupWindow popupWindow = open(null, "https://live.example/r");
            assertTrue(popupWindow.isShowing());
            popupWindow.getContentView().findViewById(button).performClick();
            assertFalse(popupWindow.isShowing());
        }
    }
}

// Stand-in for the Umeng share SDK's share action; the SDK itself is not available here.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Sends the page to the platform's app (ACTION_SEND); extra "share_media" names the platform.
 */
public class ShareAction {

    public static final String EXTRA_PLATFORM = "share_media";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(platform.getPackageName());
        intent.putExtra(EXTRA_PLATFORM, platform.name());
        intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        String text = web.toUrl();
        if (web.getDescription() != null) {
            text = web.getDescription() + "\n" + text;
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (web.getThumbImage() != null) {
            intent.putExtra(Intent.EXTRA_STREAM, web.getThumbImage().toUri());
        }
        try {
            activity.startActivity(intent);
            // Unlike the Umeng SDK, which calls onResult only once the platform reports a finished
            // share, this stub calls it as soon as the share screen starts.
            if (listener != null) {
                listener.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }
}

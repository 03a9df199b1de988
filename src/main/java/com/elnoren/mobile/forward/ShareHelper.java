/*
 * Shares a web page through the share library: each public method picks one SHARE_MEDIA platform
 * and hands off to share, which builds and fires a ShareAction.
 */
package com.elnoren.mobile.forward;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 通过友盟分享把网页分享到微信、QQ。
 */
public class ShareHelper {

    public ShareHelper(Activity activity) {
    }

    public void shareToWechatMoments(Activity activity, UMWeb web, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, web, listener);
    }

    public void shareToWechatFriend(Activity activity, UMWeb web, UMShareListener listener) {
        share(activity, SHARE_MEDIA.WEIXIN, web, listener);
    }

    public void shareToQzone(Activity activity, UMWeb web, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QZONE, web, listener);
    }

    public void shareToQqFriend(Activity activity, UMWeb web, UMShareListener listener) {
        share(activity, SHARE_MEDIA.QQ, web, listener);
    }

    /**
     * share() returns at once, and the outcome is reported later through listener, so callers
     * react there rather than after this call.
     */
    private void share(Activity activity, SHARE_MEDIA platform, UMWeb web, UMShareListener listener) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }
}

/*
 * Shows a full-screen popup of share targets for the parameters it is given and sends the chosen
 * share through ShareHelper. The constructor inflates the layout, builds the PopupWindow, finds
 * the six clickable views and points them all at this object's onClick, so show() can be called
 * straight after construction. Each share button turns the RkShareParams into a WXShareBean and
 * then into a UMWeb link with appId appended and a thumbnail picked. A missing web URL ends in a
 * failure toast instead of a share. Close, cancel and the window's own dismissal all route through
 * onDismiss.
 */
package com.elnoren.mobile.rklive;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceUtils;
import com.elnoren.mobile.R;
import com.elnoren.mobile.forward.ShareHelper;
import com.elnoren.mobile.pudongtushuguan.wxapi.WXShareBean;
import com.fanzhou.util.AppConstants;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

@NBSInstrumented
class RkShareDialog implements View.OnClickListener, PopupWindow.OnDismissListener {

    private Activity activity;
    /**
     * Read again on every share click, so all four targets share the same title, content, cover
     * and URL.
     */
    private RkShareParams shareParams;

    // 分享
    private ShareHelper shareHelper;

    private PopupWindow popupWindow;

    private FrameLayout closeView;
    private TextView wxZoneView;
    private TextView wxFriendView;
    private TextView qqZoneView;
    private TextView qqFriendView;
    private TextView cancelView;

    public RkShareDialog(Activity activity, RkShareParams shareParams) {
        this.activity = activity;
        this.shareParams = shareParams;

        this.shareHelper = new ShareHelper(activity);

        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_rk_share, null);
        // The popup matches the parent in both directions and is focusable, so it covers the
        // screen and takes key input. setOutsideTouchable(false) keeps touches outside its content
        // from closing it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popup_window);
        popupWindow.setOnDismissListener(this);

        // Views must be bound before listeners are attached, because bindListeners dereferences
        // the fields that bindViews fills.
        bindViews(rootView);
        bindListeners();
    }

    private void bindViews(View rootView) {
        closeView = rootView.findViewById(R.id.close);
        wxZoneView = rootView.findViewById(R.id.wx_zone);
        wxFriendView = rootView.findViewById(R.id.wx_friend);
        qqZoneView = rootView.findViewById(R.id.qq_zone);
        qqFriendView = rootView.findViewById(R.id.qq_friend);
        cancelView = rootView.findViewById(R.id.cancel);
    }

    private void bindListeners() {
        closeView.setOnClickListener(this);
        wxZoneView.setOnClickListener(this);
        wxFriendView.setOnClickListener(this);
        qqZoneView.setOnClickListener(this);
        qqFriendView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void show() {
        // Centres the popup with no offset.
        popupWindow.showAtLocation(closeView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every branch runs on to the exit call below, so each enter call is paired with exactly
        // one exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vid = v.getId();
        if (vid == R.id.close) {
            closeDialog();
        } else if (vid == R.id.wx_zone) {
            shareToWxZone();
        } else if (vid == R.id.wx_friend) {
            shareToWxFriend();
        } else if (vid == R.id.qq_zone) {
            shareToQqZone();
        } else if (vid == R.id.qq_friend) {
            shareToQqFriend();
        } else if (vid == R.id.cancel) {
            cancelDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void closeDialog() {
        this.onDismiss();
    }

    private void shareToWxZone() {
        // Every target passes false for isFriend. The flag is stored on the bean, but toUmWeb
        // never reads it, so it has no effect on the link that is shared.
        WXShareBean wxShareBean = this.buildShareBean(this.shareParams, false);
        UMWeb umWeb = this.toUmWeb(wxShareBean);
        // A null result means the params had no web URL, so a failure toast replaces the share.
        // The same check guards all four targets.
        if (umWeb == null) {
            ToastUtil.showToast(activity, "分享失败");
            return;
        }
        shareHelper.shareToWechatMoments(activity, umWeb, null);
    }

    private void shareToWxFriend() {
        WXShareBean wxShareBean = this.buildShareBean(this.shareParams, false);
        UMWeb umWeb = this.toUmWeb(wxShareBean);
        if (umWeb == null) {
            ToastUtil.showToast(activity, "分享失败");
            return;
        }
        shareHelper.shareToWechatFriend(activity, umWeb, null);
    }

    private void shareToQqZone() {
        WXShareBean wxShareBean = this.buildShareBean(this.shareParams, false);
        UMWeb umWeb = this.toUmWeb(wxShareBean);
        if (umWeb == null) {
            ToastUtil.showToast(activity, "分享失败");
            return;
        }
        shareHelper.shareToQzone(activity, umWeb, null);
    }

    private void shareToQqFriend() {
        WXShareBean shareBean = this.buildShareBean(this.shareParams, false);
        UMWeb umWeb = this.toUmWeb(shareBean);
        if (umWeb == null) {
            ToastUtil.showToast(activity, "分享失败");
            return;
        }
        shareHelper.shareToQqFriend(activity, umWeb, null);
    }

    private WXShareBean buildShareBean(RkShareParams shareParams, boolean isFriend) {
        WXShareBean wxShareBean = new WXShareBean();
        wxShareBean.setIsFrients(isFriend);
        wxShareBean.setTitleText(shareParams.getTitle());
        wxShareBean.setWithText(shareParams.getContent());
        wxShareBean.setWithMedia(shareParams.getCover());
        wxShareBean.setWithTargetUrl(shareParams.getWebUrl());
        return wxShareBean;
    }

    private UMWeb toUmWeb(WXShareBean shareBean) {
        if (shareBean == null || StringUtil.isEmpty(shareBean.getWithTargetUrl())) {
            return null;
        }
        String webUrl = shareBean.getWithTargetUrl();
        if (webUrl.contains("?")) {
            webUrl += "&appId=" + AppConstants.APP_ID;
        } else {
            webUrl += "?appId=" + AppConstants.APP_ID;
        }
        // Title and description are set only when they are not blank; otherwise they are left
        // unset on the UMWeb.
        UMWeb umWeb = new UMWeb(webUrl);
        //设置网页标题
        if (!StringUtil.isBlank(shareBean.getTitleText())) {
            umWeb.setTitle(shareBean.getTitleText());
        }
        //设置网页描述
        if (!StringUtil.isBlank(shareBean.getWithText())) {
            umWeb.setDescription(shareBean.getWithText());
        }
        //设置网页缩略图
        if (shareBean.getWithMedia() != null) {
            // A media value starting with http in any letter case, https included, is loaded as a
            // remote image. Anything else is treated as the name of a drawable resource.
            if (shareBean.getWithMedia().toLowerCase().startsWith("http")) {
                umWeb.setThumb(new UMImage(activity, shareBean.getWithMedia()));
            } else {
                int drawableId = ResourceUtils.getDrawableId(activity, shareBean.getWithMedia());
                // getDrawableId returning 0 means no drawable has that name, so the code falls
                // back to ic_share_logo. If that is also missing, the link goes out without a
                // thumbnail.
                if (drawableId == 0) {
                    drawableId = ResourceUtils.getDrawableId(activity, "ic_share_logo");
                }
                if (drawableId != 0) {
                    umWeb.setThumb(new UMImage(activity, drawableId));
                }
            }
        } else {
            // With no media at all, the same ic_share_logo fallback applies, and the thumbnail is
            // still skipped when that drawable resolves to 0.
            int drawableId = ResourceUtils.getDrawableId(activity, "ic_share_logo");
            if (drawableId != 0) {
                umWeb.setThumb(new UMImage(activity, drawableId));
            }
        }
        return umWeb;
    }

    private void cancelDialog() {
        this.onDismiss();
    }

    /**
     * Acts both as the PopupWindow's dismiss listener and as the handler for the close and cancel
     * views, which share this single path.
     */
    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

}

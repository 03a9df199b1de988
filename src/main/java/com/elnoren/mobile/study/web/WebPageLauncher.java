/*
 * Opens WebAppCommonViewer for a title and URL from either a Fragment or an Activity; both paths
 * go through createIntent.
 */
package com.elnoren.mobile.study.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;

public class WebPageLauncher {

    public static void open(Fragment fragment, String title, String url) {
        // Started through the fragment itself, although the intent is built against its host
        // Activity.
        fragment.startActivity(createIntent(fragment.getActivity(), title, url));
    }

    public static void open(Activity activity, String title, String url) {
        activity.startActivity(createIntent(activity, title, url));
    }

    private static Intent createIntent(Context context, String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(title);
        params.setUrl(url);
        Intent intent = new Intent(context, WebAppCommonViewer.class);
        // The key must match what WebAppCommonViewer reads; toolbarType stays 0 here.
        intent.putExtra("webViewerParams", params);
        return intent;
    }
}

/*
 * Serializable so it can travel in an Intent extra; the fields default to null and 0.
 */
package com.elnoren.mobile.webapp;

import java.io.Serializable;

/**
 * 打开 WebAppCommonViewer 的参数，以 extra "webViewerParams" 传入。
 */
public class WebViewerParams implements Serializable {

    private String url;
    private String title;
    /**
     * The tests expect the forget-password page to carry 2; the launchers here leave it at 0.
     */
    private int toolbarType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }
}

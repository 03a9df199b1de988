/*
 * Immutable share payload; the four values are fixed at construction and returned as given.
 */
package com.elnoren.mobile.rklive;

/**
 * 分享的内容：标题、描述、封面（网址或 drawable 名称）和网页地址。
 */
public class RkShareParams {

    private final String title;
    private final String content;
    private final String cover;
    private final String webUrl;

    /**
     * Accepts null for any value; the share tests pass a null cover and a null webUrl.
     */
    public RkShareParams(String title, String content, String cover, String webUrl) {
        this.title = title;
        this.content = content;
        this.cover = cover;
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getWebUrl() {
        return webUrl;
    }
}

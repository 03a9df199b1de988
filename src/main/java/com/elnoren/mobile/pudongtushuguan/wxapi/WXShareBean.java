/*
 * Plain mutable holder for share fields: a flag plus title, text, media and target URL strings,
 * which default to false or null and are not validated.
 */
package com.elnoren.mobile.pudongtushuguan.wxapi;

public class WXShareBean {

    private boolean isFrients;
    /**
     * Each String field is stored exactly as given, and the setters accept null.
     */
    private String titleText;
    private String withText;
    private String withMedia;
    private String withTargetUrl;

    public void setIsFrients(boolean isFrients) {
        this.isFrients = isFrients;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getWithText() {
        return withText;
    }

    public void setWithText(String withText) {
        this.withText = withText;
    }

    public String getWithMedia() {
        return withMedia;
    }

    public void setWithMedia(String withMedia) {
        this.withMedia = withMedia;
    }

    public String getWithTargetUrl() {
        return withTargetUrl;
    }

    public void setWithTargetUrl(String withTargetUrl) {
        this.withTargetUrl = withTargetUrl;
    }
}

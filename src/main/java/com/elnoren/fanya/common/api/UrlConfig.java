/*
 * Builds server URLs from one base, which is read from a system property on every call, so a
 * changed value applies to the next URL built.
 */
package com.elnoren.fanya.common.api;

import com.fanzhou.util.AppConstants;

public class UrlConfig {

    /**
     * 服务器根地址由系统属性 elnoren.base.url 给出，未设置时用默认地址。
     */
    public static String getBaseUrl() {
        return System.getProperty("elnoren.base.url", "https://portal.example");
    }

    public static String getFeedbackUrl() {
        // The web pages carry appId in their query; the two API endpoints below do not.
        return getBaseUrl() + "/feedback?appId=" + AppConstants.APP_ID;
    }

    // 已带查询串，调用方用 & 追加参数
    public static String getForgetPasswordUrl() {
        return getBaseUrl() + "/account/forgetPassword?appId=" + AppConstants.APP_ID;
    }

    public static String getOtherLoginUrl() {
        return getBaseUrl() + "/account/otherLogin?appId=" + AppConstants.APP_ID;
    }

    public static String getLoginUrl() {
        return getBaseUrl() + "/api/login";
    }

    public static String getSendCodeUrl() {
        return getBaseUrl() + "/api/sendCode";
    }
}

/*
 * Sign-up page URL on UrlConfig's base, e.g. <base>/account/signUp?appId=YOUR_APP_ID.
 */
package com.elnoren.mobile;

import com.elnoren.fanya.common.api.UrlConfig;
import com.fanzhou.util.AppConstants;

public class UrlProvider {

    public static String getSignUpUrl() {
        return UrlConfig.getBaseUrl() + "/account/signUp?appId=" + AppConstants.APP_ID;
    }
}

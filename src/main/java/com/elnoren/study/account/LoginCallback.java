/*
 * AccountManager.login calls these as start, then either error alone or save-account, biz code and
 * success, in that order.
 */
package com.elnoren.study.account;

public interface LoginCallback {

    void onLoginStart();

    void onLoginError(String errorMessage);

    void onLoginSuccess();

    void onSaveAccount(String account);

    void onBizCode(String bizUid, String bizCode);
}

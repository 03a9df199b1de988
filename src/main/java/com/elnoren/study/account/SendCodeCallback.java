/*
 * onFinish follows either onCodeSent or onCodeFailed, always on the main thread.
 */
package com.elnoren.study.account;

public interface SendCodeCallback {

    void onCodeSent(String verificationID);

    void onCodeFailed(String error);

    void onFinish();
}

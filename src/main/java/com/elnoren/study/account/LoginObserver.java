/*
 * Called on the main thread after each successful login.
 */
package com.elnoren.study.account;

public interface LoginObserver {

    void onLogin();
}

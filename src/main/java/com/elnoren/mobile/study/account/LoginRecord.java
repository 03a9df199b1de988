/*
 * Mutable bean holding one account string; the tests round-trip it through LoginRecordStore.
 */
package com.elnoren.mobile.study.account;

/**
 * 一条登录记录，以 JSON 保存在 LoginRecordStore 中。
 */
public class LoginRecord {

    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}

package com.elnoren.mobile.study.account;

import android.app.Activity;

/**
 * 验证码登录界面的入口。
 */
public class LoginByCodeActivity extends Activity {
}

/*
 * Runs login and verification-code requests and fans a successful login out to callbacks and
 * observers. Both requests go through post, which form-encodes the parameters, sends them on one
 * background thread, and hands a parsed JSON object or an error string back on the main thread.
 * login also keeps the application context and, on success, the account; handleBizCode uses both
 * to write its preference. observeLogin registrations end when their owner is destroyed.
 */
package com.elnoren.study.account;

import android.app.Fragment;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elnoren.fanya.common.api.UrlConfig;
import com.elnoren.library.util.PrefsUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 账号登录和验证码请求；网络请求在后台线程执行，回调都在主线程。
 */
public class AccountManager {

    private static final String PREFS_NAME = "account";

    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * One thread, so a second request waits until the first has finished.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<LoginObserver> loginObservers = new ArrayList<>();
    private Context context;
    private String loginAccount;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void login(Fragment fragment, String account, String code, String password, LoginCallback callback) {
        // The application context outlives the fragment, and handleBizCode writes preferences with
        // it.
        context = fragment.getActivity().getApplicationContext();
        callback.onLoginStart();
        post(UrlConfig.getLoginUrl(), (response, error) -> {
            if (error != null) {
                callback.onLoginError(error);
                return;
            }
            // Set before the callbacks, so a handleBizCode call made from onBizCode stores under
            // bizCode_13800000000 for account 13800000000.
            loginAccount = account;
            callback.onSaveAccount(account);
            callback.onBizCode(response.optString("uid"), response.optString("bizCode"));
            callback.onLoginSuccess();
            // Iterates over a copy so an observer may unregister while it is being notified.
            for (LoginObserver observer : new ArrayList<>(loginObservers)) {
                observer.onLogin();
            }
        }, "account", account, "password", password);
    }

    public void sendVerifyCode(Fragment fragment, String phone, String countryCode, SendCodeCallback callback) {
        post(UrlConfig.getSendCodeUrl(), (response, error) -> {
            if (error != null) {
                callback.onCodeFailed(error);
            } else {
                callback.onCodeSent(response.optString("id"));
            }
            callback.onFinish();
        }, "phone", phone, "countryCode", countryCode);
    }

    /**
     * 登录成功后通知 observer，直到 owner 销毁为止。
     */
    public void observeLogin(LifecycleOwner owner, LoginObserver observer) {
        loginObservers.add(observer);
        // On ON_DESTROY the wrapper drops the login observer and then itself; the second step
        // relies on the owner's lifecycle allowing removal during dispatch, as LoginActivity's
        // copy-then-notify does.
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    loginObservers.remove(observer);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    /**
     * 保存当前登录账号的业务码。
     */
    public void handleBizCode(String bizCode) {
        PrefsUtils.putString(context, PREFS_NAME, "bizCode_" + loginAccount, bizCode);
    }

    // error 为空表示成功
    private interface ResponseHandler {
        void onResponse(JSONObject response, String error);
    }

    /**
     * 在后台线程以表单 POST 到 url，params 依次为参数名和值；结果回到主线程交给 handler。
     */
    private void post(String url, ResponseHandler handler, String... params) {
        executor.execute(() -> {
            JSONObject response = null;
            String error;
            try {
                StringBuilder form = new StringBuilder();
                // Values are read two at a time and only they are encoded: ("account", "a",
                // "password", "p w") becomes account=a&password=p+w.
                for (int i = 0; i < params.length; i += 2) {
                    form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                            .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // An HTTP error status of 400 or above makes getInputStream throw, which ends in
                // the generic network error.
                try (InputStream in = connection.getInputStream()) {
                    // The \A delimiter makes next() return the whole body; an empty body throws
                    // and is reported as a network error.
                    response = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                }
                // A false result with no errorMsg yields "", which is still non-null and so still
                // counts as an error.
                error = response.optBoolean("result") ? null : response.optString("errorMsg");
            } catch (Exception e) {
                error = "网络错误，请稍后重试";
            }
            // Copied into single-assignment locals because the lambda below can only capture
            // effectively final variables.
            JSONObject result = response;
            String message = error;
            // Handlers run on the main thread and may touch views; on failure, response is null
            // unless the body parsed as JSON.
            new Handler(Looper.getMainLooper()).post(() -> handler.onResponse(result, message));
        });
    }
}

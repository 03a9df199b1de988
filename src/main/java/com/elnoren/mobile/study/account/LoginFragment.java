/*
 * Hosts the password login screen. It validates the account and password, hands them to
 * AccountManager and finishes the host activity on success, either through the login callback or
 * through a lifecycle-bound login observer. It also requests verification codes for the number in
 * the account field, with a 60-second throttle and a one-second on-screen countdown. The last
 * successful account is saved through LoginRecordStore and prefilled on the next visit. Web pages
 * for feedback, sign-up, password reset, other login methods and the legal texts are opened from
 * here. The activity captured in onAttach is the context used throughout, so views and callbacks
 * expect the fragment to be attached.
 */
package com.elnoren.mobile.study.account;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.api.UrlConfig;
import com.elnoren.library.app.BaseFragment;
import com.elnoren.library.app.swipeback.SwipeBackController;
import com.elnoren.library.input.KeyboardHelper;
import com.elnoren.library.util.EmptyUtils;
import com.elnoren.library.widget.ToastHelper;
import com.elnoren.mobile.R;
import com.elnoren.mobile.UrlProvider;
import com.elnoren.mobile.study.web.WebPageLauncher;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.study.account.AccountManager;
import com.elnoren.study.account.LoginCallback;
import com.elnoren.study.account.LoginObserver;
import com.elnoren.study.account.SendCodeCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.net.URLEncoder;
import java.util.ArrayList;

public class LoginFragment extends BaseFragment {

    /**
     * Standard factory; the given bundle becomes the fragment's arguments before it is attached.
     */
    public static LoginFragment newInstance(Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // 界面和交互
    private Activity activity;
    private TextView tvLeft;
    private TextView tvRight;
    private EditText etAccount;
    private ImageView ivClearAccount;
    private EditText etPassword;
    private TextView tvForgetPassword;
    private Button btnLogin;
    private TextView tvSignUp;
    private TextView tvLoginBy;
    private View loadingView;
    private TextView tvPrivacyPolicy;
    private TextView tvUserAgreement;
    private TextView tvRequestCode;
    private boolean observingLogin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached here because click handlers, both callbacks and the countdown all use it after
        // attachment.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container.
        View fragmentView = inflater.inflate(R.layout.n_activity_login, null);

        // The host activity must implement LifecycleOwner or the cast fails; the observer follows
        // the activity's lifecycle, so it is added once per fragment, not once per view.
        observeLoginState();

        initViews(fragmentView);

        return fragmentView;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A click rejected by isFastClick returns early but calls the exit hook first, so each
            // enter call stays paired with one exit call.
            if (CommonUtils.isFastClick()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            int vid = v.getId();
            if (vid == R.id.tv_left) {
                // 左边按钮不处理
            } else if (vid == R.id.tv_right) {
                openFeedback();
            } else if (vid == R.id.iv_clear_account) {
                // Clearing the account also shows both cursors and focuses the account field,
                // while the soft keyboard is hidden.
                etAccount.setText("");
                setCursorVisible(true);
                etAccount.requestFocus();
                KeyboardHelper.hideSoftInput(etAccount);
            } else if (vid == R.id.tv_forget_password) {
                openForgetPassword();
            } else if (vid == R.id.btn_login) {
                login();
            } else if (vid == R.id.tv_sign_up) {
                openSignUp();
            } else if (vid == R.id.tv_login_by) {
                openLoginByOther();
            } else if (vid == R.id.tv_privacy_policy) {
                WebPageLauncher.open(activity, "隐私政策", "https://portal.example/agree/privacyPolicy?appId=YOUR_APP_ID");
            } else if (vid == R.id.tv_user_agreement) {
                WebPageLauncher.open(activity, "用户协议", "https://portal.example/agree/userAgreement?appId=YOUR_APP_ID");
            } else if (vid == R.id.tv_request_code) {
                requestVerifyCode();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void observeLoginState() {
        if (observingLogin) {
            return;
        }
        observingLogin = true;
        // Any login reported through this observer finishes the activity, not only a login started
        // by this screen's button.
        AccountManager.getInstance().observeLogin((LifecycleOwner) activity, new LoginObserver() {
            @Override
            public void onLogin() {
                // 登录成功，关闭当前界面
                activity.finish();
            }
        });
    }

    private void initViews(View rootView) {
        // 左边按钮
        tvLeft = rootView.findViewById(R.id.tv_left);
        // The left button is hidden, and its click branch does nothing.
        tvLeft.setVisibility(View.GONE);
        tvLeft.setOnClickListener(clickListener);
        // 右边按钮
        tvRight = rootView.findViewById(R.id.tv_right);
        tvRight.setOnClickListener(clickListener);
        // 账号输入
        etAccount = rootView.findViewById(R.id.et_account);
        etAccount.addTextChangedListener(accountWatcher);
        // 清除账号按钮
        ivClearAccount = rootView.findViewById(R.id.iv_clear_account);
        ivClearAccount.setOnClickListener(clickListener);
        // 密码输入
        etPassword = rootView.findViewById(R.id.et_password);
        etPassword.setOnEditorActionListener(editorActionListener);
        // 忘记密码按钮
        tvForgetPassword = rootView.findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(clickListener);
        // 登录按钮
        btnLogin = rootView.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(clickListener);
        // 注册按钮
        tvSignUp = rootView.findViewById(R.id.tv_sign_up);
        tvSignUp.setOnClickListener(clickListener);
        // 其他方式登录按钮
        tvLoginBy = rootView.findViewById(R.id.tv_login_by);
        tvLoginBy.setOnClickListener(clickListener);
        // 加载中
        loadingView = rootView.findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        // 隐私政策
        tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        tvPrivacyPolicy.setOnClickListener(clickListener);
        // 用户协议
        tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
        tvUserAgreement.setOnClickListener(clickListener);
        // 验证码获取
        tvRequestCode = rootView.findViewById(R.id.tv_request_code);
        tvRequestCode.setOnClickListener(clickListener);
        // 光标
        setCursorVisible(false);
        // The cursors were just hidden; this listener makes them reappear only once a field is
        // touched.
        etAccount.setOnTouchListener(touchListener);
        etPassword.setOnTouchListener(touchListener);
        // 读取登录记录
        ArrayList<LoginRecord> records = LoginRecordStore.loadRecords(activity);
        // loadRecords returns null when nothing is stored. The hasItems check must pass before
        // get(0) is called, and only the first record is used.
        if (EmptyUtils.hasItems(records)) {
            LoginRecord record = records.get(0);
            // accountWatcher was attached earlier in this method, so prefilling the account here
            // also shows the clear icon.
            etAccount.setText(record.getAccount());
        }
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The clear icon is visible only while the account field holds at least one character.
            if (s.length() > 0) {
                ivClearAccount.setVisibility(View.VISIBLE);
            } else {
                ivClearAccount.setVisibility(View.GONE);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int vid = v.getId();
            // On touch-down, both cursors are shown and the caret moves to the end of the touched
            // field.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (vid == R.id.et_account) {
                    setCursorVisible(true);
                    etAccount.setSelection(etAccount.length());
                    etAccount.requestFocus();
                } else if (vid == R.id.et_password) {
                    setCursorVisible(true);
                    etPassword.setSelection(etPassword.length());
                    etPassword.requestFocus();
                }
            }
            // Returning false leaves the event to the EditText, so its normal focus, selection and
            // keyboard handling still run.
            return false;
        }
    };

    /**
     * Cursor visibility is always switched on both fields together, never on one alone.
     */
    private void setCursorVisible(boolean visible) {
        etAccount.setCursorVisible(visible);
        etPassword.setCursorVisible(visible);
    }

    private TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> handleEditorAction(v, actionId, event);

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        int vid = v.getId();
        if (vid == R.id.et_password) {
            // IME_NULL covers the Enter key, alongside the keyboard's Done action. Either one
            // submits the login and consumes the event; any other action falls through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_NULL) {
                login();
                return true;
            }
        }
        return false;
    }

    private void openFeedback() {
        WebPageLauncher.open(this, getString(R.string.setting_feedback), UrlConfig.getFeedbackUrl());
    }

    private void login() {
        // The account is trimmed, but the password is used exactly as typed, so spaces in a
        // password are kept.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // The account is checked before the password, so only one toast appears and focus moves to
        // the first empty field.
        boolean cancel = false;
        View focusView = null;
        // 校验账号和密码
        if (EmptyUtils.isEmpty(account)) {
            cancel = true;
            focusView = etAccount;
            ToastHelper.showToast(activity, R.string.string_account_enter_phone_number);
        } else if (EmptyUtils.isEmpty(password)) {
            cancel = true;
            focusView = etPassword;
            ToastHelper.showToast(activity, R.string.string_account_enter_password);
        }
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            //先收起软键盘，再显示加载中的loading框
            KeyboardHelper.hideSoftInput(activity.getCurrentFocus());
            // Null is passed as the third argument. Progress and the outcome arrive through
            // loginCallback, which shows and hides the loading view.
            AccountManager.getInstance().login(this, account, null, password, loginCallback);
        }
    }

    private void openSignUp() {
        WebPageLauncher.open(this, null, UrlProvider.getSignUpUrl());
    }

    private void openForgetPassword() {
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setToolbarType(2);
        // The one-argument encode uses the platform default charset; for example, the account a b
        // becomes a+b. The value is joined with &, so the reset URL from UrlConfig must already
        // contain a query.
        String account = URLEncoder.encode(etAccount.getText().toString().trim());
        webViewerParams.setUrl(UrlConfig.getForgetPasswordUrl() + "&input=" + account);
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", webViewerParams);
        startActivity(intent);
    }

    private void openLoginByCode() {
        Intent intent = new Intent(activity, LoginByCodeActivity.class);
        startActivity(intent);
    }

    private void openLoginByOther() {
        WebPageLauncher.open(activity, null, UrlConfig.getOtherLoginUrl());
    }

    /**
     * onLoginStart shows the loading overlay and both outcomes hide it again. On success the
     * activity is finished, which the login observer may also do.
     */
    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStart() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoginError(String errorMessage) {
            loadingView.setVisibility(View.GONE);
            ToastHelper.showToast(activity, errorMessage);
        }

        @Override
        public void onLoginSuccess() {
            loadingView.setVisibility(View.GONE);
            activity.finish();
        }

        @Override
        public void onSaveAccount(String account) {
            // 保存登录记录
            if (EmptyUtils.isNotEmpty(account)) {
                // Empty accounts are not recorded. A non-empty one replaces whatever
                // LoginRecordStore held before.
                LoginRecord loginRecord = new LoginRecord();
                loginRecord.setAccount(account);
                LoginRecordStore.saveRecord(activity, loginRecord);
            }
        }

        @Override
        public void onBizCode(String bizUid, String bizCode) {
            // bizUid is ignored; only the code is passed on to AccountManager.
            AccountManager.getInstance().handleBizCode(bizCode);
        }
    };

    // 支持左滑，返回上一个Activity
    private SwipeBackController swipeBackController = new SwipeBackController() {
        @Override
        public boolean isSwipeBackEnabled() {
            return true;
        }
    };

    /**
     * Static, so the send throttle is shared by every LoginFragment in the process and survives
     * the screen being closed and reopened.
     */
    private static long lastSendCodeTime;

    /**
     * Sent with every verification-code request; nothing in this class assigns it again.
     */
    private String countryCode = "86";

    private void requestVerifyCode() {
        String phone = etAccount.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;
        // 校验手机号
        if (TextUtils.isEmpty(phone)) {
            cancel = true;
            focusView = etAccount;
        }
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
        } else {
            // A tap within 60000 ms of the last send returns silently: a second tap after 45 s
            // does nothing, while one after 61 s sends again. The timestamp is set before the
            // request goes out, so a failed send still starts the wait.
            long period = System.currentTimeMillis() - lastSendCodeTime;
            if (period < 60000) {
                return;
            }
            lastSendCodeTime = System.currentTimeMillis();
            // The 60-second countdown matches the 60000 ms throttle, so the button re-enables
            // about when a new send is allowed.
            startCountdown(60);
            AccountManager.getInstance().sendVerifyCode(this, phone, countryCode, sendCodeCallback);
        }
    }

    private Handler handler = new Handler();

    /**
     * Recursive countdown. Each call shows the remaining seconds and posts itself one second later
     * with seconds - 1, so 60 shows 60s, 59s and so on down to 1s, then reaches the re-enabled
     * state at 0. Once the activity is finishing, the chain stops without restoring the button.
     */
    private void startCountdown(final int seconds) {
        if (activity.isFinishing()) {
            return;
        }
        if (seconds > 0) {
            tvRequestCode.setEnabled(false);
            tvRequestCode.setText(seconds + "s后重新获取");
            tvRequestCode.setTextColor(0xFF999999);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(null);
                    startCountdown(seconds - 1);
                }
            }, 1000);
        } else {
            tvRequestCode.setEnabled(true);
            tvRequestCode.setText("重新获取");
            tvRequestCode.setTextColor(0xFF0099FF);
            handler.removeCallbacks(null);
        }
    }

    private SendCodeCallback sendCodeCallback = new SendCodeCallback() {

        @Override
        public void onCodeSent(String verificationID) {
            // The toast shows whatever verificationID string the callback delivers; it is not
            // stored.
            ToastHelper.showToast(activity, verificationID);
        }

        @Override
        public void onCodeFailed(String error) {
            ToastHelper.showToast(activity, error);
        }

        // Nothing runs on finish; the countdown started earlier is independent of the request's
        // outcome.
        @Override
        public void onFinish() {
        }
    };
}

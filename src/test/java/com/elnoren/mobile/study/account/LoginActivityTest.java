/*
 * Exercises the login screen end to end under Robolectric against a local SignInServer holding one
 * account, 13800000000 with password secret123. Requests run on AccountManager's real background
 * thread, so tests that wait on the network poll with waitFor while idling the main looper;
 * everything else is driven synchronously with click and type. Besides the screen itself, the
 * tests cover observer cleanup in AccountManager, the web links, login URI parsing and the saved
 * login record.
 */
package com.elnoren.mobile.study.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.study.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SignInServer server;
    private String base;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        Properties accounts = new Properties();
        accounts.setProperty("13800000000", "secret123");
        // Port 0 lets the server pick any free port, and base is then built from the port actually
        // bound.
        server = new SignInServer(0, accounts);
        base = "http://127.0.0.1:" + server.getPort();
        // UrlConfig reads this property on each call, so every URL built during the test points at
        // the local server.
        System.setProperty("elnoren.base.url", base);
        // lastSendCodeTime is static, so a code requested in one test would otherwise throttle the
        // next; zeroing it by reflection restarts the window.
        Field lastSendCodeTime = LoginFragment.class.getDeclaredField("lastSendCodeTime");
        lastSendCodeTime.setAccessible(true);
        lastSendCodeTime.set(null, 0L);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity launch() {
        // setup runs create, start and resume, so LoginActivity's lifecycle reaches RESUMED before
        // the test touches any view.
        return activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        // Moves the looper clock forward one second first; Robolectric's SystemClock follows it,
        // so a 500 ms guard such as CommonUtils.isFastClick sees every test click as a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private void type(String account, String password) {
        view(R.id.et_account).setText(account);
        view(R.id.et_password).setText(password);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of a 20 ms real sleep, about 5 seconds, each idling the main looper
        // so callbacks posted from the network thread get to run.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private int loading() {
        return activity.findViewById(R.id.loading_transparent).getVisibility();
    }

    @Test
    public void launchShowsLoginScreenWithSavedAccount() {
        LoginRecord record = new LoginRecord();
        record.setAccount("13800000000");
        LoginRecordStore.saveRecord(app, record);
        launch();
        for (int id : new int[]{R.id.tv_right, R.id.iv_clear_account, R.id.tv_forget_password, R.id.btn_login,
                R.id.tv_sign_up, R.id.tv_login_by, R.id.tv_privacy_policy, R.id.tv_user_agreement, R.id.tv_request_code}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, loading());
        assertEquals("13800000000", view(R.id.et_account).getText().toString());
    }

    @Test
    public void passwordLoginSavesAccountAndFinishes() throws Exception {
        launch();
        type("13800000000", "secret123");
        // The keyboard's done action submits, just like the login button.
        view(R.id.et_password).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The overlay shows synchronously, before any network reply arrives.
        assertEquals(View.VISIBLE, loading());
        waitFor(activity::isFinishing);
        // A fresh launch reads back the account saved by the successful login.
        launch();
        assertEquals("13800000000", view(R.id.et_account).getText().toString());
    }

    @Test
    public void refusedOrEmptyLoginStaysOnScreen() throws Exception {
        launch();
        // An empty account or an empty password is refused locally with a toast and no overlay.
        type("", "secret123");
        click(R.id.btn_login);
        assertEquals(app.getString(R.string.string_account_enter_phone_number), ShadowToast.getTextOfLatestToast());
        type("13800000000", "");
        click(R.id.btn_login);
        assertEquals(app.getString(R.string.string_account_enter_password), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, loading());
        // A wrong password reaches the server; its message 账号或密码错误 becomes the toast and the
        // overlay hides again.
        type("13800000000", "wrong");
        click(R.id.btn_login);
        assertEquals(View.VISIBLE, loading());
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void recreatedViewObservesLoginOnce() throws Exception {
        // loginObservers is private and shared by the singleton across tests, so the check
        // compares sizes before and after rather than absolute counts.
        Field field = AccountManager.class.getDeclaredField("loginObservers");
        field.setAccessible(true);
        List<?> observers = (List<?>) field.get(AccountManager.getInstance());
        android.app.Fragment fragment = launch().getFragmentManager().findFragmentById(android.R.id.content);
        int count = observers.size();
        // Detach and attach destroy and rebuild the fragment's view, and the observer count must
        // not grow.
        activity.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertNotNull(view(R.id.btn_login));
        assertEquals(count, observers.size());
    }

    @Test
    public void loginReachesLiveObserversAndKeepsBizCode() throws Exception {
        // This owner is destroyed right after registering, so ON_DESTROY from LoginActivity.moveTo
        // should remove its observer before the login happens.
        ActivityController<LoginActivity> destroyed = Robolectric.buildActivity(LoginActivity.class).setup();
        boolean[] called = new boolean[2];
        AccountManager.getInstance().observeLogin(destroyed.get(), () -> called[0] = true);
        destroyed.destroy();
        AccountManager.getInstance().observeLogin(launch(), () -> called[1] = true);
        type("13800000000", "secret123");
        click(R.id.btn_login);
        waitFor(() -> called[1]);
        assertFalse(called[0]);
        // handleBizCode stored the server's code under bizCode_13800000000 in the "account" file;
        // only its length, 36, is checked.
        assertEquals(36, app.getSharedPreferences("account", 0).getString("bizCode_13800000000", "").length());
    }

    @Test
    public void verifyCodeCountsDownAndThrottles() throws Exception {
        launch();
        TextView requestCode = view(R.id.tv_request_code);
        // Before any phone is typed, the click sends nothing and the button stays enabled.
        click(R.id.tv_request_code);
        assertTrue(requestCode.isEnabled());
        type("13800000000", "");
        click(R.id.tv_request_code);
        assertFalse(requestCode.isEnabled());
        assertEquals("60s后重新获取", requestCode.getText().toString());
        // The code request has succeeded once a toast of 36 characters appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().length() == 36);
        // A second click during the countdown must not start another request; the 200 ms real
        // sleep gives a stray reply time to arrive.
        click(R.id.tv_request_code);
        Thread.sleep(200);
        // Sixty seconds of looper time run the countdown out: one toast in total, and the button
        // is enabled again with 重新获取.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(requestCode.isEnabled());
        assertEquals("重新获取", requestCode.getText().toString());
    }

    @Test
    public void verifyCodeRefusalShowsMessage() throws Exception {
        launch();
        type("abc", "");
        click(R.id.tv_request_code);
        // A malformed phone is refused by the server, whose message is shown as the toast.
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
    }

    private WebViewerParams opened(int id) {
        click(id);
        return (WebViewerParams) shadowOf(activity).getNextStartedActivity().getSerializableExtra("webViewerParams");
    }

    @Test
    public void linksOpenTheirWebPages() {
        launch();
        int[] links = {R.id.tv_right, R.id.tv_sign_up, R.id.tv_login_by, R.id.tv_privacy_policy, R.id.tv_user_agreement};
        // A null title means the page opens without one; the privacy and agreement URLs stay on
        // the default portal whatever base is set.
        String[] titles = {"意见反馈", null, null, "隐私政策", "用户协议"};
        String[] urls = {base + "/feedback", base + "/account/signUp", base + "/account/otherLogin",
                "https://portal.example/agree/privacyPolicy", "https://portal.example/agree/userAgreement"};
        for (int i = 0; i < links.length; i++) {
            WebViewerParams params = opened(links[i]);
            assertEquals(titles[i], params.getTitle());
            assertEquals(urls[i] + "?appId=YOUR_APP_ID", params.getUrl());
        }
        // The typed account is appended form-encoded after the existing query: "a b" becomes
        // &input=a+b.
        type("a b", "");
        WebViewerParams params = opened(R.id.tv_forget_password);
        assertEquals(base + "/account/forgetPassword?appId=YOUR_APP_ID&input=a+b", params.getUrl());
        assertEquals(2, params.getToolbarType());
        // The title is set by hand to check that WebAppCommonViewer shows it and loads the exact
        // URL.
        params.setTitle("忘记密码");
        Intent intent = new Intent(app, WebAppCommonViewer.class).putExtra("webViewerParams", params);
        WebAppCommonViewer viewer = Robolectric.buildActivity(WebAppCommonViewer.class, intent).setup().get();
        assertEquals("忘记密码", viewer.getTitle().toString());
        WebView webView = (WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(params.getUrl(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void clearButtonFollowsAccountText() {
        launch();
        // The clear icon tracks the account text: it is shown while the text is non-empty and
        // hidden once it is cleared.
        type("abc", "");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_clear_account).getVisibility());
        click(R.id.iv_clear_account);
        assertEquals("", view(R.id.et_account).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear_account).getVisibility());
    }

    @Test
    public void loginUriParsing() {
        Uri login = Uri.parse("cxstudy://cxstudy/login?uid=7&name=a%20b");
        assertTrue(LoginUriUtils.isLoginUri(login));
        // Parameters come back decoded and in query order.
        assertEquals("{uid=7, name=a b}", LoginUriUtils.getLoginParams(login).toString());
        // A wrong scheme or a wrong path is not a login URI and yields null params.
        for (String other : new String[]{"https://cxstudy/login?uid=7", "cxstudy://cxstudy/logout?uid=7"}) {
            assertFalse(LoginUriUtils.isLoginUri(Uri.parse(other)));
            assertNull(LoginUriUtils.getLoginParams(Uri.parse(other)));
        }
        // A malformed escape yields null rather than an exception.
        assertNull(LoginUriUtils.getLoginParams(Uri.parse("cxstudy://cxstudy/login?name=%zz")));
    }

    @Test
    public void loginRecordStoreKeepsOnlyTheNewestRecord() {
        // Nothing saved gives null and corrupt JSON gives an empty list: two distinct cases.
        assertNull(LoginRecordStore.loadRecords(app));
        app.getSharedPreferences("login", 0).edit().putString("login_records", "{broken").commit();
        assertTrue(LoginRecordStore.loadRecords(app).isEmpty());
        for (String account : new String[]{"first", "second"}) {
            LoginRecord record = new LoginRecord();
            record.setAccount(account);
            // Saving a second record replaces the first instead of adding to it.
            LoginRecordStore.saveRecord(app, record);
        }
        List<LoginRecord> records = LoginRecordStore.loadRecords(app);
        assertEquals(1, records.size());
        assertEquals("second", records.get(0).getAccount());
    }
}

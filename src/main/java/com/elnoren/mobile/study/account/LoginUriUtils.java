package com.elnoren.mobile.study.account;

import android.net.Uri;

import com.elnoren.library.network.util.UrlParams;
import com.elnoren.library.util.EmptyUtils;
import com.elnoren.library.util.SafeInvoker;
import com.elnoren.library.util.ThrowingCallable;

import java.util.Map;

public class LoginUriUtils {

    public static boolean isLoginUri(Uri uri) {
        // True for any matching link, even one with nothing after the question mark, because an
        // empty code is not null.
        return parseLoginCode(uri) != null;
    }

    public static Map<String, String> getLoginParams(Uri uri) {
        return SafeInvoker.invoke(null, new ThrowingCallable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Throwable {
                String code = parseLoginCode(uri);
                if (EmptyUtils.isNotEmpty(code)) {
                    return UrlParams.parse(code);
                } else {
                    return null;
                }
            }
        });
    }

    public static String parseLoginCode(Uri uri) {
        return SafeInvoker.invoke(null, new ThrowingCallable<String>() {
            @Override
            public String call() throws Throwable {
                if (uri != null) {
                    String scheme = uri.getScheme();
                    String str = uri.toString();
                    if (EmptyUtils.isNotEmpty(scheme)) {
                        switch (scheme) {
                            case "cxstudy":
                                if (str.startsWith("cxstudy://cxstudy/login?")) {
                                    return str.substring("cxstudy://cxstudy/login?".length());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                return null;
            }
        });
    }
}

/*
 * Runs code that may throw and substitutes a fallback value.
 */
package com.elnoren.library.util;

public class SafeInvoker {

    /**
     * 执行 callable，抛出任何异常或错误时返回 defaultValue。
     */
    public static <T> T invoke(T defaultValue, ThrowingCallable<T> callable) {
        try {
            return callable.call();
        } catch (Throwable e) {
            return defaultValue;
        }
    }
}

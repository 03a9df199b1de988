/*
 * Like Callable, but call may throw any Throwable; SafeInvoker runs it.
 */
package com.elnoren.library.util;

public interface ThrowingCallable<T> {

    T call() throws Throwable;
}

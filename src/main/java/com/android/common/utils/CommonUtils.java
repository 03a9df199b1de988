/*
 * Tap debouncing with one timestamp shared by all callers.
 */
package com.android.common.utils;

import android.os.SystemClock;

public class CommonUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * 距上一次点击不足 500 毫秒时返回 true，这次点击应当忽略。
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long interval = now - lastClickTime;
        // Updated even when the tap is ignored, so a run of taps 300 ms apart passes only its
        // first tap.
        lastClickTime = now;
        return interval >= 0 && interval < MIN_CLICK_INTERVAL;
    }
}

/*
 * One-method contract that screens implement to report their swipe-back setting.
 */
package com.elnoren.library.app.swipeback;

/**
 * 控制界面是否支持左滑返回。
 */
public interface SwipeBackController {

    boolean isSwipeBackEnabled();
}

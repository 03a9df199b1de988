package com.elnoren.library.app;

import android.app.Fragment;

/**
 * 各界面 Fragment 的基类。
 */
public class BaseFragment extends Fragment {
}

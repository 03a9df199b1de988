/*
 * Looks up a drawable id by name at runtime, e.g. "ic_share_logo", in the app's own package.
 */
package com.elnoren.core;

import android.content.Context;

public class ResourceUtils {

    /**
     * 按名称查找 drawable 资源的 id，找不到时返回 0。
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}

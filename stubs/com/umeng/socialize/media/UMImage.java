// Stand-in for the Umeng share SDK's image media; the SDK itself is not available here.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * An image given by its web address or by a drawable of the app.
 */
public class UMImage {

    private final Uri uri;

    public UMImage(Context context, String url) {
        this.uri = Uri.parse(url);
    }

    public UMImage(Context context, int resId) {
        this.uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId);
    }

    public Uri toUri() {
        return uri;
    }
}

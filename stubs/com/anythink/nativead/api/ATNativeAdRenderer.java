// Stand-in for the ad SDK's renderer interface (the SDK is not served here): only what NativeAdRender uses.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}

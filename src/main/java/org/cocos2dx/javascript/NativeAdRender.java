/*
 * Serves one reused FrameLayout as the native ad container and, on each render, records the ad's
 * icon view as the clickable view list read through getClickView.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdRender implements ATNativeAdRenderer<CustomNativeAd> {
    Context mContext;
    View mDevelopView;
    List<View> mClickView = new ArrayList<>();

    int mNetworkType;

    public NativeAdRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkType) {
        mNetworkType = networkType;
        // Created only on the first call; later calls return the same container.
        if (mDevelopView == null) {
            mDevelopView = new FrameLayout(context);
        }
        return mDevelopView;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd nativeAd) {
        // Clearing first keeps only the current ad's icon in the list.
        mClickView.clear();

        View icon = nativeAd.getAdIconView();
        mClickView.add(icon);
    }

    public List<View> getClickView() {
        return mClickView;
    }
}

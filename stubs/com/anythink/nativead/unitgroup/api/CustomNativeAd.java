// Stand-in for the ad SDK's native ad (the SDK is not served here): an ad network's ad fills its icon view.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public abstract class CustomNativeAd {
    public abstract View getAdIconView();
}

/*
 * Checks that rendering a second ad into the same view replaces the render's click views rather
 * than adding to them, so after each render the list holds only that ad's icon.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdRenderTest {

	/**
	 * A minimal ad whose only content is the given icon view.
	 */
	private static CustomNativeAd ad(View icon) {
		return new CustomNativeAd() {
			@Override
			public View getAdIconView() {
				return icon;
			}
		};
	}

	@Test
	public void clickViewHoldsTheLatestAdsIcon() {
		Context context = RuntimeEnvironment.getApplication();
		NativeAdRender render = new NativeAdRender(context);
		// The created view is only checked to be non-null before ads are rendered into it.
		View view = render.createView(context, 1);
		assertNotNull(view);
		View first = new View(context);
		View second = new View(context);
		render.renderAdView(view, ad(first));
		assertEquals(List.of(first), render.getClickView());
		render.renderAdView(view, ad(second));
		assertEquals(List.of(second), render.getClickView());
	}
}

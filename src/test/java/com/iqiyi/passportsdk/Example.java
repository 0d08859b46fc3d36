/*
 * Walks the SDK end to end under Robolectric. It initializes the SDK with a client that signs by
 * MD5 hex, listens for user changes by local broadcast and by dispatcher, logs in two parsed users
 * in turn and then signs a URL and a parameter map. Last, it renders a native ad and reports its
 * click views.
 */
package com.iqiyi.passportsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.iqiyi.passportsdk.auth.CurrentUserManager;
import com.iqiyi.passportsdk.auth.QdSigner;
import com.iqiyi.passportsdk.event.UserInfoEventDispatcher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.parser.login.LoginResponseParser;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.cocos2dx.javascript.NativeAdRender;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app's part for the login SDK and the ad SDK's part for NativeAdRender, printing each result.
 * Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PassportSdk.init(context, new PassportSdk.Client() {
			@Override
			public String getDeviceId() {
				return "device-1";
			}

			@Override
			public String getQdsc(String source) {
				try {
					// BigInteger with signum 1 reads the digest as a positive number, and %032x
					// pads it back to 32 hex digits, which a digest starting with a zero byte
					// would otherwise lose.
					byte[] md5 = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
					return String.format("%032x", new BigInteger(1, md5));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				UserInfo user = (UserInfo) intent.getSerializableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER");
				System.out.println("broadcast: " + intent.getAction() + ", new user " + user.getLoginResponse().nickname);
			}
		}, new IntentFilter("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED"));
		UserInfoEventDispatcher.getInstance().addListener(() -> System.out.println("listener: user info changed"));

		// The stored user is loaded before any update, the same order the tests keep.
		UserInfo user = CurrentUserManager.getInstance().load(null);
		System.out.println("loaded user: " + user.getUserStatus());

		// The first login replaces a logged-out user, and the second differs only in nickname. By
		// the manager test, both rounds broadcast and only the second reaches the listener.
		for (String nickname : new String[] {"Ann", "Anna"}) {
			UserInfo.LoginResponse response = new LoginResponseParser(LoginResponseParser.ACTION_LOGIN).parse(new JSONObject(
					"{code:'A00000',msg:'ok',data:{authcookie:'ck1',userinfo:{uid:'1001',nickname:'" + nickname + "'},"
					+ "qiyi_vip_info:{level:'2',status:'1',deadline:{date:'2027-06-30'}}}}"));
			System.out.println("parsed: uid " + response.getUserId() + ", " + response.nickname
					+ ", vip level " + response.vip.level + " until " + response.vip.deadline);
			UserInfo loggedIn = new UserInfo();
			loggedIn.setUserStatus(UserInfo.State.LOGIN);
			loggedIn.setLoginResponse(response);
			CurrentUserManager.getInstance().update(loggedIn);
			// Idling the main looper delivers the queued local broadcast now, so the receiver's
			// line prints before the next round.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("current user: " + PassportSdk.getCurrentUser().getLoginResponse().nickname);

		// The query has b before a and an encoded space, showing the sorting and decoding that the
		// signer test checks.
		System.out.println("signed url: " + QdSigner.signUrl("https://passport.example/apis/user/info.action?b=2&a=x%20y"));
		TreeMap<String, String> map = new TreeMap<>();
		map.put("agenttype", "21");
		// The signer test expects a null value to become a pair with an empty value.
		map.put("ptid", null);
		List<NameValuePair> params = new ArrayList<>();
		QdSigner.signParams(map, params);
		System.out.println("signed params: " + params);

		NativeAdRender render = new NativeAdRender(context);
		View adView = render.createView(context, 8);
		View icon = new View(context);
		render.renderAdView(adView, new CustomNativeAd() {
			@Override
			public View getAdIconView() {
				return icon;
			}
		});
		// The ad test expects the click views to be just the ad's icon, so this should print 1 and
		// true.
		System.out.println("ad view: " + adView.getClass().getSimpleName() + ", click views: "
				+ render.getClickView().size() + ", the icon: " + (render.getClickView().get(0) == icon));
	}
}

/*
 * Tests the user manager's update path under Robolectric. Each test starts from a loaded user and
 * pushes logged-in users through a helper that drains the main looper. It then counts the
 * resulting local broadcasts and dispatcher listener calls, checking which changes broadcast,
 * which reach listeners, and that the newest user is current and saved to the default file.
 */
package com.iqiyi.passportsdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.PassportSdk;
import com.iqiyi.passportsdk.event.UserInfoEventDispatcher;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.storage.impl.DefaultUserInfoLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentUserManagerTest {

	/**
	 * Intents caught by the receiver registered in setUp, in arrival order.
	 */
	private final List<Intent> broadcasts = new ArrayList<>();

	private int listenerCalls;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		PassportSdk.init(context, null);
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED"));
		UserInfoEventDispatcher.getInstance().addListener(() -> listenerCalls++);
	}

	private static UserInfo loggedIn(String nickname) {
		UserInfo.LoginResponse response = new UserInfo.LoginResponse();
		response.nickname = nickname;
		response.vip = new UserInfo.Vip();
		UserInfo user = new UserInfo();
		user.setUserStatus(UserInfo.State.LOGIN);
		user.setLoginResponse(response);
		return user;
	}

	/**
	 * Idling the main looper delivers the broadcast that update queued, before the asserts run.
	 */
	private void update(UserInfo user) {
		CurrentUserManager.getInstance().update(user);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateSavesBroadcastsAndTellsListeners() {
		// The starting user must be logged out for the counts after the first update to hold.
		assertEquals(UserInfo.State.LOGOUT, CurrentUserManager.getInstance().load(null).getUserStatus());
		UserInfo first = loggedIn("first");
		update(first);
		// the old user was logged out: a broadcast, but no listener call
		assertEquals(1, broadcasts.size());
		assertEquals(0, listenerCalls);

		UserInfo second = loggedIn("second");
		update(second);
		assertEquals(2, broadcasts.size());
		// The broadcast carries the very instances passed in: the new user and the one it
		// replaced.
		assertSame(second, broadcasts.get(1).getSerializableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER"));
		assertSame(first, broadcasts.get(1).getSerializableExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER"));
		assertEquals(1, listenerCalls);
		assertSame(second, PassportSdk.getCurrentUser());
		// A new loader reads the file that update wrote, so the latest nickname is what persisted.
		assertEquals("second", new DefaultUserInfoLoader().load().getLoginResponse().nickname);
	}

	@Test
	public void noBroadcastWhenTheComparedFieldsAreEqual() {
		// Two separate instances with equal status and nickname count as no change.
		CurrentUserManager.getInstance().load(null);
		update(loggedIn("same"));
		broadcasts.clear();
		update(loggedIn("same"));
		assertTrue(broadcasts.isEmpty());
	}
}

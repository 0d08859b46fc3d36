package com.iqiyi.passportsdk;

import android.content.Context;

import com.iqiyi.passportsdk.auth.CurrentUserManager;
import com.iqiyi.passportsdk.model.UserInfo;

/**
 * The SDK's start: the app calls init first, handing in its context and its own client.
 */
public class PassportSdk {

	/**
	 * Implemented by the app: what the SDK needs of it to sign requests.
	 */
	public interface Client {
		String getDeviceId();

		String getQdsc(String source);
	}

	private static Context applicationContext;

	private static Client client;

	public static void init(Context context, Client appClient) {
		applicationContext = context.getApplicationContext();
		client = appClient;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static Client getClient() {
		return client;
	}

	public static UserInfo getCurrentUser() {
		return CurrentUserManager.getInstance().getUser();
	}
}

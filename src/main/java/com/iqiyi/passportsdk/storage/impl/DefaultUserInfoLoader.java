/*
 * Persists the user as one serialized object in a fixed file under the app's files directory, and
 * reads it back into a UserInfo.
 */
package com.iqiyi.passportsdk.storage.impl;

import com.iqiyi.passportsdk.PassportSdk;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.storage.UserInfoLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the user in the app's private files dir, by Java serialization.
 */
public class DefaultUserInfoLoader implements UserInfoLoader {

	/**
	 * Resolved when the loader is constructed, so PassportSdk.init must have run first or there is
	 * no context to take the files directory from.
	 */
	private final File file = new File(PassportSdk.getApplicationContext().getFilesDir(), "passport_user");

	@Override
	public UserInfo load() {
		if (file.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
				return (UserInfo) in.readObject();
			} catch (Exception e) {
				// A missing, corrupt or incompatible file all end the same way: the trace is
				// printed and a fresh logged-out user is returned.
				e.printStackTrace();
			}
		}
		return new UserInfo();
	}

	@Override
	public void save(UserInfo userInfo) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(userInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

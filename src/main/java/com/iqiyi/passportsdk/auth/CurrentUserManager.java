/*
 * Holds the single process-wide current user, loads it through a storage loader, and on each
 * update saves it back and announces any change. load picks the loader, falling back to a default
 * one when given null, and installs the stored user without saving it. update compares the
 * incoming user with the held one field by field, replaces and persists it, then sends a local
 * broadcast carrying both users. When old and new are both logged in, it also notifies the
 * user-info event dispatcher. A read-write lock guards assignment and lazy creation of the held
 * user, and update saves through the loader set by load, so load must run first.
 */
package com.iqiyi.passportsdk.auth;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportSdk;
import com.iqiyi.passportsdk.storage.impl.DefaultUserInfoLoader;
import com.iqiyi.passportsdk.storage.UserInfoLoader;
import com.iqiyi.passportsdk.event.UserInfoEventDispatcher;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CurrentUserManager {

	private LocalBroadcastManager broadcastManager;

	/**
	 * Set only by load; setUser saves through it when persist is true.
	 */
	private UserInfoLoader storage;

	private UserInfo currentUser;

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	/**
	 * volatile makes the double-checked creation below publish a fully built instance to other
	 * threads.
	 */
	private static volatile CurrentUserManager instance;

	private CurrentUserManager() {
		// The SDK's application context is read here, when getInstance first builds the instance.
		broadcastManager = LocalBroadcastManager.getInstance(PassportSdk.getApplicationContext());
	}

	public static CurrentUserManager getInstance() {
		if (instance == null) {
			synchronized(CurrentUserManager.class) {
				if (instance == null) {
					instance = new CurrentUserManager();
				}
			}
		}
		return instance;
	}

	public UserInfo getUser() {
		// Takes the write lock rather than the read lock because a missing user is replaced here
		// by a fresh empty UserInfo, so callers never receive null.
		lock.writeLock().lock();
		try {
			if (currentUser == null) {
				currentUser = new UserInfo();
			}
			return currentUser;
		} finally {
			lock.writeLock().unlock();
		}
	}

	/**
	 * A null loader falls back to DefaultUserInfoLoader; the loaded user becomes current without
	 * being saved back, and the loaded value is returned as is.
	 */
	public UserInfo load(UserInfoLoader storage) {
		if (storage == null) {
			storage = new DefaultUserInfoLoader();
		}
		this.storage = storage;
		UserInfo userInfo = storage.load();
		setUser(userInfo, false);
		return userInfo;
	}

	public void update(UserInfo newUserInfo) {
		// The old user is kept so the broadcast can carry both; logged is true only when old and
		// new are both LOGIN, e.g. a logged-in user whose nickname changes, but not a login or a
		// logout.
		UserInfo oldUserInfo = currentUser;
		//新旧用户是否都处于登录状态
		boolean logged = oldUserInfo.getUserStatus() == UserInfo.State.LOGIN
				&& newUserInfo.getUserStatus() == UserInfo.State.LOGIN;
		// The comparison must run before setUser, because it reads currentUser as the old value.
		boolean hasChanged = isUserInfoChanged(newUserInfo);
		setUser(newUserInfo, true);
		if (hasChanged) {
			// Every detected change is broadcast, but the event dispatcher is told only about
			// changes between two logged-in states.
			sendUserChangedBroadcast(currentUser, oldUserInfo);
			//登录状态下用户信息变化
			if (logged) {
				UserInfoEventDispatcher.getInstance().dispatchUserInfoChanged();
			}
		}
	}

	/**
	 * Reports a change when either side lacks a login response or either lacks a VIP record;
	 * otherwise it compares authcookie, nickname, icon, userPhone, bindType, accountStatus and the
	 * VIP status, vipType, type, deadline and surplus, treating null and "" as equal.
	 */
	private boolean isUserInfoChanged(UserInfo newUserInfo) {
		if ((newUserInfo.getLoginResponse() == null && currentUser.getLoginResponse() == null)
				|| (newUserInfo.getLoginResponse() == null && currentUser.getLoginResponse() != null)
				|| (currentUser.getLoginResponse() == null && newUserInfo.getLoginResponse() != null)) {
			return true;
		}
		if ((TextUtils.isEmpty(newUserInfo.getLoginResponse().authcookie) ? !TextUtils.isEmpty(currentUser.getLoginResponse().authcookie) : !newUserInfo.getLoginResponse().authcookie.equals(currentUser.getLoginResponse().authcookie))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().nickname) ? !TextUtils.isEmpty(currentUser.getLoginResponse().nickname) : !newUserInfo.getLoginResponse().nickname.equals(currentUser.getLoginResponse().nickname))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().icon) ? !TextUtils.isEmpty(currentUser.getLoginResponse().icon) : !newUserInfo.getLoginResponse().icon.equals(currentUser.getLoginResponse().icon))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().userPhone) ? !TextUtils.isEmpty(currentUser.getLoginResponse().userPhone) : !newUserInfo.getLoginResponse().userPhone.equals(currentUser.getLoginResponse().userPhone))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().bindType) ? !TextUtils.isEmpty(currentUser.getLoginResponse().bindType) : !newUserInfo.getLoginResponse().bindType.equals(currentUser.getLoginResponse().bindType))
				|| (newUserInfo.getLoginResponse().accountStatus != currentUser.getLoginResponse().accountStatus)) {
			return true;
		}
		if ((newUserInfo.getLoginResponse().vip == null && currentUser.getLoginResponse().vip != null)
				|| (currentUser.getLoginResponse().vip == null && newUserInfo.getLoginResponse().vip != null)
				|| (currentUser.getLoginResponse().vip == null && newUserInfo.getLoginResponse().vip == null)) {
			return true;
		}
		return (TextUtils.isEmpty(newUserInfo.getLoginResponse().vip.status) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.status) : !newUserInfo.getLoginResponse().vip.status.equals(currentUser.getLoginResponse().vip.status))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().vip.vipType) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.vipType) : !newUserInfo.getLoginResponse().vip.vipType.equals(currentUser.getLoginResponse().vip.vipType))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().vip.type) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.type) : !newUserInfo.getLoginResponse().vip.type.equals(currentUser.getLoginResponse().vip.type))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().vip.deadline) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.deadline) : !newUserInfo.getLoginResponse().vip.deadline.equals(currentUser.getLoginResponse().vip.deadline))
				|| (TextUtils.isEmpty(newUserInfo.getLoginResponse().vip.surplus) ? !TextUtils.isEmpty(currentUser.getLoginResponse().vip.surplus) : !newUserInfo.getLoginResponse().vip.surplus.equals(currentUser.getLoginResponse().vip.surplus));
	}

	/**
	 * Only the assignment sits under the write lock; saving happens after the lock is released and
	 * needs storage to have been set by load.
	 */
	private void setUser(UserInfo user, boolean persist) {
		lock.writeLock().lock();
		try {
			currentUser = user;
		} finally {
			lock.writeLock().unlock();
		}

		if (persist) {
			storage.save(currentUser);
		}
	}

	/**
	 * Sends within the app only, through LocalBroadcastManager; receivers read the new and
	 * previous users from the two extras.
	 */
	private void sendUserChangedBroadcast(UserInfo currentUser, UserInfo lastUser) {
		Intent intent = new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
		intent.putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", currentUser);
		intent.putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", lastUser);
		broadcastManager.sendBroadcast(intent);
	}

}

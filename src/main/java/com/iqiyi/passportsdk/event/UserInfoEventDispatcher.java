/*
 * A process-wide singleton whose listeners are called on the dispatching thread, in the order they
 * were added; a listener added twice is called twice.
 */
package com.iqiyi.passportsdk.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners that a logged-in user's info changed.
 */
public class UserInfoEventDispatcher {

	public interface UserInfoChangeListener {
		void onUserInfoChanged();
	}

	private static final UserInfoEventDispatcher instance = new UserInfoEventDispatcher();

	/**
	 * Copy-on-write, so a listener added during a dispatch leaves the loop under way unchanged.
	 */
	private final List<UserInfoChangeListener> listeners = new CopyOnWriteArrayList<>();

	public static UserInfoEventDispatcher getInstance() {
		return instance;
	}

	public void addListener(UserInfoChangeListener listener) {
		listeners.add(listener);
	}

	public void dispatchUserInfoChanged() {
		for (UserInfoChangeListener listener : listeners) {
			listener.onUserInfoChanged();
		}
	}
}

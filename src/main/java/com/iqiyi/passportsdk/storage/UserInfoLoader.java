package com.iqiyi.passportsdk.storage;

import com.iqiyi.passportsdk.model.UserInfo;

/**
 * Where CurrentUserManager loads the user from and saves each update to.
 */
public interface UserInfoLoader {
	UserInfo load();

	void save(UserInfo userInfo);
}

/*
 * Small string helpers: an emptiness check, percent-decoding of a query and a client tag built
 * from the package name and version.
 */
package com.iqiyi.passportsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.qiyi.basecore.utils.StringUtils;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return StringUtils.isEmpty(str);
	}

	/**
	 * Percent-decodes a query (UTF-8).
	 */
	public static String decodeQuery(String query) {
		return Uri.decode(query);
	}

	/**
	 * The app's package name and version name, as "package_version".
	 */
	public static String getClientInfo(Context context) {
		String packageName = context.getPackageName();
		try {
			// For package com.app at version 1.2 this gives com.app_1.2, and a null versionName
			// gives com.app_null. An unknown package gives the bare name.
			return packageName + "_" + context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return packageName;
		}
	}
}

/*
 * Shared helpers for log output gated by Constant.isLog, the app's version code, the current time
 * in whole seconds, and int and long values kept in one private SharedPreferences file. Every
 * preference method goes through the static activity field, so that field must be set before any
 * of them runs, or the call fails with a NullPointerException.
 */
package com.belvalix.redstatisticssdk.other;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

/** 工具：日志、版本号、时间、本地存储 */
public class Tool {
	public static Activity activity = null;

	public static void log_v(String tag, String msg) {
		if(Constant.isLog) {
			Log.v(tag, msg);
		}
	}

	public static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch(PackageManager.NameNotFoundException e) {
			// A package the manager cannot find gives version code 0 instead of an exception.
			return 0;
		}
	}

	public static long getCurTimeSec() {
		return System.currentTimeMillis() / 1000;
	}

	private static SharedPreferences getPreferences() {
		return activity.getSharedPreferences("redstatisticssdk", Context.MODE_PRIVATE);
	}

	public static int getIntForKey(String key) {
		// A key never stored reads as 0, for both ints and longs.
		return getPreferences().getInt(key, 0);
	}

	public static void putIntForKey(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static long getLongForKey(String key) {
		return getPreferences().getLong(key, 0);
	}

	public static void putLongForKey(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}
}

// Stand-in for the ad/billing/level-update SDK: no ads, purchases or downloads happen here. It keeps
// each listener it is given (for a test to fire as the SDK would), answers unpaid, and hands
// statistics on to the statistics library.
package com.redsdk.all;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.a.a.a.GooglePayListener;
import com.belvalix.admobsdk.AdmobListener;
import com.belvalix.redpopularizesdk.PopularizeListener;
import com.belvalix.redstatisticssdk.main.Statistics;
import com.redsdk.listener.AdPromptListener;
import com.redsdk.listener.RedSdkListener;

public class RedSDK {
	public static AdmobListener admobListener;
	public static GooglePayListener googlePayListener;
	public static PopularizeListener popularizeListener;
	public static RedSdkListener redSdkListener;
	public static AdPromptListener adPromptListener;

	public static void setLogMode(boolean isLog) {
		Statistics.setLogMode(isLog);
	}

	public static void init(Activity activity, boolean isTest) {
		if (isTest) {
			Statistics.initTestMode(activity);
		} else {
			Statistics.init(activity);
		}
	}

	public static void setAdmobListener(AdmobListener listener) {
		admobListener = listener;
	}

	public static void setGooglePayListener(GooglePayListener listener) {
		googlePayListener = listener;
	}

	public static void setPopularizeListener(PopularizeListener listener) {
		popularizeListener = listener;
	}

	public static void setRedSdkListener(RedSdkListener listener) {
		redSdkListener = listener;
	}

	public static void setAdPromptListener(AdPromptListener listener) {
		adPromptListener = listener;
	}

	/** Unpaid: no purchase result is ever claimed. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("RedSDK", "onActivityResult(" + requestCode + ", " + resultCode + ")");
		return false;
	}

	public static void onResume() {
		Log.i("RedSDK", "onResume()");
	}

	public static void onPause() {
		Log.i("RedSDK", "onPause()");
	}

	public static void onStop() {
		Log.i("RedSDK", "onStop()");
	}

	/** No ad is showing, so Back is not consumed. */
	public static boolean onBackPressed() {
		return false;
	}

	/** There is no exit ad to show, so the game's own exit prompt is asked for. */
	public static void showAdReturnIsButtonValid(String position) {
		adPromptListener.showAdPrompt();
	}
}

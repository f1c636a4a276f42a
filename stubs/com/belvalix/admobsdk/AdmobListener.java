// Stand-in for the ad SDK's listener interface, as the game overrides it.
package com.belvalix.admobsdk;

public interface AdmobListener {
	void clickChartboostButton(String page);

	void downloadFinished(int award);

	void playVideo();

	void endVideo();

	void onBannerAdClose();
}

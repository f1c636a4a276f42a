/*
 * Hosts the Cocos2d-x game and passes RedSDK callbacks into the native game through static
 * Cocos2dxRenderer methods. onCreate turns off SDK logging, starts RedSDK without test mode, and
 * registers listeners for ads, purchases, promotion, level updates and the return prompt. Activity
 * results, several lifecycle callbacks and the back key go to RedSDK first. The game sees the back
 * key only when RedSDK does not consume it. The screen stays on while the window is shown.
 */
package com.dorvalia.bubble2014;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.a.a.a.GooglePayListener;
import com.belvalix.admobsdk.AdmobListener;
import com.belvalix.redpopularizesdk.PopularizeListener;
import com.redsdk.all.RedSDK;
import com.redsdk.listener.AdPromptListener;
import com.redsdk.listener.RedSdkListener;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class defaultActivity extends Cocos2dxActivity { // 游戏启动Activity
	private static Activity mActivity = null;
	private static ArrayList<Long> friendsArray = null; // 好友列表
	private static int currentLeaderboardID = -1; // 当前的leaderboard
	
	static {
		// Loads the native game library when the class initialises, before any native renderer
		// method can be called.
		System.loadLibrary("Bubble");
	}
	// ******************************************************************************
	// --------------------------------------------------------------------------
	// 生命周期
	// --------------------------------------------------------------------------
	public defaultActivity() {
		super();
		// Saves the instance in a static field as soon as the activity object is created, before
		// onCreate runs.
		mActivity = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 监听每个监听器
		RedSDK.setLogMode(false); // 关闭日志
		RedSDK.init(this, false); // 不开启测试模式

		// admob广告接口
		RedSDK.setAdmobListener(new AdmobListener() {
			@Override
			public void clickChartboostButton(String page) {
				// Only the "task_award" page closes the mission reward; other page values are
				// ignored.
				if(page.equals("task_award")){ // 当任务宝箱点击“chartboost”按钮
					Cocos2dxRenderer.closeMissionReward();
				}
			}
			@Override
			public void downloadFinished(int award) {
				Cocos2dxRenderer.downloadFinished(award); // 广告安装完成时调用
			}
			@Override
			public void playVideo() {
			}
			@Override
			public void endVideo() {
			}
			@Override
			public void onBannerAdClose() {
			}
		});
		
		// google pay支付接口
		RedSDK.setGooglePayListener(new GooglePayListener() {
			@Override
			public void googlePayFinished(int buttonTag) {
				// Tags outside 0 to 4 are ignored. For example, tag 2 adds 800 gems and records a
				// purchase at 19.99.
				if (buttonTag >= 0 && buttonTag <= 4) {
					int gemNumArray[] = { 20, 300, 800, 2500, 6000 };
					double moneyArray[] = {0.99, 9.99, 19.99, 49.99, 99.99};
					Cocos2dxRenderer.downloadFinished(gemNumArray[buttonTag]); // 购买完成后调用
					Cocos2dxRenderer.onEvent_buyGem(moneyArray[buttonTag], gemNumArray[buttonTag]);
				}
			}
		});

		// Popularize广告接口
		RedSDK.setPopularizeListener(new PopularizeListener() {
			@Override
			public void downloadFinished(int award) {
				Cocos2dxRenderer.downloadFinished(award); // 广告安装完成时调用
			}
		});

		// red_sdk接口
		RedSDK.setRedSdkListener(new RedSdkListener() {
			@Override
			public void levelUpdateFinished() {
				// RedSDK calls this after all levels have been updated, and the native side then
				// clears its buffer.
				Cocos2dxRenderer.nativeClearBuffer(); // 关卡全部更新完成后调用
			}
			@Override
			public void flappySecFinished(int currentSec) {
				Cocos2dxRenderer.nativeSetFlappyCountdownSce(currentSec);
			}
			@Override
			public void levelUpdateEncrypt(String fromFolderPath, String toFileName, 
					String encryptionCondition, String dataPrefix, String levelID) {
				// The file-joining work for updated levels is done in native code, using the five
				// values exactly as RedSDK passes them.
				Cocos2dxRenderer.nativeDoJoinFile(fromFolderPath, toFileName, encryptionCondition, dataPrefix, levelID);
			}
		});
		
		// AdPrompt接口（返回确认页）
		RedSDK.setAdPromptListener(new AdPromptListener() {
			@Override
			public void showAdPrompt() {
				Cocos2dxRenderer.nativeShowAdPrompt();
			}
		});
		
		// Always keep on view
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RedSDK handles the result first; the superclass gets it only when RedSDK returns false.
		if(!RedSDK.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// RedSDK is notified after the superclass has finished resuming.
		RedSDK.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		RedSDK.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onDestroy and onStart only call the superclass, while onStop also notifies RedSDK.
		RedSDK.onStop();
	}
	// ******************************************************************************
	// --------------------------------------------------------------------------
	// 按键监听 
	// --------------------------------------------------------------------------
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If RedSDK does not handle back and the game reports true, the return prompt is shown
		// with the argument "7".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!RedSDK.onBackPressed()) { // 没有广告展示，退出游戏
				if(Cocos2dxRenderer.onBackKeyPressed()){
					RedSDK.showAdReturnIsButtonValid("7");
				}
			}
		}
		// True is returned for every key, so each key-up counts as handled, including keys other
		// than back.
		return true;
	}
}

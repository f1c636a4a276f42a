/*
 * Robolectric tests of how the game activity connects to the stubbed SDKs. The stubbed RedSDK
 * keeps each listener the activity registers, and the stubbed Cocos2dxRenderer and RedSDK log
 * every call they receive. Each test fires a listener or an activity method and compares the
 * logged calls, in order, with what it expects. launch resets the listeners, builds the activity,
 * then clears the log.
 */
package com.dorvalia.bubble2014;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.WindowManager;

import com.belvalix.redstatisticssdk.other.Tool;
import com.redsdk.all.RedSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DefaultActivityTest {
	private ActivityController<defaultActivity> controller;
	private defaultActivity activity;

	@Before
	public void launch() {
		// Listeners kept by an earlier launch must not stand in for this one's.
		RedSDK.admobListener = null;
		RedSDK.googlePayListener = null;
		RedSDK.popularizeListener = null;
		RedSDK.redSdkListener = null;
		RedSDK.adPromptListener = null;
		// setup runs create, start and resume, so onCreate has registered the listeners and set up
		// statistics before each test starts.
		controller = Robolectric.buildActivity(defaultActivity.class).setup();
		activity = controller.get();
		// Clearing after setup drops whatever the launch itself logged, so each list holds only
		// the calls made in the test body.
		ShadowLog.clear();
	}

	/** What reached the given tag's log, in order. */
	private static List<String> calls(String tag) {
		// Only the message text is kept, so a comparison checks the calls and their order but not
		// the log level.
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void onCreateSetsUpTheSdkAndKeepsTheScreenOn() {
		// firstRunTimeSec reads 0 when nothing is stored, so a positive value shows that the
		// launch stored one.
		assertTrue(Tool.getLongForKey("firstRunTimeSec") > 0);
		assertNotNull(RedSDK.admobListener);
		assertNotNull(RedSDK.googlePayListener);
		assertNotNull(RedSDK.popularizeListener);
		assertNotNull(RedSDK.redSdkListener);
		assertNotNull(RedSDK.adPromptListener);
		// Masking with the flag checks that one bit alone; other window flags may be set as well.
		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
	}

	@Test
	public void chartboostButtonClosesTheMissionRewardOnTheTaskAwardPageOnly() {
		// Only the page task_award makes the game close the mission reward; the page shop gives no
		// engine call at all.
		RedSDK.admobListener.clickChartboostButton("shop");
		assertEquals(emptyList(), calls("Cocos2dxRenderer"));
		RedSDK.admobListener.clickChartboostButton("task_award");
		assertEquals(asList("closeMissionReward()"), calls("Cocos2dxRenderer"));
	}

	@Test
	public void adAndPopularizeDownloadsGrantTheAward() {
		RedSDK.admobListener.downloadFinished(50);
		RedSDK.popularizeListener.downloadFinished(70);
		assertEquals(asList("downloadFinished(50)", "downloadFinished(70)"), calls("Cocos2dxRenderer"));
	}

	@Test
	public void purchaseGrantsGemsAndReportsTheMoneyForTagsZeroToFourOnly() {
		// Tags -1 and 5 lie outside 0 to 4 and reach nothing. Tag 0 grants 20 gems for 0.99 and
		// tag 4 grants 6000 for 99.99, each as an award call followed by a buy-gem report.
		RedSDK.googlePayListener.googlePayFinished(-1);
		RedSDK.googlePayListener.googlePayFinished(5);
		assertEquals(emptyList(), calls("Cocos2dxRenderer"));
		RedSDK.googlePayListener.googlePayFinished(0);
		RedSDK.googlePayListener.googlePayFinished(4);
		assertEquals(asList("downloadFinished(20)", "onEvent_buyGem(0.99, 20)", "downloadFinished(6000)",
				"onEvent_buyGem(99.99, 6000)"), calls("Cocos2dxRenderer"));
	}

	@Test
	public void levelUpdatesAndTheAdPromptReachTheEngine() {
		// Each SDK callback is forwarded once to its matching engine call, with its arguments
		// unchanged and in the order fired.
		RedSDK.redSdkListener.levelUpdateFinished();
		RedSDK.redSdkListener.flappySecFinished(3);
		RedSDK.redSdkListener.levelUpdateEncrypt("from", "to.dat", "key", "pre", "12");
		RedSDK.adPromptListener.showAdPrompt();
		assertEquals(asList("nativeClearBuffer()", "nativeSetFlappyCountdownSce(3)",
				"nativeDoJoinFile(from, to.dat, key, pre, 12)", "nativeShowAdPrompt()"), calls("Cocos2dxRenderer"));
	}

	@Test
	public void backKeyGoesToTheSdkThenTheGameThenTheExitPromptAndOtherKeysAreConsumed() {
		// Menu is consumed without reaching the engine. The stub's onBackPressed does not take
		// Back, so the game's onBackKeyPressed runs, and the exit prompt then appears as
		// nativeShowAdPrompt, the call the ad-prompt listener makes.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertEquals(emptyList(), calls("Cocos2dxRenderer"));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(asList("onBackKeyPressed()", "nativeShowAdPrompt()"), calls("Cocos2dxRenderer"));
	}

	@Test
	public void activityResultsAndTheLifecycleReachTheSdk() {
		// The activity result and each lifecycle step are passed to RedSDK, which logs the request
		// and result codes as given but not the null Intent. The order pause, resume, pause, stop
		// must reach RedSDK unchanged.
		activity.onActivityResult(7, 0, null);
		controller.pause().resume().pause().stop();
		assertEquals(asList("onActivityResult(7, 0)", "onPause()", "onResume()", "onPause()", "onStop()"),
				calls("RedSDK"));
	}
}

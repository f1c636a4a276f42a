/*
 * Robolectric tests that drive the statistics library through its public calls and check the
 * requests that reach a local StatisticsServer. setUp starts the server on a free port, points
 * both Constant addresses at it and builds the game activity. Every request the library sends is
 * then queued as one line in server.received. next takes the oldest line, checks its path and code
 * and parses its data, so the requests are read in the order they were sent.
 */
package com.belvalix.redstatisticssdk.main;

import static org.junit.Assert.*;

import android.app.Activity;

import com.belvalix.redstatisticssdk.other.Constant;
import com.belvalix.redstatisticssdk.other.Tool;
import com.belvalix.redstatisticssdk.server.StatisticsServer;
import com.dorvalia.bubble2014.defaultActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
	private StatisticsServer server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port; getPort then reports the port it chose.
		server = new StatisticsServer(0);
		Constant.serverUrl = "http://localhost:" + server.getPort() + "/";
		Constant.testServerUrl = Constant.serverUrl + "test/";
		activity = Robolectric.setupActivity(defaultActivity.class); // the game initialises the library
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The data of the next request, which must have come to the given path with the given code. */
	private JSONObject next(String pathAndCode) throws Exception {
		// The ten-second poll lets a request arrive some time after the call that caused it; a
		// null line means nothing came in time.
		String line = server.received.poll(10, TimeUnit.SECONDS);
		assertNotNull("no request came", line);
		assertTrue(line, line.startsWith(pathAndCode + " data="));
		// The 6 skips the " data=" separator: in "/statistics code=103 data={...}" the JSON starts
		// six characters after pathAndCode.
		return new JSONObject(line.substring(pathAndCode.length() + 6));
	}

	/**
	 * Sends one level event for user u1 with type normal and checks that it went to /statistics
	 * with code 103 from the game's package. It returns the info object nested in that request's
	 * data.
	 */
	private JSONObject onEvent(String level, String levelState) throws Exception {
		Statistics.onEvent("u1", "normal", level, levelState);
		JSONObject data = next("/statistics code=103");
		assertEquals("com.dorvalia.bubble2014", data.getString("packname"));
		return data.getJSONObject("info");
	}

	@Test
	public void onEventReportsTheLevelStateOncePerTypeLevelAndState() throws Exception {
		JSONObject info = onEvent("3", Statistics.levelState_start);
		assertEquals(1, info.getInt("versionCode"));
		assertEquals("u1", info.getString("uuid"));
		assertEquals("normal", info.getString("levelType"));
		assertEquals("3", info.getString("level"));
		assertEquals("start", info.getString("levelState"));
		assertEquals(Statistics.getLanguage(), info.getString("language"));
		assertTrue(info.getBoolean("isFirstLevelState"));
		assertEquals(0, info.getLong("levelRunTime"));
		// A second start of level 3 is no longer first, while a start and then a fail of level 4
		// each count as first, so the flag is tracked separately for each level and state.
		assertFalse(onEvent("3", Statistics.levelState_start).getBoolean("isFirstLevelState"));
		assertTrue(onEvent("4", Statistics.levelState_start).getBoolean("isFirstLevelState"));
		assertTrue(onEvent("4", Statistics.levelState_fail).getBoolean("isFirstLevelState"));
	}

	@Test
	public void runTimeCountsFromTheLastStartAndIntervalFromTheFirstLaunch() throws Exception {
		// Backdates the stored first launch by one hour, so intervalAppLaunchTime should come out
		// near 3600.
		Tool.putLongForKey("firstRunTimeSec", Tool.getCurTimeSec() - 3600);
		onEvent("5", Statistics.levelState_start);
		// Both fail and finish measure from the level 5 start sent just before, so a run time of
		// at most 1 second allows for the clock ticking between the calls.
		assertTrue(onEvent("5", Statistics.levelState_fail).getLong("levelRunTime") <= 1);
		JSONObject info = onEvent("5", Statistics.levelState_finish);
		assertTrue(info.getLong("levelRunTime") <= 1);
		assertEquals(3600, info.getLong("intervalAppLaunchTime"), 1);
	}

	@Test
	public void anUnknownLevelStateIsLoggedAndReportedWithNoRunTime() throws Exception {
		// An unrecognised state such as pause reports a run time of 0 and writes exactly one line
		// under the tag Statistics_sendLevelState.
		assertEquals(0, onEvent("6", "pause").getLong("levelRunTime"));
		assertEquals(1, ShadowLog.getLogsForTag("Statistics_sendLevelState").size());
	}

	@Test
	public void initKeepsTheFirstLaunchTimeAndTestModeSendsToTheTestServer() throws Exception {
		// initTestMode must keep a first-launch time that is already stored. Events then go under
		// /test/, and a plain init sends them back to the normal path.
		Tool.putLongForKey("firstRunTimeSec", 5000);
		Statistics.initTestMode(activity);
		assertEquals(5000, Tool.getLongForKey("firstRunTimeSec"));
		Statistics.onEvent("u1", "normal", "7", Statistics.levelState_start);
		next("/test/statistics code=103");
		Statistics.init(activity);
		Statistics.onEvent("u1", "normal", "7", Statistics.levelState_start);
		next("/statistics code=103");
	}

	@Test
	public void luaErrorEventReportsTheError() throws Exception {
		// Script errors go to /luaError with code 200, carrying the four arguments as pageName,
		// lineNum, errorMsg and traceback, together with packName (capital N, unlike packname in
		// level events) and versionCode.
		Statistics.luaErrorEvent("main.lua", "12", "nil value", "stack");
		JSONObject data = next("/luaError code=200");
		assertEquals("com.dorvalia.bubble2014", data.getString("packName"));
		assertEquals(1, data.getInt("versionCode"));
		assertEquals("main.lua", data.getString("pageName"));
		assertEquals("12", data.getString("lineNum"));
		assertEquals("nil value", data.getString("errorMsg"));
		assertEquals("stack", data.getString("traceback"));
	}

	@Test
	public void setLogModeTurnsTheLibrarysLogOnAndOff() {
		// With logging on, getLanguage writes one line under the tag tao and gives en in this test
		// environment. After logging is turned off, a second call adds no line, so the count stays
		// at 1.
		Statistics.setLogMode(true);
		assertEquals("en", Statistics.getLanguage());
		assertEquals(1, ShadowLog.getLogsForTag("tao").size());
		Statistics.setLogMode(false);
		Statistics.getLanguage();
		assertEquals(1, ShadowLog.getLogsForTag("tao").size());
	}
}

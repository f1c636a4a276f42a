/*
 * Records level progress and script errors and reports each event as an HTTP request. init or
 * initTestMode sets the test flag in Constant, stores the Activity here and in Tool, and saves the
 * first-launch time on the first run. onEvent works out three values on the caller's thread:
 * whether this level and state were seen before, the seconds since the level started, and the
 * seconds since first launch. A background thread then builds a JSON payload and sends it as type
 * 103. luaErrorEvent sends script errors the same way as type 200.
 */
package com.belvalix.redstatisticssdk.main;

import android.app.Activity;
import android.util.Log;

import com.belvalix.redstatisticssdk.other.Constant;
import com.belvalix.redstatisticssdk.other.HttpRequest;
import com.belvalix.redstatisticssdk.other.Tool;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONObject;

public class Statistics {
	/**
	 * Set by initData and read by both request threads for the package name and version code, so
	 * init or initTestMode has to run before any event is sent.
	 */
	private static Activity mActivity = null;
	/** 关卡状态-开始 */
	public static String levelState_start = "start";
	/** 关卡状态-失败 */
	public static String levelState_fail = "fail";
	/** 关卡状态-成功（通关） */
	public static String levelState_finish = "finish";
	/**
	 * Holds the Tool.getCurTimeSec() value of the latest "start" state. It begins at 0 and is not
	 * stored, so run time is measured only within one process.
	 */
	private static long levelStartTimeSec = 0;
	
	/**
	 * Same as init, except that Constant.isTest is set to true before the data is set up.
	 */
	public static void initTestMode(Activity activity) {
		setTestMode(true);
		initData(activity);
	}
	
	public static void init(Activity activity) {
		setTestMode(false);
		initData(activity); // 初始化数据
	}
	
	public static void setLogMode(boolean isLog) {
		Constant.isLog = isLog;
	}

	private static void setTestMode(boolean isTest) {
		Constant.isTest = isTest;
	}
	
	/** 初始化数据 */
	private static void initData(Activity activity) {
		// 重要数据赋值
		mActivity = activity;
		// Tool gets the Activity before isFirstLaunchApp runs, because that check and the launch
		// timestamp both use Tool's stored values.
		Tool.activity = mActivity;
		
		
		// The check marks its key as seen, so the launch time is written only once and later inits
		// keep the first value.
		if(isFirstLaunchApp()) { // 初次启动app
			setFirstAppLaunchTimeSec(); // 保存"初次启动时间"
		}
	}
	
	/** 脚本Error事件统计 */
	public static void luaErrorEvent(final String pageName, final String lineNum,
			final String errorMsg, final String traceback) {
		// The request runs on a new thread to keep network work off the caller's thread. Any
		// exception is caught and printed, and no result is returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jobj = new JSONObject();
					jobj.put("packName", 	mActivity.getPackageName()); 				// 包名
					jobj.put("pageName",	pageName); 									// 脚本路径
					jobj.put("lineNum",		lineNum);									// 脚本出错行
					jobj.put("errorMsg",	errorMsg);									// luaJava报错信息
					jobj.put("traceback",	traceback);									// 引起此Error的调用堆栈消息
					jobj.put("versionCode",	Tool.getVersionCode(mActivity)); 			// 上传版本号
					
					// Type 200 marks a script error report, and HttpRequest builds the URL from
					// the JSON.
					String request = HttpRequest.getLuaErrorUrlFromParameter(200, jobj);// 请求参数
					Tool.log_v("tao_statistics", "展示请求地址(104)：:" + request);
					InputStream is = HttpRequest.getInputStreamFromUrl(request); 		// 请求接口
					// The response is not read; the stream is opened only to make the request and
					// is closed at once.
					is.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}}).start();
	}

	/** 关卡闯关统计-103 */
	public static void onEvent(String uuid, String levelType, String level, String levelState) {
		// These values are computed before the request thread starts, so they reflect the moment
		// of the call and the first-time flag is saved immediately.
		boolean isFirstLevelState = isFirstLevelState(levelType, level, levelState);// 判断：此关卡及状态是否是初次出现
		// When levelState is "start" this call also resets levelStartTimeSec, so it must run
		// exactly once per event.
		long levelRunTime = getLevelRunTimeSec(levelState); // 关卡运行时间
		long intervalAppLaunchTime = getIntervalAppLaunchTimeSec();// 获取"App初次启动"到"当前的时间间隔"
		
		request_sendLevelState(uuid, levelType, level, levelState, isFirstLevelState, intervalAppLaunchTime, levelRunTime);
	}

	/** 关卡闯关统计-103 */
	private static void request_sendLevelState(final String uuid, final String levelType, final String level, final String levelState,
			final boolean isFirstLevelState, final long intervalAppLaunchTime, final long levelRunTime) {
		// The language is read on the calling thread and captured for the request thread.
		final String language = getLanguage(); // 获取语言
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// 参数接口info
					JSONObject infoObj = new JSONObject();
					infoObj.put("language", 		language);							// 语言
					infoObj.put("versionCode",		Tool.getVersionCode(mActivity)); 	// 发送版本号
					infoObj.put("uuid", 			uuid); 								// uuid
					infoObj.put("isFirstLevelState",isFirstLevelState);					// 此关卡及状态是否是第一次闯关
					infoObj.put("intervalAppLaunchTime", intervalAppLaunchTime);		// 获取"App初次启动"到"当前的时间间隔"
					infoObj.put("levelType", 		levelType);							// 关卡类型
					infoObj.put("level", 			level);								// 关卡
					infoObj.put("levelState", 		levelState);						// 关卡闯关
					infoObj.put("levelRunTime", 	levelRunTime);						// 关卡运行时间
					
					// 参数接口data
					JSONObject jobj = new JSONObject();
					// The level fields are nested under "info" next to the package name and sent
					// as type 103.
					jobj.put("packname", mActivity.getPackageName()); 					// 包名
					jobj.put("info", 	infoObj); 										// 参数对应的键
					
					String request = HttpRequest.getUrlFromParameter(103, jobj); // 请求参数
					Tool.log_v("tao_statistics", "展示请求地址(103)：:" + request);
					
					InputStream is = HttpRequest.getInputStreamFromUrl(request); // 请求接口
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/** 获取关卡运行时间 */
	private static long getLevelRunTimeSec(String levelState) {
		// 1. start, fail, finish各执行一次
		//  2. start -> fail
		//  3. start -> finish
		long levelRunTime = 0; // 关卡运行时间
		
		// For example, a start at time 1000 stores 1000 and returns 0, and a finish at 1085
		// returns 85. Any other state logs an error and returns 0 without changing the start time.
		if(levelState.equals(levelState_start)) { //start: 生成levelStartTime, levelRunTime=0
			levelStartTimeSec = Tool.getCurTimeSec();
		} else if(levelState.equals(levelState_fail)) { //fail: 生成levelRunTime
			long curTime = Tool.getCurTimeSec();
			levelRunTime = curTime - levelStartTimeSec;
		} else if(levelState.equals(levelState_finish)) { //finish: 生成levelRunTime
			long curTime = Tool.getCurTimeSec();
			levelRunTime = curTime - levelStartTimeSec;
		} else {
			Log.e("Statistics_sendLevelState", "levelState不是有效字段");
		}
		
		return levelRunTime;
	}
	
	/** 判断：此关卡及状态是否是初次出现 */
	private static boolean isFirstLevelState(String levelType, String level, String levelState) {
		boolean isFirstLevelState = false;
		// The parts are joined with no separator, so "A", "3" and "start" give the key "A3start".
		String key = levelType + level + levelState;
		int value = Tool.getIntForKey(key);
		// A stored 0 counts as not yet seen. Writing 1 makes later calls with the same key return
		// false.
		if(value == 0) { // 第一次进来
			Tool.putIntForKey(key, 1);
			isFirstLevelState = true;
		} else {
			isFirstLevelState = false;
		}
		
		return isFirstLevelState;
	}
	
	
	/** 判断是否是初次启动 */
	private static boolean isFirstLaunchApp() {
		boolean isFirstApp = false;
		String key = "isFirstLaunchApp";
		int value = Tool.getIntForKey(key);
		if(value == 0) { // 第一次启动app
			Tool.putIntForKey(key, 1);
			isFirstApp = true;
		} else {
			isFirstApp = false;
		}
		
		return isFirstApp;
	}
	
	/** 第一次启动app，保存时间 */
	private static void setFirstAppLaunchTimeSec() {
		// getIntervalAppLaunchTimeSec later subtracts this saved value from the current time.
		Tool.putLongForKey("firstRunTimeSec", Tool.getCurTimeSec());
	}
	
	/** 获取"App初次启动"的时间 */
	private static long getFirstAppLaunchTimeSec() {
		return Tool.getLongForKey("firstRunTimeSec");
	}
	
	/** 获取"App初次启动"到"当前"的间隔时间 */
	private static long getIntervalAppLaunchTimeSec() {
		long curTime = Tool.getCurTimeSec();
		long firstTime = getFirstAppLaunchTimeSec();
		// For example, a first launch stored at 5000 with a current time of 8600 gives 3600
		// seconds.
		return curTime - firstTime;
	}
	
	/** 获取系统语言 */
	public static String getLanguage() {
		// Only the language code of the default locale is returned, such as "en", with no country
		// part.
		String language = Locale.getDefault().getLanguage();
		Tool.log_v("tao", "语言:" + language);
		return language;
	}
}

package com.belvalix.redstatisticssdk.other;

/** 统计SDK的设置 */
public class Constant {
	/** 是否打印日志 */
	public static boolean isLog = false;
	/** 是否为测试模式（请求发往测试服务器） */
	public static boolean isTest = false;
	/** 统计服务器地址 */
	public static String serverUrl = "http://localhost:8700/";
	/** 测试服务器地址 */
	public static String testServerUrl = "http://localhost:8700/test/";
}

/*
 * Builds GET addresses for the statistics and script-error endpoints and opens them. Each call
 * picks the server from Constant's test flag at that moment, then appends the path, the integer
 * code and the URL-encoded JSON data; getInputStreamFromUrl opens the finished address.
 */
package com.belvalix.redstatisticssdk.other;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/** 统计服务器的GET请求 */
public class HttpRequest {
	/** 统计接口地址 */
	public static String getUrlFromParameter(int code, JSONObject data) throws UnsupportedEncodingException {
		return getUrl("statistics", code, data);
	}

	/** 脚本Error接口地址 */
	public static String getLuaErrorUrlFromParameter(int code, JSONObject data) throws UnsupportedEncodingException {
		return getUrl("luaError", code, data);
	}

	private static String getUrl(String path, int code, JSONObject data) throws UnsupportedEncodingException {
		String server = Constant.isTest ? Constant.testServerUrl : Constant.serverUrl;
		// Encoding keeps JSON braces, quotes and ampersands from breaking the query: {"a":1}
		// becomes %7B%22a%22%3A1%7D.
		return server + path + "?code=" + code + "&data=" + URLEncoder.encode(data.toString(), "UTF-8");
	}

	/** 发送请求，返回应答内容 */
	public static InputStream getInputStreamFromUrl(String url) throws IOException {
		return new URL(url).openStream();
	}
}

// Stand-in for the Cocos2d-x engine's renderer: the native game is not rebuilt, so each call into it
// is logged with its arguments (tag Cocos2dxRenderer) to show what reached the game.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {
	private static void log(String call) {
		Log.i("Cocos2dxRenderer", call);
	}

	public static void closeMissionReward() {
		log("closeMissionReward()");
	}

	public static void downloadFinished(int award) {
		log("downloadFinished(" + award + ")");
	}

	public static void onEvent_buyGem(double money, int gemNum) {
		log("onEvent_buyGem(" + money + ", " + gemNum + ")");
	}

	public static void nativeClearBuffer() {
		log("nativeClearBuffer()");
	}

	public static void nativeSetFlappyCountdownSce(int currentSec) {
		log("nativeSetFlappyCountdownSce(" + currentSec + ")");
	}

	public static void nativeDoJoinFile(String fromFolderPath, String toFileName, String encryptionCondition,
			String dataPrefix, String levelID) {
		log("nativeDoJoinFile(" + fromFolderPath + ", " + toFileName + ", " + encryptionCondition + ", "
				+ dataPrefix + ", " + levelID + ")");
	}

	public static void nativeShowAdPrompt() {
		log("nativeShowAdPrompt()");
	}

	/** The game at its top scene asks for the exit prompt. */
	public static boolean onBackKeyPressed() {
		log("onBackKeyPressed()");
		return true;
	}
}

// Stand-in for the level-update SDK's listener interface, as the game overrides it.
package com.redsdk.listener;

public interface RedSdkListener {
	void levelUpdateFinished();

	void flappySecFinished(int currentSec);

	void levelUpdateEncrypt(String fromFolderPath, String toFileName, String encryptionCondition, String dataPrefix,
			String levelID);
}

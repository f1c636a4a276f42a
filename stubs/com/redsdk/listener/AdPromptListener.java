// Stand-in for the ad SDK's listener interface, as the game overrides it.
package com.redsdk.listener;

public interface AdPromptListener {
	void showAdPrompt();
}

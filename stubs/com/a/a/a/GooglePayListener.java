// Stand-in for the billing SDK's listener interface, as the game overrides it.
package com.a.a.a;

public interface GooglePayListener {
	void googlePayFinished(int buttonTag);
}

// Stand-in for the popularize ad SDK's listener interface, as the game overrides it.
package com.belvalix.redpopularizesdk;

public interface PopularizeListener {
	void downloadFinished(int award);
}

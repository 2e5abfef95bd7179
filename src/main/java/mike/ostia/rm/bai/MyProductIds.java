/*
 * Holds the sku list in one lazily created shared instance, while the static index getters
 * hardcode each product's position in that list.
 */
package mike.ostia.rm.bai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app products that refill the user's credits. The index of each product in getSkus() is
 * also its slot in the user data arrays of ParseUserManager.
 */
public class MyProductIds {

	private static MyProductIds sharedInstance;
	private final List<String> skus = new ArrayList<String>(Arrays.asList(
			"autostop.messages", "autostop.live_announces", "autostop.offline_announces"));

	public static MyProductIds getSharedInstance() {
		if (sharedInstance == null) {
			sharedInstance = new MyProductIds();
		}
		return sharedInstance;
	}

	public List<String> getSkus() {
		return skus;
	}

	public int idsNumber() {
		return skus.size();
	}

	/**
	 * These indexes must follow the order of the list above; reordering the skus without changing
	 * them would point callers at the wrong product.
	 */
	public static int messagesIndex() {
		return 0;
	}

	public static int liveAnnouncesIndex() {
		return 1;
	}

	public static int offlineAnnouncesIndex() {
		return 2;
	}
}

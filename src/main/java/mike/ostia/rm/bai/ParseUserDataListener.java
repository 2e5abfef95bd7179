/*
 * Success and failure arrive through separate methods, the failure with Parse's exception.
 */
package mike.ostia.rm.bai;

import com.parse.ParseException;

/**
 * Receives the user's credits, indexed as in MyProductIds, or the error that stopped reading them.
 */
public interface ParseUserDataListener {
	void onParseDataRetrieved(int[] data);
	void onParseUserDataRetrievedWithError(ParseException exception);
}

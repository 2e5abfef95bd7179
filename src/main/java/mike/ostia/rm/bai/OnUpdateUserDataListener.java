/*
 * BuyerActivity implements this and shows a success or a try-again toast.
 */
package mike.ostia.rm.bai;

/**
 * Tells whether the credits bought were saved to the user's data.
 */
public interface OnUpdateUserDataListener {
	void onUpdateUserDataAfterPurchase(boolean updated);
}

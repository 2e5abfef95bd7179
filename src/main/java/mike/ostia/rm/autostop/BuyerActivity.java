/*
 * Shows one row per product, each with a buy button whose label comes from BUY_LABELS by row
 * position. A tap purchases that sku through InAppBilling. On success ParseRegistrationHelper adds
 * the credit and calls back onUpdateUserDataAfterPurchase, which toasts the outcome.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;

import java.util.List;

import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;
import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.OnUpdateUserDataListener;

/**
 * Lists the credit products of MyProductIds. A paid purchase refills that credit on Parse.
 */
public class BuyerActivity extends Activity implements OnUpdateUserDataListener {

	/**
	 * Button labels, in the order of MyProductIds: messages, live, offline.
	 */
	private static final int[] BUY_LABELS = { R.string.button_buy_m, R.string.button_buy_la,
			R.string.button_buy_oa };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer);
		final List<String> skus = MyProductIds.getSharedInstance().getSkus();
		((ListView) findViewById(R.id.lvBuyerItems)).setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_bai_available, skus) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					// Rows are recycled, so the label and listener are set again on every call;
					// otherwise a reused row would buy the sku of the row it last showed.
					row = LayoutInflater.from(getContext()).inflate(R.layout.item_bai_available, parent, false);
				}
				Button buy = (Button) row.findViewById(R.id.bBuyPrice);
				// There must be a label for each sku, or this throws
				// ArrayIndexOutOfBoundsException for the extra rows.
				buy.setText(getString(BUY_LABELS[position]));
				buy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						buy(skus.get(position));
					}
				});
				return row;
			}
		});
	}

	private void buy(String sku) {
		// Parse is updated only when the purchase reports RESULT_OK; any other result just toasts.
		if (InAppBilling.purchase(sku) == InAppBilling.RESULT_OK) {
			ParseRegistrationHelper.updateParseUserDataWithValue(sku, this);
		} else {
			Toast.makeText(this, getString(R.string.toast_bai_cannot_handle_request),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onUpdateUserDataAfterPurchase(boolean updated) {
		Toast.makeText(this, getString(updated ? R.string.toast_bai_purchase_success
				: R.string.toast_generic_err_try_again), Toast.LENGTH_SHORT).show();
	}
}

/*
 * Builds only a dialog, with no layout of its own, and picks its title and message from the
 * buyer_opener index. Yes opens the buyer screen and no just closes. Both answers finish this
 * activity, so back returns to the screen that sent the user here.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import mike.ostia.rm.autostop.utils.ActionsHelper;
import mike.ostia.rm.bai.MyProductIds;

/**
 * Opened when a credit runs out. The extra buyer_opener names the credit, as an index of
 * MyProductIds, and the user is asked whether to buy more.
 */
public class BuyerOpenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra, or any index other than live or offline announces, falls back to the
		// messages texts.
		int opener = getIntent().getIntExtra("buyer_opener", MyProductIds.messagesIndex());
		int title = R.string.dialog_title_no_messages;
		int message = R.string.dialog_mes_ask_buy_messages;
		if (opener == MyProductIds.liveAnnouncesIndex()) {
			title = R.string.dialog_title_no_live_announces;
			message = R.string.dialog_mes_ask_buy_live_announces;
		} else if (opener == MyProductIds.offlineAnnouncesIndex()) {
			title = R.string.dialog_title_no_offline_announces;
			message = R.string.dialog_mes_ask_buy_offline_announces;
		}

		// The dialog is not cancelable, so back cannot leave the activity open without a dialog;
		// the user must answer.
		new AlertDialog.Builder(this)
				.setTitle(getString(title))
				.setMessage(getString(message))
				.setPositiveButton(getString(R.string.button_yes), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActionsHelper.openBuyerActivity(BuyerOpenActivity.this);
						finish();
					}
				})
				.setNegativeButton(getString(R.string.button_no), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}
}

/*
 * Shows one announce passed in the intent extras (user, start, destination, date and an optional
 * phone number) and lets the user call the poster or send them a push message. The fields are read
 * once in onCreate and written into the views on each resume. The send button works in two steps
 * tracked by sending: the first press reveals the message rows, a second press sends, and cancel
 * hides the rows and resets the flag. Calling and sending both finish the activity right after the
 * action starts.
 */
package mike.ostia.rm.autostop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.ParseUser;

import mike.ostia.rm.autostop.utils.ActionsHelper;
import mike.ostia.rm.interfaces.AutostopPhoneManagerListener;
import mike.ostia.rm.managers.MessagesParseManager;
import mike.ostia.rm.message.MessageSenderListener;

/**
 * Activity which handles the interaction between the user and an announce item.
 * This activity allows the user to call another user for a lift or send him a
 * push message.
 * 
 *
 */
public class OfflineAnDialogActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Starts as "0", which hasPhone treats as no number; it is only replaced when the intent has a
	 * phoneNumber extra.
	 */
	private String 						phoneNumber = "0";
	private MessagesParseManager 		messageManager;
	/**
	 * True while the message rows are shown; it decides whether the send button reveals them or
	 * sends.
	 */
	private boolean 					sending = false;
	private String  					username;
	private String  					destination;
	private String  					startLocation;
	private String  					date;

	/**
	 * Retrieves the announce data from the extras of the intent that started
	 * this activity.
	 * @param intent
	 */
	private void updateDataFromDefaultIntent(Intent intent){
		
		username      = intent.getStringExtra("username");
		destination   = intent.getStringExtra("destination");
		startLocation = intent.getStringExtra("startLocation");
		date       	  = intent.getStringExtra("date");
		String tempPhone  = intent.getStringExtra("phoneNumber");
		if(tempPhone != null){
			phoneNumber = tempPhone;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_offline_an_dialog);
		messageManager = new MessagesParseManager(this);

		Intent intent = getIntent();
		updateDataFromDefaultIntent(intent);
	}

	@Override
	protected void onResume(){
		super.onResume();
		populateView();
	}
	
	

	private void populateView() {
		((TextView)findViewById(R.id.tvUsername)).setText(username);
		((TextView)findViewById(R.id.tvFrom)).setText(startLocation);
		((TextView)findViewById(R.id.tvTo)).setText(destination);
		((TextView)findViewById(R.id.tvDate)).setText(date);

		// The call button is only made visible and given a listener when a number is present;
		// otherwise it keeps its layout visibility and ignores clicks.
		if (hasPhone()) {
			((Button)findViewById(R.id.bPhoneNumber)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.bPhoneNumber)).setOnClickListener(this);
		}

		((Button)findViewById(R.id.bSendMessage)).setOnClickListener(this);
		((Button)findViewById(R.id.bCancelSending)).setOnClickListener(this);

	}

	private boolean hasPhone() {
		// Needs more than one character: the default "0" gives false, while a seven-digit number
		// gives true.
		return phoneNumber != null && phoneNumber.length() > 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bCancelSending:
			showEditMessage(false);
			break;
		case R.id.bSendMessage:
			if (!sending)
				showEditMessage(true);
			else {
				sendMessage();
			}
			break;
		case R.id.bPhoneNumber:
			callNumber();	
			break;
		}
	}

	private void callNumber() {	
		final Context context = this;
		ActionsHelper.callWithNumber(this, phoneNumber,
			new AutostopPhoneManagerListener() {

				@Override
				public void onWrongPhoneNumber() {
					Toast.makeText(context,
							getString(R.string.toast_call_number_wrong),
							Toast.LENGTH_SHORT).show();
				}

			});
		// Finishes right after handing the number to ActionsHelper, whatever the outcome.
		finish();		
	}

	private void sendMessage() {
		// The receiver is the username taken from the intent, the same name shown in tvUsername.
		messageManager.setMessageDetails(ParseUser
				.getCurrentUser().getUsername(),
				((EditText)findViewById(R.id.etSendMessage)).getText()
						.toString(), username);
		final Context context = this;
		messageManager.sendPushMessage(new MessageSenderListener() {
			@Override
			public void onMessageSentToUser(String to) {
				Toast.makeText(context,	getString(R.string.toast_message_sent), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMessageNotValid(int errorMessageToast) {
				Toast.makeText(context,	getString(R.string.toast_message_invalid),
										Toast.LENGTH_SHORT).show();
			}
		});
		// Finishes without waiting for the send result; the toasts use the context captured above.
		finish();
	}

	private void showEditMessage(boolean active) {
		// Showing slides both rows in from the left; hiding sets them to GONE with no animation.
		if (active) {
			((TableRow)findViewById(R.id.tbEditMessage))
					.setVisibility(View.VISIBLE);
			((TableRow)findViewById(R.id.tbEditMessage))
					.startAnimation(AnimationUtils.loadAnimation(this,
							android.R.anim.slide_in_left));
			((TableRow)findViewById(R.id.tbCancelMessage))
					.setVisibility(View.VISIBLE);
			((TableRow)findViewById(R.id.tbCancelMessage))
					.startAnimation(AnimationUtils.loadAnimation(this,
							android.R.anim.slide_in_left));
			sending = true;
		} else {
			((TableRow)findViewById(R.id.tbEditMessage))
					.setVisibility(View.GONE);
			((TableRow)findViewById(R.id.tbCancelMessage))
					.setVisibility(View.GONE);
			sending = false;
		}
	}

}

/*
 * Screen for writing one message. Send passes the current Parse user's name, the typed body and
 * the receiver extra to MessagesParseManager and sends the message as a push. Cancel just closes
 * the screen.
 */
package mike.ostia.rm.autostop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.parse.ParseUser;

import mike.ostia.rm.managers.MessagesParseManager;
import mike.ostia.rm.message.MessageSenderListener;

/**
 * Activity which creates a Parse push message and sends it to the
 * receiver given in the intent extras.
 * 
 *
 */
public class MessageHolderActivity extends FragmentActivity {

	private EditText 					etMessageBody;
	private MessagesParseManager 		messageManager;
	private String 						receiver=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_message_sender);
		messageManager = new MessagesParseManager(this);
		initializeControls();
		// The intent must carry extras; if the receiver key is missing, receiver stays null and is
		// passed on as null.
		receiver = getIntent().getExtras().getString("receiver");
	}
	
	
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	
	private void initializeControls() {
		etMessageBody = (EditText) findViewById(R.id.etMessageBody);

		((Button)findViewById(R.id.bSend)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});

		

		((Button)findViewById(R.id.bCancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendMessage(){
		// The sender name comes from ParseUser.getCurrentUser(), so a user must be logged in to
		// Parse before sending.
		messageManager.setMessageDetails(ParseUser.getCurrentUser().getUsername(),
										 etMessageBody.getText().toString(),receiver);
		messageManager.sendPushMessage(new MessageSenderListener() {
				
			@Override
			public void onMessageSentToUser(String to) {
				
			}
			
			@Override
			public void onMessageNotValid(int errorMessageToast) {
				Toast.makeText(MessageHolderActivity.this, getString(R.string.toast_message_invalid),
						Toast.LENGTH_SHORT).show();
			}
		});
		// Finishes at once without waiting for the send result; a refused message is told in a
		// toast.
		finish();	
	}
	

}

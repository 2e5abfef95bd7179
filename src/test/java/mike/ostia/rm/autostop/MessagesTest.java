/*
 * Tests messaging: sending a message, spending message credit, delivery by push and the message
 * list. Sending goes through MessageHolderActivity, which starts ParseBAIUpdateService with
 * "update" 0; running that service lowers usr_messages from 100 to 99. Tests that receive messages
 * first set up DashboardActivity for the current user. receive sends a push to that user's
 * channel. rows lays out MessageActivity's list and reads each row as "sender: text".
 * startedService waits for the next queued service start and removes it from the queue.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseGeoPoint;
import com.parse.ParsePush;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.adapters.AnnounceAdapter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.LiveAnnounceAdapter;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.mapannounce.MarkerOtherLiveAnnounce;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.UserInfo;
import mike.ostia.rm.service.ParseBAIUpdateService;

/**
 * Sending a message (credit checked and spent), receiving and storing it, and the
 * message list (reply, delete one, clear all).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	private Application app;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void aMessageToAUserWhoLogsInLaterReachesThemOnThisPhone() {
		TestSupport.signUp("bob", "secret");
		TestSupport.signUp("ann", "secret");
		// Ann's dashboard is set up now and used later to log her out.
		DashboardActivity annDashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

		write("bob", "Lift at noon?");
		Intent update = startedService();
		assertEquals(0, update.getIntExtra("update", -1));
		// The service has to run for the credit to be spent: Ann's usr_messages goes from 100 to
		// 99.
		Robolectric.buildService(ParseBAIUpdateService.class, update).create().startCommand(0, 1);
		TestSupport.idleUntil(() -> ParseUser.getCurrentUser().getInt("usr_messages") == 99);

		annDashboard.onOptionsItemSelected(new RoboMenuItem(R.id.iLogOut));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				TestSupport.nextStartedActivity(annDashboard)).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText("bob");
		((EditText) login.findViewById(R.id.etPassword)).setText("secret");
		login.findViewById(R.id.bLogin).performClick();
		// Bob's dashboard is set up after his log-in, before the notification is awaited.
		Robolectric.buildActivity(DashboardActivity.class, TestSupport.nextStartedActivity(login)).setup();

		// Bob taps the push notification, which opens his messages.
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.idleUntil(() -> shadowOf(notifications).size() == 1);
		// The notification's content intent is the one that opens MessageActivity.
		Intent opened = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
		assertEquals(Arrays.asList("ann: Lift at noon?"), rows(messages));
	}

	@Test
	public void anEmptyMessageOrOneToOneselfIsRefusedAndCostsNothing() {
		TestSupport.signUp("ann", "secret");
		Robolectric.buildActivity(DashboardActivity.class).setup();

		write("bob", "");
		// The padded name " ann " still counts as the sender herself, and the message is refused.
		write(" ann ", "Note to self");
		TestSupport.idleFor(300);
		// No service start and unchanged credit (100) show that neither message was sent.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(100, ParseUser.getCurrentUser().getInt("usr_messages"));
		// Ann's phone is subscribed to her channel: a message to herself would have been stored.
		assertEquals(0, rows(Robolectric.buildActivity(MessageActivity.class).setup().get()).size());
	}

	@Test
	public void withNoMessageLeftSendingOpensThePurchaseQuestion() throws Exception {
		ParseUser ann = TestSupport.signUp("ann", "secret");
		// Zero credit is saved on the backend before the send is tried.
		ann.put("usr_messages", 0);
		ann.save();

		Intent buyer = TestSupport.nextStartedActivity(write("bob", "Lift at noon?"));
		assertEquals(BuyerOpenActivity.class.getName(), buyer.getComponent().getClassName());
		// The purchase screen opens with buyer_opener 0, and no update service is started.
		assertEquals(0, buyer.getIntExtra("buyer_opener", -1));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theAnnounceDetailsAndTheListRowsWriteToTheAnnouncesUser() {
		TestSupport.signUp("ann", "secret");
		Intent details = new Intent(app, OfflineAnDialogActivity.class).putExtra("username", "bob")
				.putExtra("startLocation", "Roma").putExtra("destination", "Napoli");
		OfflineAnDialogActivity dialog = Robolectric.buildActivity(OfflineAnDialogActivity.class, details).setup().get();
		// The first tap comes before any text is typed; the tap after the text is set sends and
		// starts the update service.
		dialog.findViewById(R.id.bSendMessage).performClick();
		((EditText) dialog.findViewById(R.id.etSendMessage)).setText("Room for two?");
		dialog.findViewById(R.id.bSendMessage).performClick();
		assertEquals(0, startedService().getIntExtra("update", -1));
		assertEquals(app.getString(R.string.toast_message_sent), ShadowToast.getTextOfLatestToast());

		dialog = Robolectric.buildActivity(OfflineAnDialogActivity.class, details).setup().get();
		// A fresh dialog tapped twice with no text ends in the invalid-message toast.
		dialog.findViewById(R.id.bSendMessage).performClick();
		dialog.findViewById(R.id.bSendMessage).performClick();
		TestSupport.idleUntil(() -> app.getString(R.string.toast_message_invalid).equals(ShadowToast.getTextOfLatestToast()));

		// The message buttons of the live list, the live map's list and the offline map's list.
		LiveAnnounce carl = new LiveAnnounce(new UserInfo("carl"), "u1", 0, 0, new LiveCoordinateRoute("Milano", "Torino"));
		carl.getRoute().shouldHaveStartLocationCoordinates(new ParseGeoPoint(45.46, 9.19));
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// Two classes named LiveAnnounceAdapter are used, so the second is written with its full
		// package.
		for (ArrayAdapter<?> list : Arrays.asList(new LiveAnnounceAdapter(screen, 0, new ArrayList<>(List.of(carl))),
				new mike.ostia.rm.adapters.LiveAnnounceAdapter(screen, 0,
						new ArrayList<>(List.of(new MarkerOtherLiveAnnounce(carl, 0, true)))),
				new AnnounceAdapter(screen, 0, new ArrayList<>(List.<MapAnnounce>of(carl)), AnnounceAdapter.MAP_APPEARANCE))) {
			// getView with a null convertView builds a fresh row; its message button starts
			// MessageHolderActivity from screen with carl as receiver.
			list.getView(0, null, new ListView(screen)).findViewById(R.id.bMessage).performClick();
			Intent write = shadowOf(screen).getNextStartedActivity();
			assertEquals(MessageHolderActivity.class.getName(), write.getComponent().getClassName());
			assertEquals("carl", write.getStringExtra("receiver"));
		}
	}

	@Test
	public void theListRepliesToARowDeletesThatRowAndClearsAll() throws Exception {
		TestSupport.signUp("ann", "secret");
		Robolectric.buildActivity(DashboardActivity.class).setup();
		receive("bob", "Where are you?");
		receive("carl", "I can take you");
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Both pushes must appear before the menus are used; bob's row is child 0 and carl's row
		// is child 1.
		TestSupport.idleUntil(() -> rows(messages).size() == 2);
		ListView list = (ListView) messages.findViewById(R.id.lvMessages);

		list.showContextMenuForChild(list.getChildAt(1));
		// Item 1 on carl's row opens a reply addressed to carl.
		messages.onContextItemSelected(new RoboMenuItem(1));
		Intent reply = shadowOf(messages).getNextStartedActivity();
		assertEquals(MessageHolderActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("carl", reply.getStringExtra("receiver"));

		list.showContextMenuForChild(list.getChildAt(0));
		// Item 0 on bob's row deletes only that row.
		messages.onContextItemSelected(new RoboMenuItem(0));
		TestSupport.idleUntil(() -> rows(messages).equals(Arrays.asList("carl: I can take you")));

		// The clear option empties the whole list.
		messages.onOptionsItemSelected(new RoboMenuItem(R.id.iClearMessages));
		TestSupport.idleUntil(() -> rows(messages).isEmpty());
	}

	/** Writes a message to the receiver on the message screen and taps send. */
	private MessageHolderActivity write(String receiver, String text) {
		Intent intent = new Intent(app, MessageHolderActivity.class).putExtra("receiver", receiver);
		MessageHolderActivity writer = Robolectric.buildActivity(MessageHolderActivity.class, intent).setup().get();
		((EditText) writer.findViewById(R.id.etMessageBody)).setText(text);
		writer.findViewById(R.id.bSend).performClick();
		return writer;
	}

	/** A push from another phone to the current user's channel, as the app sends it. */
	private void receive(String sender, String text) throws Exception {
		String receiver = ParseUser.getCurrentUser().getUsername();
		ParsePush push = new ParsePush();
		push.setChannel(receiver);
		// The payload matches the app's own send: a trailing space on the message and leading
		// spaces on both names; the rows still show the bare "sender: text".
		push.setData(new JSONObject().put("action", "mike.ostia.rm.autostop.SEND_MESSAGE")
				.put("message", text + " ").put("sender", " " + sender).put("receiver", " " + receiver));
		push.sendInBackground(null);
		// sendInBackground has no callback, so a short idle gives the push time to arrive.
		TestSupport.idleFor(100);
	}

	private Intent startedService() {
		Intent[] started = new Intent[1];
		TestSupport.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		return started[0];
	}

	/** The rows the message list shows, as "sender: text". */
	private static List<String> rows(MessageActivity messages) {
		// Waits 50 ms for pending loads to finish.
		TestSupport.idleFor(50);
		ListView list = (ListView) messages.findViewById(R.id.lvMessages);
		// Without a measure and a layout the ListView has no child views; 480×800 is enough room
		// for the few rows these tests use.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSender)).getText() + ": "
					+ ((TextView) list.getChildAt(i).findViewById(R.id.tvMessage)).getText());
		}
		return rows;
	}
}

/*
 * Tests the details screen a passenger reaches by tapping a driver's offline trip on her wall. It
 * checks the shown fields, calling the driver, and the message path, which runs from the editor to
 * a push notification on the driver's dashboard. The helper builds the whole chain: two sign-ups,
 * one posted announce, the wall, an item click, and the details activity from the intent the wall
 * started. The second test logs back in as the driver to play the receiving phone.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import mike.ostia.rm.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class OfflineAnnounceDetailsTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	/** Dan posts a driver's trip; pia, a passenger, taps it on her wall: the details screen. */
	private static Activity openDetailsOfDansTrip(String phone) {
		TestSupport.signUp("dan", "secret1");
		TestSupport.postOfflineAnnounce(1, "Sibiu", "Brasov", TestSupport.daysFromNow(1, 7, 45), phone);
		// Signing pia up after dan posted makes her the current user, so the wall is hers and
		// dan's trip is not her own.
		TestSupport.signUp("pia", "secret2");
		// Opens a passenger (userType 0) wall, which lists driver trips.
		Activity wall = TestSupport.openWall(0, 1).get();
		ListView list = (ListView) wall.findViewById(R.id.lvWall);
		// Row 0 is dan's trip because it is the only announce posted.
		list.performItemClick(list.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(OfflineAnDialogActivity.class, shadowOf(wall).getNextStartedActivity())
				.setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailsShowTheTripAndCallTheDriver() {
		Activity details = openDetailsOfDansTrip("0722111222");
		assertEquals("dan", text(details, R.id.tvUsername));
		assertEquals("Sibiu", text(details, R.id.tvFrom));
		assertEquals("Brasov", text(details, R.id.tvTo));
		// The date format is not pinned here, only that a date is shown.
		assertTrue(text(details, R.id.tvDate).length() > 0);

		details.findViewById(R.id.bPhoneNumber).performClick();
		Intent call = shadowOf(details).getNextStartedActivity();
		// A stored phone makes the button dial straight away with ACTION_CALL and a tel: URI of
		// that number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0722111222", call.getDataString());
	}

	@Test
	public void withoutAPhoneThereIsNoCallButtonAndSendMessageOpensTheEditorThenPushesTheMessage()
			throws Exception {
		// An empty phone string hides the call button, and the message editor starts hidden too.
		Activity details = openDetailsOfDansTrip("");
		assertEquals(View.GONE, details.findViewById(R.id.bPhoneNumber).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.tbEditMessage).getVisibility());
		// The first click only reveals the editor; the second click, with text entered, sends.
		details.findViewById(R.id.bSendMessage).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.tbEditMessage).getVisibility());
		((EditText) details.findViewById(R.id.etSendMessage)).setText("Room for one more?");
		details.findViewById(R.id.bSendMessage).performClick();
		final String sent = details.getString(R.string.toast_message_sent);
		// Sending runs in the background, so the test waits for the sent toast rather than
		// checking at once.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return sent.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The last service started spends a message credit (dan's form spent his offline one).
		Intent update = null;
		// Each getNextStartedService call takes one intent off the queue, so the loop keeps the
		// last one and stops at null.
		for (Intent next; (next = shadowOf(details).getNextStartedService()) != null;) {
			update = next;
		}
		// update 0 is the message-credit spend, unlike the 2 the add form uses for an offline
		// announce.
		assertEquals(0, update.getIntExtra("update", -1));

		// Dan's phone: his dashboard subscribes to his channel and the push arrives.
		ParseUser.logIn("dan", "secret1");
		Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
		final NotificationManager notifications = (NotificationManager) dashboard
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The push reaches the shadow NotificationManager asynchronously; the wait ends on exactly
		// one notification.
		TestSupport.idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notifications).size() == 1;
			}
		});
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		// The notification text is the sender's name, a colon and the message, with a space at
		// each end.
		assertEquals(" pia: Room for one more? ",
				shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}

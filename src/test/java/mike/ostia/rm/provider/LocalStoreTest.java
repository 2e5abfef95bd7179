/*
 * Drives the local store directly, with no screen involved. Rows go through the content resolver,
 * and the live, offline and message handlers are called through their listener callbacks. Handler
 * calls are asynchronous, so each one goes through result, which idles until a value arrives, and
 * each test then reads back what was stored. The tests rely on row ids counting from 1 in insert
 * order.
 */
package mike.ostia.rm.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.parse.ParseGeoPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import mike.ostia.rm.TestSupport;
import mike.ostia.rm.adapters.MessageAdapter;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MessageHandler;
import mike.ostia.rm.dbhandlers.OfflineAnnounceHandler;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.message.Message;
import mike.ostia.rm.objects.CoordinateRoute;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.LiveUpdateData;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.UserInfo;

/**
 * The local store's parts that no screen uses: the provider's single-row URIs, the
 * handlers' count, get by uuid, update and delete-older-than calls, and MessageAdapter's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	/**
	 * One hour in milliseconds, the unit that announce dates use here.
	 */
	private static final long HOUR = 3600000L;
	private Context app;

	@Before
	public void setUp() {
		TestSupport.freshStart();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theProviderServesOneRowByIdAndRefusesUnknownColumns() {
		ContentResolver resolver = app.getContentResolver();
		Uri messages = AutostopContentProvider.CONTENT_URI_MESSAGES;
		resolver.insert(messages, Message.convertMessageToContentValues(new Message(-1, "Hi", "bob", "ann")));
		// insert returns the new row's URI, here row 2, which the single-row query and delete
		// below use.
		Uri carl = resolver.insert(messages, Message.convertMessageToContentValues(new Message(-1, "Hello", "carl", "ann")));
		Cursor second = resolver.query(carl, null, null, null, null);
		second.moveToFirst();
		assertEquals("carl: Hello", Message.convertToMessageFromCursor(second).toString());
		// A single-row URI yields exactly one row, even though bob's message is also stored.
		assertEquals(1, second.getCount());
		second.close();
		// A selection on a single-row URI narrows that row and reaches no other.
		assertEquals(1, resolver.delete(Uri.withAppendedPath(messages, "1"), "sender=? or sender=?",
				new String[] { "bob", "carl" }));
		// Row 2 survived the delete above, so removing it by its own URI still counts 1.
		assertEquals(1, resolver.delete(carl, null, null));

		// These values are kept and reused below as the update's content, with the destination
		// changed to Bari.
		ContentValues offline = OfflineAnnounce.convertToContentValuesOfflineAnnounce(offline("o1", 0));
		resolver.insert(AutostopContentProvider.CONTENT_URI_OFFLINE_ANNOUNCES, offline);
		resolver.insert(AutostopContentProvider.CONTENT_URI_OFFLINE_ANNOUNCES,
				OfflineAnnounce.convertToContentValuesOfflineAnnounce(offline("o2", 0)));
		Uri first = Uri.withAppendedPath(AutostopContentProvider.CONTENT_URI_OFFLINE_ANNOUNCES, "1");
		offline.put("destination", "Bari");
		// Row 1 holds o1, owned by bob, so this selection matches nothing there. o2's row is never
		// reached, so 0 rows change.
		assertEquals(0, resolver.update(first, offline, "username=? or uuid=?", new String[] { "carl", "o2" }));
		assertEquals(1, resolver.update(first, offline, "username=?", new String[] { "bob" }));

		try {
			// A projection naming a column the messages table lacks must throw
			// IllegalArgumentException; fail marks the case where it is served instead.
			resolver.query(messages, new String[] { "password" }, null, null, null);
			fail("unknown column served");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void theLiveHandlerCountsGetsByUuidUpdatesAndDeletes() {
		// Each handler call hands its result to a listener later, which is why every call is
		// wrapped in result.
		LiveAnnounceHandler live = new LiveAnnounceHandler(app);
		LiveAnnounce bob = new LiveAnnounce(new UserInfo("bob"), "u1", 0, 1000L, new LiveCoordinateRoute("Milano", "Torino"));
		bob.getRoute().shouldHaveStartLocationCoordinates(new ParseGeoPoint(45.46, 9.19));
		bob.getRoute().shouldHaveDestinationCoordinates(new ParseGeoPoint(45.07, 7.69));
		bob.setOptionalLocations(new ArrayList<String>(Arrays.asList("Novara", "Vercelli")));
		assertEquals(true, result(done -> live.addLiveAnnounce(bob, done::accept)));
		assertEquals(1, (int) result(done -> live.getAnnouncesCount(done::accept)));

		LiveAnnounce read = result(done -> live.getAnnounceWithUUID("u1", done::accept));
		// describe lists user, position, start point, destination, destination point, last update,
		// user type and optional stops, in that order.
		assertEquals("bob Milano 45.46,9.19 Torino 45.07,7.69 1000 0 [Novara, Vercelli]", describe(read));
		// An unknown uuid gives null to the listener rather than an exception.
		assertNull(result(done -> live.getAnnounceWithUUID("u2", done::accept)));

		LiveUpdateData moved = new LiveUpdateData(new Date(5000L), "Novara", new ParseGeoPoint(45.44, 8.62));
		// The update moves the position and start point to Novara and the last update to 5000. The
		// destination, its point and the stops stay as added.
		assertEquals(1, (int) result(done -> live.updateAnnounceWithData(moved, "u1", done::accept)));
		read = result(done -> live.getAnnounceWithUUID("u1", done::accept));
		assertEquals("bob Novara 45.44,8.62 Torino 45.07,7.69 5000 0 [Novara, Vercelli]", describe(read));

		bob.getRoute().setStartLocation("Vercelli");
		// updateAnnounceWithUUID writes the whole announce under its uuid, so the new start
		// location comes back as the position.
		assertEquals(1, (int) result(done -> live.updateAnnounceWithUUID(bob, done::accept)));
		read = result(done -> live.getAnnounceWithUUID("u1", done::accept));
		assertEquals("Vercelli", read.getAnnouncePosition());

		// The delete listener gets no value, so null is handed on. The list then holds null, which
		// is not empty and still ends the wait.
		result(done -> live.deleteLiveAnnounce("u1", () -> done.accept(null)));
		assertEquals(0, (int) result(done -> live.getAnnouncesCount(done::accept)));

		// carl gets no setOptionalLocations call, and the read-back has an empty list rather than
		// null, since size() is called on it.
		LiveAnnounce carl = new LiveAnnounce(new UserInfo("carl"), "u3", 0, 1000L, bob.getRoute());
		result(done -> live.addLiveAnnounce(carl, done::accept));
		read = result(done -> live.getAnnounceWithUUID("u3", done::accept));
		assertEquals(0, read.getOptionalLocations().size());
	}

	@Test
	public void theOfflineHandlerCountsGetsByUuidUpdatesAndDropsOlderThanAnInterval() {
		OfflineAnnounceHandler handler = new OfflineAnnounceHandler(app);
		long now = System.currentTimeMillis();
		// One announce dated ten hours in the past and one an hour ahead, so that the interval
		// delete splits them.
		OfflineAnnounce old = offline("old", now - 10 * HOUR);
		OfflineAnnounce planned = offline("planned", now + HOUR);
		assertEquals(true, result(done -> handler.addOfflineAnnounce(old, done::accept)));
		assertEquals(true, result(done -> handler.addOfflineAnnounce(planned, done::accept)));
		assertEquals(2, (int) result(done -> handler.getOfflineAnnouncesCount(done::accept)));

		OfflineAnnounce read = result(done -> handler.getAnnounceWithUUID("planned", done::accept));
		assertEquals("bob Roma 41.9,12.5 Napoli " + (now + HOUR) + " 0", describe(read));
		// toString reports destination coordinates of 0.0 because the route was given start
		// coordinates only.
		assertEquals("Announce. Username: bob; startLocation: Roma; destination: Napoli; hasPhoneNumber: ; "
				+ "hasDestination: false; destinationX: 0.0; destinationY: 0.0", read.toString());

		planned.setDestination("Salerno");
		assertEquals(1, (int) result(done -> handler.updateAnnounceWithUUID(planned, done::accept)));
		read = result(done -> handler.getAnnounceWithUUID("planned", done::accept));
		assertEquals("Salerno", read.getDestination());

		// With a five-hour interval, the announce dated ten hours ago is removed and the future
		// one stays, so 1 is deleted and 1 is left.
		assertEquals(1, (int) result(done -> handler.deleteOfflineAnnouncesOlderThanInterval(5 * HOUR, done::accept)));
		assertNull(result(done -> handler.getAnnounceWithUUID("old", done::accept)));
		assertEquals(1, (int) result(done -> handler.getOfflineAnnouncesCount(done::accept)));
	}

	@Test
	public void messageAdapterIdsAreTheStoredRowIds() {
		MessageHandler handler = new MessageHandler(app);
		for (String sender : new String[] { "bob", "carl", "dan" }) {
			result(done -> handler.addMessage(new Message(-1, "Hi", sender, "ann"), done::accept));
		}
		// The three inserts got ids 1, 2 and 3. Deleting 1 leaves carl and dan as rows 2 and 3.
		assertEquals(1, (int) result(done -> handler.deleteMessageWithId(1, done::accept)));
		MessageAdapter adapter = new MessageAdapter(app, R.layout.item_message,
				result(done -> handler.getAllMessages(done::accept)));
		assertEquals(2, adapter.getCount());
		assertEquals("carl: Hi", adapter.getItem(0).toString());
		// getItemId gives the stored row id, so position 0 answers 2, not 0.
		assertEquals(2, adapter.getItemId(0));
		assertEquals(3, adapter.getItemId(1));
	}

	/** Runs an asynchronous handler call and waits for the value it hands its listener. */
	private static <T> T result(Consumer<Consumer<T>> call) {
		// A list rather than a local, because the listener lambda cannot assign to a local; an
		// empty list means no value has arrived yet.
		List<T> box = new ArrayList<T>();
		call.accept(box::add);
		TestSupport.idleUntil(() -> !box.isEmpty());
		// Only the first value handed to the listener is returned.
		return box.get(0);
	}

	private static OfflineAnnounce offline(String uuid, long date) {
		// Every offline announce made here is bob's Roma to Napoli route; only the uuid and date
		// differ.
		CoordinateRoute route = new CoordinateRoute("Roma", "Napoli", true, false);
		route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(41.9, 12.5));
		return new OfflineAnnounce(new UserInfo("bob"), date, route, uuid, 0);
	}

	private static String describe(LiveAnnounce a) {
		return a.getAnnounceUser() + " " + a.getAnnouncePosition() + " " + point(a.getStartLocationGeopoint()) + " "
				+ a.getAnnounceDestination() + " " + point(a.getDestinationGeoPoint()) + " " + a.getLastUpdate() + " "
				+ a.getUserType() + " " + a.getOptionalLocations();
	}

	private static String describe(OfflineAnnounce a) {
		return a.getAnnounceUser() + " " + a.getAnnouncePosition() + " " + point(a.getStartLocationGeopoint()) + " "
				+ a.getAnnounceDestination() + " " + a.getDate() + " " + a.getUserType();
	}

	private static String point(ParseGeoPoint p) {
		return p.getLatitude() + "," + p.getLongitude();
	}
}

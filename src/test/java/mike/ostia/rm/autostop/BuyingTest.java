/*
 * Drives the buy flow end to end. spendAll zeroes the signed-up user's three credits on the
 * backend. answerYes opens the question screen for one credit index, checks its title and message,
 * accepts it and builds the market screen from the intent that started. storedCredit reads a
 * credit back from the backend. The index passed as the "buyer_opener" extra follows the order of
 * CREDITS, so index 1 asks about live announces. Purchases finish asynchronously, so the tests
 * idle the main looper before they read toasts or credits.
 */
package mike.ostia.rm.autostop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.android.vending.billing.InAppBilling;
import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import mike.ostia.rm.TestSupport;

/**
 * Buying credits: the question asked when a credit runs out, and the market, which buys
 * through the billing stand-in (unpaid unless a test pays).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyingTest {

	/**
	 * Backend field names in the index order that the question screen and the market rows both
	 * use: 0 is messages, 1 is live announces and 2 is offline announces.
	 */
	private static final String[] CREDITS = { "usr_messages", "usr_live_announces", "usr_offline_announces" };

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	@Test
	public void outOfMessagesTheUserIsAskedAndTheMarketStaysUnpaid() throws ParseException {
		spendAll();
		BuyerActivity market = answerYes(0, R.string.dialog_title_no_messages, R.string.dialog_mes_ask_buy_messages);
		ListView products = (ListView) market.findViewById(R.id.lvBuyerItems);
		// A ListView creates its row views only during layout, and a 480 by 800 area is tall
		// enough for all three product rows, so getChildCount sees every row rather than zero.
		products.measure(0, 0);
		products.layout(0, 0, 480, 800);
		assertEquals(3, products.getChildCount());
		Button buyMessages = (Button) products.getChildAt(0).findViewById(R.id.bBuyPrice);
		assertEquals(market.getString(R.string.button_buy_m), buyMessages.getText().toString());

		buyMessages.performClick();
		// Gives the refused purchase time to post its toast; since no payment is enabled, the
		// credit must stay at 0.
		TestSupport.idleFor(100);
		assertEquals(market.getString(R.string.toast_bai_cannot_handle_request), ShadowToast.getTextOfLatestToast());
		assertEquals(0, storedCredit("usr_messages"));
	}

	@Test
	public void eachQuestionNamesItsCreditAndAPaidPurchaseRefillsThatCredit() throws ParseException {
		spendAll();
		int[][] questions = { { R.string.dialog_title_no_messages, R.string.dialog_mes_ask_buy_messages },
				{ R.string.dialog_title_no_live_announces, R.string.dialog_mes_ask_buy_live_announces },
				{ R.string.dialog_title_no_offline_announces, R.string.dialog_mes_ask_buy_offline_announces } };
		// The credit expected after buying each item, index-aligned with CREDITS.
		int[] refills = { 100, 20, 50 };
		// From here on, every purchase counts as paid.
		InAppBilling.setPaidForTests(true);
		for (int credit = 0; credit < 3; credit++) {
			BuyerActivity market = answerYes(credit, questions[credit][0], questions[credit][1]);
			ListView products = (ListView) market.findViewById(R.id.lvBuyerItems);
			products.measure(0, 0);
			products.layout(0, 0, 480, 800);
			products.getChildAt(credit).findViewById(R.id.bBuyPrice).performClick();
			final String purchased = CREDITS[credit];
			// The purchase writes to the backend asynchronously, so the looper runs until the
			// bought credit leaves 0.
			TestSupport.idleUntil(() -> storedCredit(purchased) != 0);
			assertEquals(market.getString(R.string.toast_bai_purchase_success), ShadowToast.getTextOfLatestToast());
			// Earlier purchases must keep their refill and later credits must stay untouched; for
			// example, when credit is 1 the expected values are 100, 20 and 0.
			for (int other = 0; other < 3; other++) {
				assertEquals(other <= credit ? refills[other] : 0, storedCredit(CREDITS[other]));
			}
		}

		// Built without a "buyer_opener" extra; declining must finish the question without opening
		// the market.
		BuyerOpenActivity question = Robolectric.buildActivity(BuyerOpenActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idleFor(50);
		assertTrue(question.isFinishing());
		assertNull(shadowOf(question).getNextStartedActivity());
	}

	private static void spendAll() throws ParseException {
		ParseUser user = TestSupport.signUp("ann", "secret");
		for (String credit : CREDITS) {
			user.put(credit, 0);
		}
		// Saved once, after all three fields are set, so the backend holds zeros before any
		// question is opened.
		user.save();
	}

	/** Opens the question for the credit, checks what it asks, answers yes and opens the market. */
	private static BuyerActivity answerYes(int credit, int title, int message) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerOpenActivity.class)
				.putExtra("buyer_opener", credit);
		BuyerOpenActivity question = Robolectric.buildActivity(BuyerOpenActivity.class, intent).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question.getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(question.getString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent market = TestSupport.nextStartedActivity(question);
		assertTrue(question.isFinishing());
		return Robolectric.buildActivity(BuyerActivity.class, market).setup().get();
	}

	/** The credit as the backend holds it. */
	private static int storedCredit(String credit) throws ParseException {
		// Queries the backend rather than the cached current user, so the check sees what the
		// purchase actually saved.
		return ParseUser.getQuery().whereEqualTo("username", "ann").find().get(0).getInt(credit);
	}
}

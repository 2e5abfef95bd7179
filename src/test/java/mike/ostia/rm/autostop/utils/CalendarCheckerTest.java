/*
 * Asks CalendarChecker whether dates offset from now are accepted. A date counts only if it passes
 * the future check and is not in the past.
 */
package mike.ostia.rm.autostop.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import mike.ostia.rm.TestSupport;

/**
 * The offline announce's date check, with dates relative to today: in December "next month" is
 * January of the next year, the checker's December branch.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCheckerTest {

	@Before
	public void setUp() {
		TestSupport.freshStart();
	}

	private static boolean taken(int field, int amount) {
		Calendar date = Calendar.getInstance();
		date.add(field, amount);
		CalendarChecker checker = new CalendarChecker();
		// The values go into the checker and are read back out, so the checker's stored copy is
		// what gets judged.
		checker.updateCheckedCalendarValues(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
				date.get(Calendar.DAY_OF_MONTH));
		return checker.isValidDateInTheFuture(checker.getCheckedYear(), checker.getCheckedMonth(),
				checker.getCheckedDayOfMonth()) && !checker.isCheckedDateInThePast();
	}

	@Test
	public void onlyADateFromTodayToTheEndOfNextMonthIsTaken() {
		assertTrue(taken(Calendar.HOUR_OF_DAY, 0));
		// One month ahead passes and two do not, so the window ends with next month. A year either
		// way fails, and so does one day back.
		assertTrue(taken(Calendar.MONTH, 1));
		assertFalse(taken(Calendar.MONTH, 2));
		assertFalse(taken(Calendar.YEAR, 1));
		assertFalse(taken(Calendar.YEAR, -1));
		assertFalse(taken(Calendar.DAY_OF_MONTH, -1));
	}
}

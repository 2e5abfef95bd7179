/*
 * Validates booking dates by comparing a mutable checked calendar against a checker calendar for
 * today's date with hour and minute zeroed. Callers set the checked date through
 * updateCheckedCalendarValues and setCheckedHourAndMinute, read its fields back, and ask whether
 * it lies in the past or whether a chosen year and month fall in the current or next month. Month
 * arguments use Calendar's zero-based numbering, so JANUARY is 0 and DECEMBER is 11.
 * isValidDateInTheFuture is the entry point for the month check; it sends December to a separate
 * rule because the plain next-month arithmetic cannot cross into the next year.
 */
package mike.ostia.rm.autostop.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Helper class that simplifies the Date manipulations we want to make on the
 * Booking sections of the application.
 * 
 */

public class CalendarChecker {
    /**
     * Holds the caller's Calendar itself, not a copy, so the setters below also change the object
     * the caller passed in.
     */
    private Calendar checked;
    /**
     * Field initializers run before the constructor body, so this reference time is captured once
     * when the object is built and is never reassigned afterwards.
     */
    private Calendar checker = getCheckerCalendar();

    /**
     * Constructor of the helper, changes the private calendar checked.
     * 
     * @param toCheck
     */

    public CalendarChecker(Calendar toCheck) {
        this.checked = toCheck;
    }

    public CalendarChecker() {
        // Without an argument, the checked date starts as the current moment.
        this(Calendar.getInstance());
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get Year of the checked calendar value.
     * 
     * @return checked.get(Calendar.YEAR)
     */

    public int getCheckedYear() {
        return checked.get(Calendar.YEAR);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get Month of the checked calendar value.
     * 
     * @return checked.get(Calendar.MONTH)
     */

    public int getCheckedMonth() {
        return checked.get(Calendar.MONTH);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get Date in month (days) of the checked calendar value.
     * 
     * @return checked.get(Calendar.DAY_OF_MONTH)
     */

    public int getCheckedDayOfMonth() {
        return checked.get(Calendar.DAY_OF_MONTH);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get Hour Of Day of the checked calendar value.
     * 
     * @return checked.get(Calendar.HOUR_OF_DAY)
     */

    public int getCheckedHour() {
        return checked.get(Calendar.HOUR_OF_DAY);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Get minute value of the checked calendar value.
     * 
     * @return checked.get(Calendar.MINUTE)
     */

    public int getCheckedMinute() {
        return checked.get(Calendar.MINUTE);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Sets Hour of Day and minute of the checked calendar.
     * 
     * @param hourOfDay
     * @param minute
     */

    public void setCheckedHourAndMinute(int hourOfDay, int minute) {
        // Only hour and minute are set; seconds and milliseconds keep whatever the checked
        // calendar already held.
        checked.set(Calendar.HOUR_OF_DAY, hourOfDay);
        checked.set(Calendar.MINUTE, minute);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Creates a calendar for the current date with hour and minute set to 0
     * 
     * @return calendar
     */

    public Calendar getCheckerCalendar() {
        Calendar calChecker = Calendar.getInstance();
        calChecker.setTime(new Date());
        // Only hour and minute are zeroed, so seconds and milliseconds keep their values from the
        // moment this runs. Each call returns a fresh calendar, while the field keeps the one made
        // at construction.
        calChecker.set(Calendar.HOUR_OF_DAY, 0);
        calChecker.set(Calendar.MINUTE, 0);
        return calChecker;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the date to which the CalendarChecker refers
     * 
     * @return checked.getTime()
     */

    public Date getCheckedDate() {
        return checked.getTime();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Gets the time in millis of the calendar.getTimeInMillis() method in the
     * Calendar checked variable
     * 
     * @return checked.getTimeInMillis()
     */

    public long getCheckedTimeInMillis() {
        return checked.getTimeInMillis();
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the now Calendar value of the CalendarChecker
     * 
     * @return checker
     */

    public Calendar getNowCalendar() {
        // Returns the field itself, so changing the result changes the reference that every later
        // check uses.
        return checker;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Updates the checked calendar values; a value of -1 leaves the field
     * unchanged.
     * 
     * @param year
     * @param month
     * @param day
     */

    public void updateCheckedCalendarValues(int year, int month, int day) {
        // A value of -1 leaves that field as it is; for example, (-1, 4, 10) moves the date to May
        // 10 of the checked year.
        if (year != -1)
            checked.set(Calendar.YEAR, year);
        if (month != -1)
            checked.set(Calendar.MONTH, month);
        if (day != -1)
            checked.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Given an int monthOfYear, checks the month is 'within range'. A month
     * can only be this month or next month, in the checker calendar's year.
     * 
     * @param monthOfYear
     * @return true/false if the two parameters can produce a valid booking date
     * @param year
     *            : Year input by user
     */

    public boolean isThisMonthOrNextMonthThisYear(int monthOfYear, int year) {
        boolean ret = true;
        // The month must equal the checker's month or the one after it, and the year must equal
        // the checker's year. With a checker in March (2) of year Y, months 2 and 3 of Y pass,
        // while month 4, or month 2 of Y+1, fails.
        if (monthOfYear != checker.get(Calendar.MONTH)
                && (monthOfYear != getNextMonth(checker))) {
            ret = false;
        }

        // Now we check also the Year
        if (year != checker.get(Calendar.YEAR))
            ret = false;

        return ret;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Checks if the checked calendar is 'in the past' from the 'checker'
     * calendar
     * 
     * @return checker.compareTo(checked) == 1
     */

    public boolean isCheckedDateInThePast() {
        // Calendar.compareTo returns 1 when checker is the later instant, so a checked time
        // earlier than the reference counts as past; an equal time does not.
        return checker.compareTo(checked) == 1;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Gets the next month of the calendar given
     * 
     * @param cal
     * @return cal.get(Calendar.MONTH) + 1
     */

    public int getNextMonth(Calendar cal) {
        // Adds one without wrapping, so a calendar in December (11) gives 12, which matches no
        // Calendar month constant.
        return cal.get(Calendar.MONTH) + 1;
    }

    /**
     * Special method to check if december of this year or january of the next
     * year is chosen
     * 
     * @param year
     * @param monthOfYear
     * @return ret
     */

    public boolean isValidDecemberOrJanuary(int year, int monthOfYear) {
        // Accepts two cases: December of the checker's year, or January of the following year.
        // With a checker year of Y, (Y, 11) and (Y+1, 0) pass while (Y, 0) fails. The checker's
        // month is not consulted here.
        boolean ret = false;

        // The choice is december of the checker calendar's year
        if (monthOfYear == Calendar.DECEMBER
                && year == checker.get(Calendar.YEAR))
            ret = true;

        // The choice is january of the year after the checker calendar's year
        if (monthOfYear == Calendar.JANUARY
                && year == getNextYearForCalendar(checker)) {
            ret = true;
        }

        return ret;
    }

    public int getNextYearForCalendar(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + 1;
    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Assistant method to check if the given year and month are this month or
     * next month
     * 
     * @param year
     * @param monthOfYear
     * @param day
     * 
     * @return valid
     **/
    public boolean isValidDateInTheFuture(int year, int monthOfYear, int day) {
        boolean valid = true;
        // When the reference month is December, the next month lies in the next year, which the
        // same-year check would reject, so the December/January rule decides instead.
        if (checker.get(Calendar.MONTH) == Calendar.DECEMBER) {
            if (!isValidDecemberOrJanuary(year, monthOfYear))
                valid = false;
        }

        else if (!isThisMonthOrNextMonthThisYear(monthOfYear, year))
            valid = false;

        return valid;

    }

    // //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}

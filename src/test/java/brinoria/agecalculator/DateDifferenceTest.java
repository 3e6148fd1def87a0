/*
 * Exercises the fifth tab of Navigation, Date Difference, by typing or picking two dates and
 * reading the result dialog. It also checks the date validator that the Date_Difference and
 * Daydifference tabs each hold. The page view is taken from the pager's fragment and kept in the
 * page field. The helpers type dates into its day, month and year fields, press buttons after
 * scrolling them into sight, and read and answer message dialogs. One test changes the default
 * time zone, and restoreZone puts it back after each test because that setting is JVM-wide.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.TimeZone;

/** Tab 5, Date Difference (Daydifference), reached from the launcher; and the date check both date tabs use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DateDifferenceTest {

    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Set by each UI test before any helper that reads it.
     */
    private View page;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void fromAndToDatesGiveTheDifferenceAndTotals() throws Exception {
        // A time zone behind UTC, with summer time between the two dates.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Pages count from zero, so 4 is the fifth tab.
        pager.setCurrentItem(4);
        Ui.frames(pager, 5);
        // The tag follows the android:switcher:<pager id>:<position> form that
        // FragmentPagerAdapter gives its fragments, here position 4.
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
        Ui.screenshot(page, "date_difference");

        typeDate(R.id.eventday1, R.id.event_month1, R.id.eventyear1, "05/01/1999");
        page.findViewById(R.id.date2_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) Ui.dialog();
        // DatePickerDialog months count from zero, so 6 is July and the month field shows 07.
        picker.updateDate(2001, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("15/07/2001", text(R.id.eventday2) + "/" + text(R.id.event_month2) + "/" + text(R.id.eventyear2));

        press(R.id.agedif_cal);
        View result = Ui.dialog().getWindow().getDecorView();
        Ui.screenshot(result, "date_difference_result");
        // From 5 Jan 1999 to 15 Jul 2001 is 2 years, 6 months and 10 days, or 731 + 181 + 10 = 922
        // days; in New York the span enters summer time, so elapsed time is one hour short of 922
        // whole days, yet 922 is expected.
        assertEquals("Difference between the dates\n02\nYears\n06\nMonths\n10\nDays\n"
                + "In total\n2\nYears\n30\nMonths\n922\nDays\nOK\n", Ui.texts(result));
        result.findViewById(R.id.lay_dis).performClick();

        press(R.id.agedif_reset);
        assertEquals("", text(R.id.eventday1) + text(R.id.event_month1) + text(R.id.eventyear1)
                + text(R.id.eventday2) + text(R.id.event_month2) + text(R.id.eventyear2));
        typeDate(R.id.eventday1, R.id.event_month1, R.id.eventyear1, "31/04/2001");
        press(R.id.agedif_cal);
        // Only the first date is filled, so the message for missing input comes first.
        assertEquals("Please select/Enter the date", message());
        typeDate(R.id.eventday2, R.id.event_month2, R.id.eventyear2, "01/05/2001");
        press(R.id.agedif_cal);
        // With both dates present, 31 April is rejected as not existing.
        assertEquals("Invalid date has been selected/Entered", message());
    }

    @Test
    public void dateTestAcceptsOnlyRealDatesWrittenDdMmYyyy() {
        Date_Difference.DateTest ageTab = new Date_Difference().test1;
        Daydifference.DateTest dayTab = new Daydifference().test1;
        // Surrounding spaces are accepted, and 29 February passes in 2000, a leap year.
        for (String date : new String[] {"29/02/2000", "31/12/1999", " 01/01/2000 "}) {
            assertTrue(date, ageTab.isValidDate(date));
            assertTrue(date, dayTab.isValidDate(date));
        }
        // Rejected: null, 29 February in a non-leap year, 31 April, day 00, month 13, single-digit
        // fields and dashes as separators.
        for (String date : new String[] {null, "29/02/2001", "31/04/2001", "00/01/2000", "01/13/2000", "1/1/2000", "01-01-2000"}) {
            assertFalse(date, ageTab.isValidDate(date));
            assertFalse(date, dayTab.isValidDate(date));
        }
    }

    @Test
    public void differenceFollowsTheMonthsBetweenTheDates() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(4);
        Ui.frames(pager, 5);
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":4").getView();
        // February 2023 has 28 days, so 1 Feb to 3 Mar is 1 month 2 days, 28 + 2 = 30 in total;
        // the second case gives the later date first and must still count 1 Jan 2000 to 31 Dec
        // 2003 as 3 years 11 months 30 days, 366 + 365 + 365 + 364 = 1460 days.
        String[][] cases = {
                {"01/02/2023", "03/03/2023", "00\nYears\n01\nMonths\n02\nDays\nIn total\n0\nYears\n1\nMonths\n30\nDays"},
                {"31/12/2003", "01/01/2000", "03\nYears\n11\nMonths\n30\nDays\nIn total\n3\nYears\n47\nMonths\n1460\nDays"}};
        for (String[] c : cases) {
            typeDate(R.id.eventday1, R.id.event_month1, R.id.eventyear1, c[0]);
            typeDate(R.id.eventday2, R.id.event_month2, R.id.eventyear2, c[1]);
            press(R.id.agedif_cal);
            View result = Ui.dialog().getWindow().getDecorView();
            assertEquals("Difference between the dates\n" + c[2] + "\nOK\n", Ui.texts(result));
            result.findViewById(R.id.lay_dis).performClick();
        }
    }

    /** Scrolls the button into sight, as a person does, and taps it. */
    private void press(int id) {
        View button = page.findViewById(id);
        // The frames lay the button out so it has a size for the rectangle; passing true asks the
        // parents to scroll at once.
        Ui.frames(button, 5);
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Ui.tap(button);
    }

    private String message() {
        String text = ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString();
        Ui.dialog().findViewById(R.id.yes_del).performClick();
        return text;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Expects exactly dd/mm/yyyy: characters 0 to 1, 3 to 4 and from 6 on go to the day, month and
     * year fields, so "05/01/1999" gives 05, 01 and 1999.
     */
    private void typeDate(int day, int month, int year, String date) {
        ((TextView) page.findViewById(day)).setText(date.substring(0, 2));
        ((TextView) page.findViewById(month)).setText(date.substring(3, 5));
        ((TextView) page.findViewById(year)).setText(date.substring(6));
    }
}

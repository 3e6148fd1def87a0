/*
 * Robolectric tests drive the second page of the Navigation activity's view pager, filling two
 * names and birth dates, pressing calculate and reading either a dialog or the inline result text.
 * open() must run first in every test, because it sets the page field that type, text, press and
 * typeDate all search for views. A test that changes the default time zone relies on restoreZone
 * to put back the zone captured for that test instance.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;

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

/** Tab 2, Age Difference (Date_Difference), reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeDifferenceTest {

    /**
     * JUnit 4 creates a new instance for each test, so this holds the default zone as it was
     * before that test changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Restores the zone so that New York time set in one test does not carry into later tests
        // in the same JVM.
        TimeZone.setDefault(zone);
    }

    private View page;

    private void open() {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Pager positions are 0-based, so 1 is the second tab.
        pager.setCurrentItem(1);
        Ui.frames(pager, 5);
        // Finds the page fragment by the tag form "android:switcher:<pager id>:<position>". If no
        // fragment has that tag, getView() is called on null and the test fails here.
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView();
    }

    private void type(int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Scrolls the button into sight, as a person does, and taps it. */
    private void press(View button) {
        Ui.frames(button, 5);
        // Passing the button's own bounds asks its scrolling parents to bring it fully into view,
        // and true makes the scroll immediate, so the tap lands at once.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Ui.tap(button);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void twoBirthDatesShowWhoIsOlderAndByHowMuch() throws Exception {
        // A time zone behind UTC, with summer time between the two dates.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        open();
        type(R.id.name1, "Asha");
        type(R.id.eventday1, "15");
        type(R.id.event_month1, "07");
        type(R.id.eventyear1, "2001");
        type(R.id.name2, "Ravi");
        page.findViewById(R.id.date2_btn).performClick();
        DatePickerDialog picker = (DatePickerDialog) Ui.dialog();
        // DatePicker months are 0-based, so 0 is January: 5 January 1999.
        picker.updateDate(1999, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The picker fills the three fields with two-digit day and month values, so the joined
        // text is "05/01/1999".
        assertEquals("05/01/1999", text(R.id.eventday2) + "/" + text(R.id.event_month2) + "/" + text(R.id.eventyear2));

        press(page.findViewById(R.id.agedif_cal));
        View result = Ui.dialog().getWindow().getDecorView();
        Ui.screenshot(result, "age_difference_result");
        // Ravi, born 5 Jan 1999, to Asha, born 15 Jul 2001: to 5 Jul 2001 is 2 years 6 months, and
        // then 10 more days. The person with the earlier date is named first.
        assertEquals("Ravi\t\tis\n02\nYears\n06\nMonths\n10\nDays\nolder than\nAsha\nOK\n", Ui.texts(result));

        result.findViewById(R.id.lay_dis).performClick();
        page.findViewById(R.id.name_clrs).performClick();
        assertEquals("", text(R.id.name1));
        // After it clears the name, the clear button is hidden but still keeps its space.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.name_clrs).getVisibility());
        press(page.findViewById(R.id.agedif_reset));
        // Joining every remaining field gives "" only when each of them is empty.
        assertEquals("", text(R.id.name2) + text(R.id.eventday1) + text(R.id.event_month1) + text(R.id.eventyear1)
                + text(R.id.eventday2) + text(R.id.event_month2) + text(R.id.eventyear2));
    }

    @Test
    public void eachMissingOrImpossibleEntryShowsItsMessage() throws Exception {
        open();
        Ui.screenshot(page, "age_difference");
        // Each press must show the message for the first missing or bad entry, in this order:
        // first name, first date, second name, second date, validity.
        calculateSays("Enter the first person name ");
        type(R.id.name1, "Asha");
        calculateSays("Please select/Enter the date");
        typeDate(R.id.eventday1, R.id.event_month1, R.id.eventyear1, "29/02/2000");
        calculateSays("Enter the second person name ");
        type(R.id.name2, "Ravi");
        calculateSays("Please select/Enter the date");
        typeDate(R.id.eventday2, R.id.event_month2, R.id.eventyear2, "29/02/2001");
        // 2001 is not a leap year, so 29/02/2001 is rejected, while 29/02/2000 above is accepted.
        calculateSays("Invalid date has been selected/Entered");

        typeDate(R.id.eventday2, R.id.event_month2, R.id.eventyear2, "29/02/2000");
        press(page.findViewById(R.id.agedif_cal));
        // Equal dates give inline text in the diff view instead of the result dialog.
        assertEquals("Both are born on the same day", text(R.id.diff));
        assertEquals(View.VISIBLE, page.findViewById(R.id.diff).getVisibility());
    }

    @Test
    public void differenceFollowsTheMonthsBetweenTheDates() throws Exception {
        open();
        type(R.id.name1, "Asha");
        typeDate(R.id.eventday1, R.id.event_month1, R.id.eventyear1, "01/02/2023");
        type(R.id.name2, "Ravi");
        typeDate(R.id.eventday2, R.id.event_month2, R.id.eventyear2, "03/03/2023");
        press(page.findViewById(R.id.agedif_cal));
        // From 1 Feb to 3 Mar 2023 is 30 days, but it shows as 1 month to 1 Mar plus 2 days, so
        // months are counted by the calendar and not as fixed lengths.
        assertEquals("Asha\t\tis\n00\nYears\n01\nMonths\n02\nDays\nolder than\nRavi\nOK\n", Ui.texts(Ui.dialog().getWindow().getDecorView()));
    }

    private void calculateSays(String message) {
        press(page.findViewById(R.id.agedif_cal));
        // Reads the message from the dialog that was raised, then clicks its yes_del view before
        // the next step.
        assertEquals(message, ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString());
        Ui.dialog().findViewById(R.id.yes_del).performClick();
    }

    /**
     * The date must be "dd/mm/yyyy": "29/02/2000" gives "29", "02" and "2000". Anything shorter
     * than 6 characters throws StringIndexOutOfBoundsException.
     */
    private void typeDate(int day, int month, int year, String date) {
        type(day, date.substring(0, 2));
        type(month, date.substring(3, 5));
        type(year, date.substring(6));
    }
}

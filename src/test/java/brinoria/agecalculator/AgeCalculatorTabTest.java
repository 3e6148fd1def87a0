/*
 * Robolectric tests that drive the first tab of Navigation (MainFragment) and the CalActivity
 * screen it starts. They check form validation, the age totals and next-birthday figures, photo
 * pick, capture and crop, saving to the birthlist table with a yearly MyReceiver alarm, autosave,
 * sharing and the CrazyCalculator links. Most tests find the fragment with tab(), fill the form
 * with type(), then start CalActivity from the Intent that calculateIntent() captures. Expected
 * values are recomputed from LocalDate.now() with java.time by expectedAge, expectedCountdown and
 * assertUpcoming, so each run checks the day it runs on.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

/** The Age Calculator tab (MainFragment) and its result screen (CalActivity), started from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeCalculatorTabTest {

    /**
     * Matches the dd-MM-yyyy text of the result screen's date rows: day 5 of month 3 shows as
     * 05-03 followed by the year.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /**
     * The picker takes a 0-based month, so month index 2 is March and the form must show day 15
     * and month 03.
     */
    @Test
    public void calculateShowsAgeTotalsAndNextBirthdays() throws Exception {
        MainFragment tab = tab();
        View form = tab.getView();
        ((EditText) form.findViewById(R.id.urname)).setText("Asha");
        form.findViewById(R.id.female).performClick();
        form.findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) Ui.dialog();
        picker.updateDate(1990, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets queued main-thread work finish before the radio buttons and date fields are read.
        ShadowLooper.idleMainLooper();
        assertTrue(((Checkable) form.findViewById(R.id.female)).isChecked() && !((Checkable) form.findViewById(R.id.male)).isChecked());
        assertEquals("15/03/1990", text(form, R.id.eventday) + "/" + text(form, R.id.event_month) + "/" + text(form, R.id.eventyear));
        Ui.frames(form, 30);
        Ui.screenshot(form.findViewById(R.id.mainfrag), "age_form");

        CalActivity result = calculate(tab);
        View screen = result.getWindow().getDecorView();
        LocalDate today = LocalDate.now();
        LocalDate birth = LocalDate.of(1990, 3, 15);
        // expectedAge returns "y/m/d" without padding, so the parts are parsed and re-padded to
        // two digits to match the years, months and days fields.
        String[] age = expectedAge(birth, today).split("/");
        assertEquals("Asha", text(screen, R.id.name));
        assertEquals(String.format("%02d|%02d|%02d", Integer.parseInt(age[0]), Integer.parseInt(age[1]), Integer.parseInt(age[2])),
                text(screen, R.id.years) + "|" + text(screen, R.id.months) + "|" + text(screen, R.id.days));
        // The weekday fields carry their own parentheses and the upper-case enum name, e.g.
        // (THURSDAY).
        assertEquals(today.format(DMY) + " (" + today.getDayOfWeek() + ")", text(screen, R.id.currentdate) + " " + text(screen, R.id.currentday));
        assertEquals("15-03-1990 (THURSDAY)", text(screen, R.id.birthdate) + " " + text(screen, R.id.birthday));

        // Totals: months from years and months, each smaller unit a whole multiple of the next.
        assertEquals(age[0], text(screen, R.id.year_res));
        assertEquals(Integer.parseInt(age[0]) * 12 + Integer.parseInt(age[1]), number(screen, R.id.month_res));
        long days = number(screen, R.id.day_res);
        // The day total only has to lie within 60 days of java.time's count. Weeks, hours,
        // minutes, seconds and milliseconds must then follow from it exactly by integer division:
        // 12000 days must give 1714 weeks and 288000 hours.
        assertTrue(Math.abs(days - java.time.temporal.ChronoUnit.DAYS.between(birth, today)) < 60);
        assertEquals(days / 7, number(screen, R.id.week_res));
        assertEquals(days, number(screen, R.id.hour_res) / 24);
        assertEquals(number(screen, R.id.hour_res), number(screen, R.id.min_res) / 60);
        assertEquals(number(screen, R.id.min_res), number(screen, R.id.sec_res) / 60);
        assertEquals(number(screen, R.id.sec_res), number(screen, R.id.mill_res) / 1000);

        // The two counts treat a birthday falling today differently. expectedCountdown counts it
        // as reached and expects 00/00, while assertUpcoming starts the list a year later.
        assertEquals(expectedCountdown(birth, today), text(screen, R.id.months_nxt) + "/" + text(screen, R.id.days_nxt));
        assertUpcoming(screen, birth, today);
        assertEquals("Birth Date|Age|Upcoming Birthday|Next Birthday", text(screen, R.id.birth_txt) + "|" + text(screen, R.id.age_txt)
                + "|" + text(screen, R.id.upcmg_txt) + "|" + text(screen, R.id.next_txt));
        Ui.frames(screen, 30);
        Ui.screenshot(screen, "age_result");
        Ui.screenshot(((android.view.ViewGroup) result.findViewById(R.id.scrollView)).getChildAt(0), "age_result_card");
    }

    @Test
    public void mistakesShowTheirMessagesAndClearEmptiesTheForm() {
        MainFragment tab = tab();
        View form = tab.getView();
        EditText name = form.findViewById(R.id.urname);
        EditText day = form.findViewById(R.id.eventday);
        EditText month = form.findViewById(R.id.event_month);
        EditText year = form.findViewById(R.id.eventyear);

        assertEquals("Enter your name", refusal(tab));
        name.setText("Ravi");
        assertEquals("Please select/Enter the date", refusal(tab));

        // Two digits in the day field move focus to the month field, and two in the month field
        // move it to the year; day 31 of month 02 is then refused.
        day.setText("31");
        assertTrue(month.isFocused());
        month.setText("02");
        assertTrue(year.isFocused());
        year.setText("2000");
        assertEquals("Invalid date has been selected/Entered", refusal(tab));

        // A date in the future is refused with the same message as an impossible one.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        day.setText(String.format("%02d", tomorrow.getDayOfMonth()));
        month.setText(String.format("%02d", tomorrow.getMonthValue()));
        year.setText(String.valueOf(tomorrow.getYear()));
        assertEquals("Invalid date has been selected/Entered", refusal(tab));

        // Female and anniversary are chosen first so the checks below can see Clear restore male
        // and birthday, as well as emptying the text and focusing the name.
        form.findViewById(R.id.female).performClick();
        form.findViewById(R.id.anniversary).performClick();
        press(tab, R.id.clear);
        assertEquals("", text(form, R.id.urname) + text(form, R.id.eventday) + text(form, R.id.event_month) + text(form, R.id.eventyear));
        assertTrue(((Checkable) form.findViewById(R.id.male)).isChecked() && ((Checkable) form.findViewById(R.id.birthday)).isChecked());
        assertTrue(name.isFocused());
    }

    @Test
    public void photoComesBackThroughTheCropToFormResultAndList() throws Exception {
        MainFragment tab = tab();
        Activity host = tab.getActivity();
        ShadowActivity shadow = shadowOf(host);
        View form = tab.getView();

        // Without the permissions: the permission dialog asks for them.
        form.findViewById(R.id.photo).performClick();
        Dialog choice = Ui.dialog();
        choice.findViewById(R.id.camera).performClick();
        Dialog permission = Ui.dialog();
        assertEquals("To access Camera/Gallery, Please grant the following permissions", text(permission.getWindow().getDecorView(), R.id.txt));
        permission.findViewById(R.id.permission_ok).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // Only the low 16 bits are compared, because a request made by a fragment through its
        // activity can carry the fragment's index in the upper bits.
        assertEquals(153, asked.requestCode & 0xffff);
        // Camera and storage are asked for together, in that order.
        assertEquals(Manifest.permission.CAMERA + "," + Manifest.permission.WRITE_EXTERNAL_STORAGE, String.join(",", asked.requestedPermissions));

        // Granted: the gallery's picture goes through the crop and is shown scaled to 200x200.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choice.findViewById(R.id.gallery).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a content URI; answerCrop then checks that the crop request was
        // started on that same URI.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answerCrop(shadow, Uri.parse("content://media/external/images/media/7"), Color.RED);
        // The 420-pixel crop output must come back scaled to 200 pixels. Its centre is tested with
        // margins (above 240, below 16) because answerCrop writes a JPEG, which does not keep
        // colours exact.
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertTrue(Color.red(shown.getPixel(100, 100)) > 240 && Color.blue(shown.getPixel(100, 100)) < 16);
        assertFalse(choice.isShowing());

        // The camera's picture goes through the crop too. The phone's media store takes the camera's file first.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        form.findViewById(R.id.photo).performClick();
        Ui.dialog().findViewById(R.id.camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri taken = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture result carries no data Intent, as with a camera given EXTRA_OUTPUT, so the
        // crop must be asked to read the URI the fragment chose itself.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        answerCrop(shadow, taken, Color.BLUE);
        Bitmap photo = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.photo)).getDrawable()).getBitmap();
        Ui.screenshot(form, "age_form_photo");
        assertTrue(Color.blue(photo.getPixel(50, 50)) > 240 && Color.red(photo.getPixel(50, 50)) < 16);

        ((EditText) form.findViewById(R.id.urname)).setText("Mira");
        type(form, LocalDate.of(2001, 7, 4));
        CalActivity result = calculate(tab);
        // sameAs needs identical pixels, so the photo must reach the result screen unchanged. It
        // must also be stored in birthlist.photo, as Base64 text, in a lossless form.
        assertTrue(((BitmapDrawable) ((ImageView) result.findViewById(R.id.photo)).getDrawable()).getBitmap().sameAs(photo));
        result.findViewById(R.id.yes).performClick();
        Cursor row = db(result).rawQuery("select photo from birthlist where name='Mira'", null);
        assertTrue(row.moveToFirst());
        byte[] png = android.util.Base64.decode(row.getString(0), android.util.Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(photo));
        row.close();

        // Clear drops the photo: the next person's result shows none.
        press(tab, R.id.clear);
        ((EditText) form.findViewById(R.id.urname)).setText("Noor");
        type(form, LocalDate.of(2001, 7, 4));
        ImageView next = calculate(tab).findViewById(R.id.photo);
        // A drawable is still shown after Clear, because getBitmap is called on it, but its bitmap
        // must differ from the earlier photo.
        assertFalse(((BitmapDrawable) next.getDrawable()).getBitmap().sameAs(photo));
    }

    @Test
    public void yesSavesWithYearlyAlarmAndCopiesAskAndAutosaveSaves() throws Exception {
        MainFragment tab = tab();
        View form = tab.getView();
        LocalDate birth = LocalDate.of(1985, 10, 9);
        ((EditText) form.findViewById(R.id.urname)).setText("Kiran");
        form.findViewById(R.id.female).performClick();
        type(form, birth);
        // The same Intent starts the result screen twice more below, so those runs see the name
        // and date of the row saved here.
        Intent sent = calculateIntent(tab);

        CalActivity result = Robolectric.buildActivity(CalActivity.class, sent).setup().get();
        result.findViewById(R.id.yes).performClick();
        Dialog saved = Ui.dialog();
        // Only the start of the message is fixed; the dialog text continues after it.
        assertTrue(text(saved.getWindow().getDecorView(), R.id.all_del).startsWith("Saved Successfully!"));
        ShadowLooper.idleMainLooper();
        Ui.screenshot(saved.getWindow().getDecorView(), "age_saved_dialog");
        Cursor row = db(result).rawQuery("select id, name, gender, event, year, month, day, photo from birthlist", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        int id = row.getInt(0);
        // The month is stored 1-based (10) and the day unpadded (9), and the photo column holds no
        // text because no photo was chosen on this form.
        assertEquals("Kiran|Female|Birthday Date|1985|10|9|", row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3)
                + "|" + row.getString(4) + "|" + row.getString(5) + "|" + row.getString(6) + "|" + row.getString(7));
        row.close();
        assertEquals(View.GONE, result.findViewById(R.id.list_lay).getVisibility());

        // The reminder: 07:00 on the next 9 October (next year if that is today or past), to MyReceiver with the row id.
        LocalDate next = birth.withYear(LocalDate.now().getYear());
        if (!next.isAfter(LocalDate.now())) {
            next = next.plusYears(1);
        }
        long at = next.atTime(7, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) result.getSystemService(Activity.ALARM_SERVICE));
        boolean found = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms aimed at MyReceiver are checked and other scheduled alarms are ignored,
            // but at least one must exist.
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(MyReceiver.class.getName())) {
                // Times are compared to the second: 1700000000123 and 1700000000999 both give
                // 1700000000.
                assertEquals(at / 1000, alarm.getTriggerAtMs() / 1000);
                // The alarm's "req" extra must be the id of the row just saved, which ties the
                // reminder to that row.
                assertEquals(id, fired.getIntExtra("req", -1));
                assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
                found = true;
            }
        }
        assertTrue(found);

        // The checkbox of the "Saved Successfully" dialog switches autosave.
        View box = saved.findViewById(R.id.auto_save_cb);
        box.performClick();
        assertEquals(1, new SharedPreference1().getInt(result, "autosave"));
        box.performClick();
        assertEquals(0, new SharedPreference1().getInt(result, "autosave"));
        // The third click leaves autosave on (1) for the rest of the test.
        box.performClick();
        saved.findViewById(R.id.yes_del).performClick();
        assertFalse(saved.isShowing());

        // The same name and date again, now saved automatically: asked first, Yes saves a copy.
        CalActivity again = Robolectric.buildActivity(CalActivity.class, sent).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.list_lay).getVisibility());
        // Autosave waits 3 seconds after the screen starts; advancing the looper by that much runs
        // it, and it finds the name and date already stored.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog copy = Ui.dialog();
        assertEquals("The Entered Name and Date of Birth already exists. Do you want to save it as new one?",
                text(copy.getWindow().getDecorView(), R.id.txt_del));
        copy.findViewById(R.id.yes_del).performClick();
        assertEquals(2, count(again));

        // Autosave on: a new person's result saves by itself after 3 s.
        ((EditText) form.findViewById(R.id.urname)).setText("Lina");
        // Only the name changes, and the date still typed in the form is reused.
        CalActivity other = calculate(tab);
        // The count is checked on both sides of the delay, so a save made at start-up would
        // already fail here.
        assertEquals(2, count(other));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, count(other));
    }

    @Test
    public void shareWritesTheCardAndOpensTheChooser() throws Exception {
        MainFragment tab = tab();
        ((EditText) tab.getView().findViewById(R.id.urname)).setText("Omar");
        type(tab.getView(), LocalDate.of(1979, 12, 31));
        CalActivity result = calculate(tab);
        ShadowActivity shadow = shadowOf(result);

        shadow.clickMenuItem(R.id.share);
        Dialog permission = Ui.dialog();
        assertEquals("To share the Content/Images,Please grant the following permission", text(permission.getWindow().getDecorView(), R.id.txt));
        permission.findViewById(R.id.permission_ok).performClick();
        // The full request code is compared here, unlike the 0xffff mask in the photo test,
        // because the result activity asks for the permission itself.
        assertEquals(154, shadow.getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadow.getNextStartedActivity(); // the system's permission screen

        // Once permission is granted, the same menu item skips the dialog and opens the chooser
        // straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadow.clickMenuItem(R.id.share);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is read as a file path. The image's width must equal share_lay1's
        // laid-out width, so the card is drawn from that layout.
        Bitmap picture = BitmapFactory.decodeFile(card.getPath());
        assertNotNull(picture);
        assertEquals(result.findViewById(R.id.share_lay1).getWidth(), picture.getWidth());
    }

    @Test
    public void crazyCalculatorOpensFromButtonAndFabButNotForAnniversary() {
        MainFragment tab = tab();
        View form = tab.getView();
        ((EditText) form.findViewById(R.id.urname)).setText("Dev");
        type(form, LocalDate.of(1995, 6, 1));
        CalActivity result = calculate(tab);
        result.findViewById(R.id.btn_crazy).performClick();
        // The button and the floating button each start CrazyCalculator.
        assertEquals(CrazyCalculator.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.fab).performClick();
        assertEquals(CrazyCalculator.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Anniversary shows anniversary_txt and relabels the four result headings. It also removes
        // btn_crazy (GONE) and hides fab_lay while keeping its space (INVISIBLE).
        form.findViewById(R.id.anniversary).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.anniversary_txt).getVisibility());
        CalActivity anniversary = calculate(tab);
        View screen = anniversary.getWindow().getDecorView();
        assertEquals("Anniversary Date|Anniversary|Upcoming Anniversary|Next Anniversary", text(screen, R.id.birth_txt) + "|"
                + text(screen, R.id.age_txt) + "|" + text(screen, R.id.upcmg_txt) + "|" + text(screen, R.id.next_txt));
        assertEquals(View.GONE, anniversary.findViewById(R.id.btn_crazy).getVisibility());
        assertEquals(View.INVISIBLE, anniversary.findViewById(R.id.fab_lay).getVisibility());
    }

    /** AgeCalculation against java.time, today being the real today; days borrow the length of the month before (February as 30). */
    @Test
    public void ageBorrowsMonthsAndDays() {
        LocalDate today = LocalDate.now();
        // Built from today, so the edge cases fall around whatever day the test runs on; the last
        // two are fixed dates.
        LocalDate[] births = {
                today.minusYears(30),                              // birthday reached today
                today.minusYears(30).plusDays(1),                  // not yet reached (this month, or next when today is its last day)
                today.minusYears(30).plusMonths(1),                // next month
                LocalDate.of(2000, 2, 29),                          // 29 February
                LocalDate.of(1990, 3, 15)};
        for (LocalDate birth : births) {
            // getCurrentDate fills the end fields with today, and setDateOfBirth takes a 0-based
            // month, hence the minus 1. The year, month and day steps run in that order before
            // getResult reads "y/m/d".
            AgeCalculation.getCurrentDate();
            AgeCalculation.setDateOfBirth(birth.getYear(), birth.getMonthValue() - 1, birth.getDayOfMonth());
            AgeCalculation.calcualteYear();
            AgeCalculation.calcualteMonth();
            AgeCalculation.calcualteDay();
            assertEquals(birth.toString(), expectedAge(birth, today), AgeCalculation.getResult());
        }
        // On 17-12-2026 the days borrowed lie in November (30), not December (31).
        AgeCalculation.endYear = 2026;
        AgeCalculation.endMonth = 12;
        AgeCalculation.endDay = 17;
        AgeCalculation.setDateOfBirth(1999, 10, 23);
        AgeCalculation.calcualteYear();
        AgeCalculation.calcualteMonth();
        AgeCalculation.calcualteDay();
        assertEquals("27/0/24", AgeCalculation.getResult());
    }

    /** The next-birthday countdown and the five upcoming dates on the result, started with the Intent the form sends. */
    @Test
    public void nextBirthdayCountdown() {
        LocalDate today = LocalDate.now();
        // Today's date 30 years back (countdown 00/00), the day before it (almost a year to go)
        // and ten days after it.
        LocalDate[] births = {today.minusYears(30), today.minusYears(30).minusDays(1), today.minusYears(30).plusDays(10)};
        for (LocalDate birth : births) {
            // resultFor starts the screen without the form, so only the extras it builds decide
            // what is shown.
            View screen = resultFor(birth).getWindow().getDecorView();
            assertEquals(birth.toString(), expectedCountdown(birth, today), text(screen, R.id.months_nxt) + "/" + text(screen, R.id.days_nxt));
            assertUpcoming(screen, birth, today);
        }

        // 29 February: its weekday, and the next two leap years (this year's while still ahead).
        View screen = resultFor(LocalDate.of(2000, 2, 29)).getWindow().getDecorView();
        assertEquals("29-02-2000 (TUESDAY)", text(screen, R.id.birthdate) + " " + text(screen, R.id.birthday));
        // The first expected leap year is this one only while 29 February is still ahead. In
        // January, or in February before the 29th, the search starts at this year; otherwise,
        // including on the 29th itself, it starts next year and climbs to a multiple of 4. From a
        // July one year after a leap year it starts at next year and stops three years on.
        int leap = today.getYear() + (today.getMonthValue() == 1 || today.getMonthValue() == 2 && today.getDayOfMonth() < 29 ? 0 : 1);
        while (leap % 4 != 0) {
            leap++;
        }
        assertEquals("29-02-" + leap + " 29-02-" + (leap + 4), text(screen, R.id.upcmg1_txt) + " " + text(screen, R.id.upcmg2_txt));
        // Only the weekday of the first leap-year row is checked.
        assertEquals(LocalDate.of(leap, 2, 29).getDayOfWeek().name(), text(screen, R.id.upcmg1));
    }

    // ---- helpers ----

    /** The first tab of the launcher. */
    private static MainFragment tab() {
        // A fresh Navigation is built on each call, and the first MainFragment among its support
        // fragments is returned.
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no MainFragment");
    }

    /**
     * Day and month are padded to two digits, as the picker writes them: 4 becomes 04.
     */
    private static void type(View form, LocalDate date) {
        ((EditText) form.findViewById(R.id.eventday)).setText(String.format("%02d", date.getDayOfMonth()));
        ((EditText) form.findViewById(R.id.event_month)).setText(String.format("%02d", date.getMonthValue()));
        ((EditText) form.findViewById(R.id.eventyear)).setText(String.valueOf(date.getYear()));
    }

    /** Scrolls the form down to the button (Calculate or Clear) and taps it. */
    private static void press(MainFragment tab, int id) {
        View button = tab.getView().findViewById(id);
        // Scrolling to the top of the button's parent brings the row that holds it into view
        // before the tap.
        tab.getView().scrollTo(0, ((View) button.getParent()).getTop());
        Ui.tap(button);
    }

    /** Taps Calculate and returns the Intent it sends to CalActivity. */
    private static Intent calculateIntent(MainFragment tab) {
        press(tab, R.id.calculate);
        // getNextStartedActivity consumes the recorded start, so a later call only sees newer
        // ones.
        Intent sent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(CalActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    /** The result screen started with the extras MainFragment sends (month 1-based, the age as "y/m/d"). */
    private static CalActivity resultFor(LocalDate birth) {
        // Sent with month 1-based and "rage" as expectedAge's unpadded "y/m/d", the same shape
        // MainFragment sends.
        Intent sent = new Intent(RuntimeEnvironment.getApplication(), CalActivity.class).putExtra("name", "Case")
                .putExtra("day", birth.getDayOfMonth()).putExtra("month", birth.getMonthValue()).putExtra("year", birth.getYear())
                .putExtra("rage", expectedAge(birth, LocalDate.now()));
        return Robolectric.buildActivity(CalActivity.class, sent).setup().get();
    }

    private static CalActivity calculate(MainFragment tab) {
        // setup() takes the activity through create, start and resume to visible, so its views are
        // laid out before the checks.
        return Robolectric.buildActivity(CalActivity.class, calculateIntent(tab)).setup().get();
    }

    /** Taps Calculate, expects the refusal dialog and no result screen, closes it and returns its message. */
    private static String refusal(MainFragment tab) {
        press(tab, R.id.calculate);
        // A null start means Calculate opened no result screen.
        assertTrue(shadowOf(tab.getActivity()).getNextStartedActivity() == null);
        Dialog d = Ui.dialog();
        assertTrue(d.isShowing());
        String message = text(d.getWindow().getDecorView(), R.id.all_del);
        // Closing each dialog means the next refusal reads a newly shown one.
        d.findViewById(R.id.yes_del).performClick();
        assertFalse(d.isShowing());
        return message;
    }

    /** Answers the crop request as a crop app does: writes the square picture to the asked file and returns OK. */
    private static void answerCrop(ShadowActivity shadow, Uri source, int color) throws Exception {
        // Checks the crop request's action and source URI. It then writes one colour as a
        // 420-pixel JPEG to the file named by the "output" extra and reports RESULT_OK with an
        // empty Intent, so the fragment must read the picture from that file.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra("output");
        Bitmap square = Bitmap.createBitmap(420, 420, Bitmap.Config.ARGB_8888);
        square.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** years/months/days as java.time counts them, except that a day short borrows the end month's length (February as 30). */
    private static String expectedAge(LocalDate birth, LocalDate today) {
        // Years and months come from Period. Days are replaced only when today's day of the month
        // is below the birth day: today's day − birth day + the previous month's length, at least
        // 30. For birth day 23 and today the 17th of March, February counts as 30: 17 − 23 + 30 =
        // 24.
        Period p = Period.between(birth, today);
        int days = today.getDayOfMonth() >= birth.getDayOfMonth() ? p.getDays()
                : today.getDayOfMonth() - birth.getDayOfMonth() + Math.max(30, today.minusMonths(1).lengthOfMonth());
        return p.getYears() + "/" + p.getMonths() + "/" + days;
    }

    /** "MM/DD" to the next birthday (today counts as reached); a day short borrows this month's length. */
    private static String expectedCountdown(LocalDate birth, LocalDate today) {
        // The months come from Period up to the next birthday, a birthday today counting as
        // reached. When the birth day is below today's day, the days are birth day − today's day +
        // this month's length: today the 20th of a 31-day month and birth day 5 give 5 − 20 + 31 =
        // 16, shown as "16".
        Period p = Period.between(today, nextBirthday(birth, today, true));
        int days = birth.getDayOfMonth() >= today.getDayOfMonth() ? p.getDays()
                : birth.getDayOfMonth() - today.getDayOfMonth() + today.lengthOfMonth();
        return String.format("%02d/%02d", p.getMonths(), days);
    }

    private static LocalDate nextBirthday(LocalDate birth, LocalDate today, boolean todayCounts) {
        // withYear turns a 29 February birth into 28 February in a year that is not a leap year,
        // and todayCounts decides whether a birthday falling today is kept or moved a year on.
        LocalDate next = birth.withYear(today.getYear());
        return next.isAfter(today) || (todayCounts && next.isEqual(today)) ? next : next.plusYears(1);
    }

    /** The five upcoming dates start at the next birthday after today, each with its weekday. */
    private static void assertUpcoming(View screen, LocalDate birth, LocalDate today) {
        int[][] rows = {{R.id.upcmg1_txt, R.id.upcmg1}, {R.id.upcmg2_txt, R.id.upcmg2}, {R.id.upcmg3_txt, R.id.upcmg3},
                {R.id.upcmg4_txt, R.id.upcmg4}, {R.id.upcmg5_txt, R.id.upcmg5}};
        // Starts strictly after today and steps with plusYears, which also lands a 29 February
        // birth on 28 February in ordinary years; nextBirthdayCountdown checks that birth's
        // leap-year rows separately instead.
        LocalDate next = nextBirthday(birth, today, false);
        for (int[] row : rows) {
            assertEquals(next.format(DMY) + " " + next.getDayOfWeek(), text(screen, row[0]) + " " + text(screen, row[1]));
            next = next.plusYears(1);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static long number(View root, int id) {
        // Long.parseLong accepts no grouping separators, so the totals must be shown as plain
        // digits.
        return Long.parseLong(text(root, id));
    }

    private static SQLiteDatabase db(Activity activity) {
        // The same myDB database the app's screens write the birthlist table to.
        return activity.openOrCreateDatabase("myDB", Activity.MODE_PRIVATE, null);
    }

    private static int count(Activity activity) {
        // Every row of birthlist is counted, including copies with the same name and date.
        Cursor c = db(activity).rawQuery("select * from birthlist", null);
        int n = c.getCount();
        c.close();
        return n;
    }
}

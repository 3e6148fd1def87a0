/*
 * Exercises the List page of the launcher end to end under Robolectric. Rows are written straight
 * into the birthlist table of the app's myDB database in the format save() documents. Then the
 * list, its sort popup, the result screen, the edit screen and delete are driven by taps and
 * checked against both the views and the table. Expected dates, ages and countdowns come from one
 * value of today per test, with dates on today's day of the month so no day borrowing enters the
 * sums. Background saves are awaited by polling the main looper, and each screen a tap opens is
 * rebuilt from the Intent that tap started.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.view.menu.ListMenuItemView;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListTabTest {

    /**
     * Read once per test instance; every expected date below is derived from it rather than from
     * the clock again, so all asserts agree on one day.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * The controller is kept beside the activity so a test can pause and resume it.
     */
    private ActivityController<Navigation> navigation;
    private Navigation nav;

    private void startApp() {
        navigation = Robolectric.buildActivity(Navigation.class).setup();
        nav = navigation.get();
    }

    private SQLiteDatabase db() {
        // Opens the database file by that name in the activity's private storage, so rows written
        // and read here are in the table the screens use.
        return nav.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
    }

    /** Saves a row as CalActivity.insert() does: 1-based month, photo as Base64 PNG text or "". */
    private String save(String name, String gender, String event, LocalDate date, Bitmap photo) {
        ContentValues c = new ContentValues();
        c.put("name", name);
        c.put("gender", gender);
        c.put("event", event);
        c.put("year", date.getYear());
        c.put("month", date.getMonthValue());
        c.put("day", date.getDayOfMonth());
        // A missing photo is stored as an empty string, not SQL NULL; the last test sets NULL by
        // hand to cover that case.
        String s = "";
        if (photo != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            s = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
        c.put("photo", s);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure. It is kept as text for
        // the where id=? lookups and parsed back to an int for the reminder and notification ids.
        return String.valueOf(db().insert("birthlist", null, c));
    }

    private static Bitmap square(int color) {
        // A 20x20 solid fill, so any pixel read back, such as (5,5), shows the colour.
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Switches the launcher's ViewPager to the List tab. */
    private View listTab() {
        ViewPager pager = nav.findViewById(R.id.viewpager);
        pager.setCurrentItem(5);
        Ui.frames(pager, 30);
        return pager;
    }

    private ListView list() {
        ListView list = nav.findViewById(R.id.list1);
        Ui.frames(list, 3);
        return list;
    }

    /** The rows shown, each as its texts joined by '|'. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        ListView list = list();
        // A hidden list means the empty-state text is showing instead, reported as no rows.
        if (list.getVisibility() != View.VISIBLE) {
            return out;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Asking the adapter for each position with no recycled view builds every row,
            // including any off screen; newlines become '|' so a row reads Asha|Birthday
            // Date:...|Edit|Delete.
            out.add(Ui.texts(list.getAdapter().getView(i, null, list)).trim().replace('\n', '|'));
        }
        return out;
    }

    private List<String> names() {
        List<String> out = new ArrayList<>();
        for (String row : rows()) {
            out.add(row.substring(0, row.indexOf('|')));
        }
        return out;
    }

    private String nothing() {
        return ((TextView) nav.findViewById(R.id.nothing)).getText().toString();
    }

    private String[] row(String id) {
        Cursor c = db().rawQuery("select name,gender,event,year,month,day,photo from birthlist where id=?", new String[]{id});
        // Gives null when no row has that id, which the delete test checks for.
        if (!c.moveToFirst()) {
            return null;
        }
        // Columns come back as strings in select order; month and day are unpadded, so 5 August
        // reads 8 and 5.
        String[] out = new String[7];
        for (int i = 0; i < 7; i++) {
            out[i] = c.getString(i);
        }
        return out;
    }

    private static String pad(int n) {
        // Two digits for 0 to 99, as the screens show them: pad(3) is "03", pad(12) is "12".
        return n < 10 ? "0" + n : "" + n;
    }

    /** Lets a background task run and its result reach the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds. A timeout does not fail here, so the
        // assert after the wait reports it. Sleeping gives the worker thread time and idling runs
        // what it posted back.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The activity the app started last, built from the Intent it sent. */
    private <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the sent Intent keeps its extras, so the new screen gets exactly what the
        // tap put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A date on today's day of the month, so neither the age nor the countdown borrows days from a month. */
    private LocalDate onTodaysDay(int year, int month) {
        // LocalDate.of throws for a day the month lacks, so callers pair this with a 31-day month
        // in case today is the 31st.
        return LocalDate.of(year, month, today.getDayOfMonth());
    }

    /** A 31-day month other than this one. */
    private int otherLongMonth() {
        // March and May both have 31 days; May is chosen only when this month is March, so the
        // month always differs from today's and any day number fits.
        return today.getMonthValue() == 3 ? 5 : 3;
    }

    @Test
    public void browseShowsSavedEntriesAndEmptyState() throws Exception {
        startApp();
        listTab();
        // With no rows the list is hidden and the empty text shows.
        assertEquals("No details found", nothing());

        // Saved on the Age Calculator tab (another activity), then back to the list.
        LocalDate birth = onTodaysDay(1990, otherLongMonth());
        save("Asha", "Female", "Birthday Date", birth, square(Color.RED));
        save("Ravi", "Male", "Anniversary Date", onTodaysDay(2012, today.getMonthValue()), null);
        // The rows were written after setup, so the activity is paused and resumed for the page to
        // read the table again.
        navigation.pause().resume();
        Ui.frames(nav.findViewById(R.id.viewpager), 5);

        // Months to the next birthday, wrapping past December: born in March with today in October
        // gives (3 - 10 + 12) % 12 = 5. Days are 00 because the day of month equals today's.
        int months = (birth.getMonthValue() - today.getMonthValue() + 12) % 12;
        List<String> rows = rows();
        // Rows keep insertion order; Ravi's anniversary has today's month and day, so its
        // countdown is 00 months 00 days.
        assertEquals(2, rows.size());
        assertEquals("Asha|Birthday Date:" + pad(birth.getDayOfMonth()) + "/" + pad(birth.getMonthValue()) + "/1990|Next Birthday:\t"
                + pad(months) + "\tMonths\t00\tDays|Edit|Delete", rows.get(0));
        assertEquals("Ravi|Anniversary Date:" + pad(today.getDayOfMonth()) + "/" + pad(today.getMonthValue()) + "/2012|Next Anniversary:\t"
                + "00\tMonths\t00\tDays|Edit|Delete", rows.get(1));
        // The first row's image is the decoded red square; the second, with no photo, must match
        // the placeholder drawable pixel for pixel.
        Bitmap photo = ((BitmapDrawable) ((ImageView) list().getChildAt(0).findViewById(R.id.listimg)).getDrawable()).getBitmap();
        assertEquals(Color.RED, photo.getPixel(5, 5));
        Bitmap placeholder = ((BitmapDrawable) ((ImageView) list().getChildAt(1).findViewById(R.id.listimg)).getDrawable()).getBitmap();
        assertTrue(placeholder.sameAs(BitmapFactory.decodeResource(nav.getResources(), R.drawable.photo_icon)));
        assertEquals("", nothing());
        Ui.screenshot(nav.getWindow().getDecorView(), "list_browse");
    }

    @Test
    public void popupSortsAndFilters() throws Exception {
        startApp();
        // The month after this one, wrapping December: 12 % 12 + 1 = 1.
        int otherMonth = today.getMonthValue() % 12 + 1;
        save("Mira", "Female", "Birthday Date", LocalDate.of(1995, otherMonth, 10), null);
        save("Bala", "Male", "Birthday Date", LocalDate.of(1995, otherMonth, 9), null);
        save("Zoya", "Female", "Anniversary Date", LocalDate.of(2001, today.getMonthValue(), 1), null);
        save("Arun", "Male", "Birthday Date", LocalDate.of(1980, otherMonth, 5), null);
        listTab();
        assertEquals(Arrays.asList("Mira", "Bala", "Zoya", "Arun"), names());

        // Popup labels in item order, each with the names expected after tapping it. Dates sort by
        // year, month, then day, so Bala (the 9th) precedes Mira (the 10th) in the same month.
        // Only Zoya was saved in today's month. The filter runs last because it hides the other
        // rows.
        String[][] expected = {
                {"Date ascending", "Arun,Bala,Mira,Zoya"},
                {"Date descending", "Zoya,Mira,Bala,Arun"},
                {"Name A-Z", "Arun,Bala,Mira,Zoya"},
                {"Name Z-A", "Zoya,Mira,Bala,Arun"},
                {"This month", "Zoya"},
        };
        for (int i = 0; i < expected.length; i++) {
            // The popup is opened again each round because tapping an item closes it; child i of
            // its list is item i, which must show its label and an icon.
            nav.findViewById(R.id.fab_sort).performClick();
            ShadowLooper.idleMainLooper();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView items = findList(popup.getContentView());
            Ui.frames(items, 3);
            View item = items.getChildAt(i);
            assertTrue(Ui.texts(item).startsWith(expected[i][0]));
            assertTrue(((ListMenuItemView) item).showsIcon());
            if (i == 0) {
                Ui.screenshot(items.getRootView(), "list_sort_menu");
            }
            items.performItemClick(item, i, i);
            ShadowLooper.idleMainLooper();
            assertFalse(popup.isShowing());
            assertEquals(expected[i][0], expected[i][1], String.join(",", names()));
        }
    }

    /**
     * Depth-first search for the first ListView in a view tree; null when there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void openShowsAgeNextDatesCrazyCalculatorAndShare() throws Exception {
        startApp();
        LocalDate birth = onTodaysDay(1990, otherLongMonth());
        save("Asha", "Female", "Birthday Date", birth, square(Color.RED));
        // Both rows share one date. Ravi's is an anniversary, so opening it shows anniversary
        // labels and neither the crazy button nor the action button.
        save("Ravi", "Male", "Anniversary Date", birth, null);
        listTab();
        // Rows open by position: row 1 is Ravi, row 0 is Asha.
        list().getChildAt(1).performClick();
        Result_activity anniversary = started(nav, Result_activity.class);
        assertEquals("Anniversary|Upcoming Anniversary", text(anniversary, R.id.age_txt) + "|" + text(anniversary, R.id.upcmg_txt));
        assertFalse(anniversary.findViewById(R.id.btn_crazy).isShown() || anniversary.findViewById(R.id.fab).isShown());
        list().getChildAt(0).performClick();
        Result_activity result = started(nav, Result_activity.class);
        View screen = result.findViewById(R.id.res_mainlay);
        Ui.frames(screen, 3);

        // The age is the one the Age Calculator tab gives (no borrowed day: born on today's day).
        Period age = Period.between(birth, today);
        assertEquals("Asha|Age|Upcoming Birthday", text(result, R.id.name) + "|" + text(result, R.id.age_txt) + "|" + text(result, R.id.upcmg_txt));
        assertEquals(pad(birth.getDayOfMonth()) + "-" + pad(birth.getMonthValue()) + "-1990", text(result, R.id.birthdate));
        assertEquals(pad(age.getYears()) + "/" + pad(age.getMonths()) + "/" + pad(age.getDays()),
                text(result, R.id.years) + "/" + text(result, R.id.months) + "/" + text(result, R.id.days));
        assertEquals("" + age.getYears(), text(result, R.id.year_res));
        // Total months are years * 12 + months, e.g. 34 years 5 months shows 413.
        assertEquals("" + (age.getYears() * 12 + age.getMonths()), text(result, R.id.month_res));
        assertEquals(pad((birth.getMonthValue() - today.getMonthValue() + 12) % 12) + "/00",
                text(result, R.id.months_nxt) + "/" + text(result, R.id.days_nxt));
        // The first upcoming birthday is this year's if still ahead, else next year's; since the
        // birth month differs from today's it is never today. Each of the five rows then steps one
        // year, showing its date and the upper-case English weekday from DayOfWeek.toString(),
        // such as MONDAY.
        LocalDate next = birth.withYear(today.getYear());
        if (!next.isAfter(today)) {
            next = next.plusYears(1);
        }
        int[][] upcoming = {{R.id.upcmg1_txt, R.id.upcmg1}, {R.id.upcmg2_txt, R.id.upcmg2}, {R.id.upcmg3_txt, R.id.upcmg3},
                {R.id.upcmg4_txt, R.id.upcmg4}, {R.id.upcmg5_txt, R.id.upcmg5}};
        for (int[] ids : upcoming) {
            assertEquals(pad(next.getDayOfMonth()) + "-" + pad(next.getMonthValue()) + "-" + next.getYear(), text(result, ids[0]));
            assertEquals(next.getDayOfWeek().toString(), text(result, ids[1]));
            next = next.plusYears(1);
        }
        Ui.screenshot(((ViewGroup) result.findViewById(R.id.scrollView)).getChildAt(0), "list_result");

        // The crazy button and the action button both start CrazyCalculator.
        result.findViewById(R.id.btn_crazy).performClick();
        assertEquals(CrazyCalculator.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        result.findViewById(R.id.fab).performClick();
        assertEquals(CrazyCalculator.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // Storage is granted first, so Share goes straight to the chooser. The card is read back
        // from the stream's path and must be as wide as the res_share view.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(result).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri card = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap written = BitmapFactory.decodeFile(card.getPath());
        assertEquals(screen.findViewById(R.id.res_share).getWidth(), written.getWidth());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the entry's Edit screen from the list. */
    private list_edit edit(int position) {
        // The row's Edit button, not the row itself, opens the edit form.
        list().getChildAt(position).findViewById(R.id.edit_list).performClick();
        return started(nav, list_edit.class);
    }

    private static void setText(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void editUpdatesRowAndRearmsReminder() throws Exception {
        startApp();
        String id = save("Asha", "Male", "Birthday Date", LocalDate.of(1990, 3, 15), square(Color.RED));
        listTab();
        list_edit edit = edit(0);
        // The form shows the saved row, month 3 as 03, with Male and Birthday checked.
        assertEquals("Asha|15/03/1990|true|true", text(edit, R.id.urname) + "|" + text(edit, R.id.eventday) + "/"
                + text(edit, R.id.event_month) + "/" + text(edit, R.id.eventyear) + "|"
                + ((RadioButton) edit.findViewById(R.id.male)).isChecked() + "|"
                + ((RadioButton) edit.findViewById(R.id.birthday)).isChecked());
        Ui.screenshot(edit.findViewById(R.id.mainfrag), "list_edit");

        setText(edit, R.id.urname, "Asha K");
        edit.findViewById(R.id.female).performClick();
        edit.findViewById(R.id.anniversary).performClick();
        setText(edit, R.id.eventday, "05");
        setText(edit, R.id.event_month, "08");
        setText(edit, R.id.eventyear, "2001");

        // New photo: gallery, then the crop app writes the file it was handed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edit.findViewById(R.id.photo).performClick();
        Ui.dialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the pick with a media content Uri makes the screen ask for a crop next.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream f = new FileOutputStream(out.getPath())) {
            // A 300x300 blue JPEG is written where the crop output was requested, then reported
            // back as RESULT_OK.
            Bitmap blue = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            blue.eraseColor(Color.BLUE);
            blue.compress(Bitmap.CompressFormat.JPEG, 100, f);
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        pressUpdate(edit);
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        assertEquals("Updated Successfully..", ShadowToast.getTextOfLatestToast());
        String[] row = row(id);
        assertEquals("Asha K|Female|Anniversary Date|2001|8|5", String.join("|", Arrays.copyOf(row, 6)));
        byte[] photo = Base64.decode(row[6], Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        // The stored photo is 200 wide though 300 was written, so it is rescaled before encoding;
        // JPEG loss is why the colour check allows a margin.
        assertEquals(200, stored.getWidth());
        int px = stored.getPixel(100, 100);
        assertTrue(Color.blue(px) > 240 && Color.red(px) < 15 && Color.green(px) < 15);

        // Its reminder is set again, for the next 5 August at 07:00.
        LocalDate next = LocalDate.of(today.getYear(), 8, 5);
        if (!next.isAfter(today)) {
            next = next.plusYears(1);
        }
        // Epoch millis of that 07:00 in the device zone. An alarm counts only if it targets
        // MyReceiver, carries req equal to the row id and fires within one second of it.
        long at = next.atTime(7, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) edit.getSystemService(Context.ALARM_SERVICE));
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            armed |= MyReceiver.class.getName().equals(fired.getComponent().getClassName())
                    && fired.getIntExtra("req", -1) == Integer.parseInt(id) && Math.abs(alarm.getTriggerAtMs() - at) < 1000;
        }
        assertTrue(armed);
    }

    /** Scrolls the form down to Update, as a person does, and taps it. */
    private static void pressUpdate(list_edit edit) {
        View update = edit.findViewById(R.id.calculate);
        update.requestRectangleOnScreen(new Rect(0, 0, update.getWidth(), update.getHeight()), true);
        Ui.frames(update, 2);
        Ui.tap(update);
    }

    /** Taps Update and returns the message the screen then shows. */
    private String update(list_edit edit) throws Exception {
        // The dialog showing before the tap, so the wait can tell a new one apart.
        Dialog before = Ui.dialog();
        pressUpdate(edit);
        // && binds before ||, so this waits for a new, showing, non-progress dialog, or for the
        // screen to finish.
        waitFor(() -> Ui.dialog() != before && Ui.dialog() != null && Ui.dialog().isShowing()
                && !(Ui.dialog() instanceof ProgressDialog) || edit.isFinishing());
        Dialog shown = Ui.dialog();
        TextView message = shown.findViewById(R.id.all_del);
        // Single-button messages hold their text in all_del; the yes/no question uses txt_del.
        return message != null ? message.getText().toString() : ((TextView) shown.findViewById(R.id.txt_del)).getText().toString();
    }

    @Test
    public void editRefusesBadInputAndKeepsRow() throws Exception {
        startApp();
        String id = save("Asha", "Male", "Birthday Date", LocalDate.of(1990, 3, 15), null);
        save("Bala", "Male", "Birthday Date", LocalDate.of(1995, 9, 30), null);
        listTab();
        list_edit edit = edit(0);
        String[] before = row(id);
        LocalDate tomorrow = today.plusDays(1);
        // Each case is name, day, month, year and the expected message. 31 February fails even in
        // the leap year 2000, and the last case repeats Bala's saved name and date.
        String[][] cases = {
                {"", "15", "03", "1990", "Enter your name"},
                {"Asha", "", "03", "1990", "Please select/Enter the date"},
                {"Asha", pad(tomorrow.getDayOfMonth()), pad(tomorrow.getMonthValue()), "" + tomorrow.getYear(), "Invalid date has been selected/Entered"},
                {"Asha", "31", "02", "2000", "Invalid date has been selected/Entered"},
                {"Bala", "30", "09", "1995", "The Entered Name and Date of Birth already exists. Do you want to save it as new one?"},
        };
        for (String[] c : cases) {
            setText(edit, R.id.urname, c[0]);
            setText(edit, R.id.eventday, c[1]);
            setText(edit, R.id.event_month, c[2]);
            setText(edit, R.id.eventyear, c[3]);
            assertEquals(c[4], update(edit));
            Dialog shown = Ui.dialog();
            // Answers No where the dialog offers it (the duplicate question), otherwise taps the
            // only button. Either way the screen stays open, no toast appears and the row is
            // unchanged.
            shown.findViewById(shown.findViewById(R.id.no_del) != null ? R.id.no_del : R.id.yes_del).performClick();
            assertFalse(edit.isFinishing());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(Arrays.equals(before, row(id)));
        }
        // After "No" to the duplicate, a changed name saves.
        setText(edit, R.id.urname, "Bala K");
        // The date fields still hold Bala's date from the last case; only the name differs now.
        pressUpdate(edit);
        waitFor(edit::isFinishing);
        assertEquals("Updated Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("Bala K", row(id)[0]);
    }

    @Test
    public void deleteAsksThenRemovesRowAndReminder() throws Exception {
        startApp();
        String id = save("Asha", "Female", "Birthday Date", LocalDate.of(1990, 3, 15), null);
        Application app = RuntimeEnvironment.getApplication();
        // Fires the reminder receiver directly with req set to the row id, which posts a
        // notification under that same id.
        new MyReceiver().onReceive(app, new Intent(app, MyReceiver.class).putExtra("req", Integer.parseInt(id)));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        listTab();

        list().getChildAt(0).findViewById(R.id.delete_list).performClick();
        assertEquals("Do you want to delete this entry?", ((TextView) Ui.dialog().findViewById(R.id.txt_del)).getText().toString());
        // No keeps both the row and its list entry.
        Ui.dialog().findViewById(R.id.no_del).performClick();
        assertNotNull(row(id));
        assertEquals(1, rows().size());

        list().getChildAt(0).findViewById(R.id.delete_list).performClick();
        // Yes removes the row, cancels its notification, shows a toast and falls back to the empty
        // text.
        Ui.dialog().findViewById(R.id.yes_del).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(row(id));
        assertNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        assertEquals("No details found", nothing());
    }

    @Test
    public void aRowWithNoPhotoOpensWithThePlaceholderAndIsEdited() throws Exception {
        startApp();
        String id = save("Asha", "Female", "Birthday Date", onTodaysDay(1990, otherLongMonth()), null);
        // Sets the photo to SQL NULL, where save() writes an empty string.
        db().execSQL("update birthlist set photo=null where id=?", new Object[]{id});
        listTab();
        list().getChildAt(0).performClick();
        Result_activity result = started(nav, Result_activity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(nav.getResources(), R.drawable.photo_icon)));
        list_edit edit = edit(0);
        assertEquals("Asha", text(edit, R.id.urname));
        // Saving without choosing a photo writes an empty string, so the NULL becomes "".
        pressUpdate(edit);
        waitFor(edit::isFinishing);
        assertEquals("Updated Successfully..", ShadowToast.getTextOfLatestToast());
        assertEquals("", row(id)[6]);
    }
}

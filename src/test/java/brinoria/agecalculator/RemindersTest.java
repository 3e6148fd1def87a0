/*
 * Robolectric tests for reminders, Settings and the daily notification. saveEntry() puts list rows
 * dated today into the birthlist table, and starting the launcher arms MyReceiver alarms for them.
 * The daily Daily_Notification alarm is armed at first start. fire() plays AlarmManager: it
 * removes an alarm from the schedule and sends its PendingIntent, so any alarm found after that
 * was armed again by the receiver. alarms() filters the schedule by target class, and trigger
 * times are compared to at() after dropping milliseconds. The last test moves Robolectric's clock
 * and sends a time-change broadcast to check how the "sett_date" preference decides the next daily
 * alarm.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Birthday/anniversary reminders, the drawer's Settings dialog and the daily notification, as alarms, broadcasts and taps deliver them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindersTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read once when the test instance is made; every expected date and stored entry is built from
     * it.
     */
    private final Calendar today = Calendar.getInstance();

    @Test
    public void reminderAlarmPostsBirthdayAndAnniversaryArmsNextYearAndTapOpensList() throws Exception {
        int y = today.get(Calendar.YEAR);
        // Dated today, 30 years earlier.
        saveEntry("Asha", "Birthday Date", y - 30);
        saveEntry("Ravi", "Anniversary Date", y - 5);
        Robolectric.buildActivity(Navigation.class).setup();

        // The reminders are expected next year on today's month and day, at 07:00.
        long nextYear = at(y + 1, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 7);
        // One reminder alarm per saved entry.
        assertEquals(2, alarms(MyReceiver.class).size());
        for (ScheduledAlarm alarm : alarms(MyReceiver.class)) {
            // Dividing by 1000 and multiplying back drops the milliseconds, so 1234567 ms compares
            // as 1234000 ms.
            assertEquals(nextYear, alarm.getTriggerAtMs() / 1000 * 1000);
            fire(alarm);
        }
        // 30 is the current year minus the saved year; the birthday is posted under id 1 and the
        // anniversary under id 2.
        assertEquals("Asha's\t Birthday,Turns\t30\tToday", text(notification(1)));
        assertTrue(text(notification(2)).startsWith("Ravi's\t Anniversary ,"));
        // Each fired alarm was removed by fire(), so a count of 2 again means the receiver armed
        // both anew for next year.
        assertEquals(2, alarms(MyReceiver.class).size());
        for (ScheduledAlarm alarm : alarms(MyReceiver.class)) {
            assertEquals(nextYear, alarm.getTriggerAtMs() / 1000 * 1000);
        }

        notification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(Navigation.class.getName(), tapped.getComponent().getClassName());
        Navigation list = Robolectric.buildActivity(Navigation.class, tapped).setup().get();
        // A reminder's tap opens the launcher at page 5, the sixth tab, List.
        assertEquals(5, ((ViewPager) list.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void settingsDialogKeepsEachChoiceAndSwitchesRemindersAndDailyNotification() throws Exception {
        saveEntry("Asha", "Birthday Date", today.get(Calendar.YEAR) - 30);
        Navigation nav = Robolectric.buildActivity(Navigation.class).setup().get();
        // Fires the reminder so a notification exists for the switch-off step to clear.
        fire(alarms(MyReceiver.class).get(0));
        assertNotNull(notification(1));

        Dialog settings = openSettings(nav);
        Ui.screenshot(settings.getWindow().getDecorView(), "settings");
        // Defaults: reminders on, daily notification on, vibrate off, autosave off.
        assertChoices(settings, true, true, false, false);
        for (ScheduledAlarm alarm : alarms(MyReceiver.class)) {
            // Clears the reminder alarms so the count after switching reminders back on shows only
            // what that switch arms.
            alarmManager().cancel(alarm.operation);
        }
        settings.findViewById(R.id.tg_but).performClick();
        // Switching reminders off removes the posted notification.
        assertEquals(0, shadowOf(notificationManager()).size());
        settings.findViewById(R.id.tg_but).performClick();
        // Switching reminders back on arms one alarm, for the one saved entry.
        assertEquals(1, alarms(MyReceiver.class).size());
        settings.findViewById(R.id.dtg_but).performClick();
        settings.findViewById(R.id.vibrate_chck).performClick();
        settings.findViewById(R.id.autosave_chck).performClick();
        // The four changes (reminders back on, daily off, vibrate on, autosave on) are kept when
        // the dialog is dismissed.
        settings.findViewById(R.id.dia_dismiss).performClick();
        assertFalse(settings.isShowing());

        // A newly opened dialog reads the stored choices back.
        assertChoices(openSettings(nav), true, false, true, true);
        // Daily notification off: the daily alarm posts nothing, but still arms the next day
        for (ScheduledAlarm alarm : alarms(Daily_Notification.class)) {
            fire(alarm);
        }
        assertEquals(0, shadowOf(notificationManager()).size());
        assertFalse(vibrating());
        // One daily alarm again, though fire() removed the old one, so the receiver armed the next
        // day even with posting off.
        assertEquals(1, alarms(Daily_Notification.class).size());
    }

    @Test
    public void vibrateChoiceBuzzesAsAReminderOrTheDailyNotificationIsShown() throws Exception {
        saveEntry("Asha", "Birthday Date", today.get(Calendar.YEAR) - 30);
        Navigation nav = Robolectric.buildActivity(Navigation.class).setup().get();
        fire(alarms(MyReceiver.class).get(0));
        assertNotNull(notification(1));
        // With vibrate at its default off, a reminder posts without buzzing.
        assertFalse(vibrating());

        Dialog settings = openSettings(nav);
        settings.findViewById(R.id.vibrate_chck).performClick();
        settings.findViewById(R.id.dia_dismiss).performClick();
        fire(alarms(MyReceiver.class).get(0));
        // With vibrate on, the reminder buzzes.
        assertTrue(vibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing the main looper one second ends the buzz.
        assertFalse(vibrating());
        fire(alarms(Daily_Notification.class).get(0));
        // The daily notification buzzes too when vibrate is on.
        assertTrue(vibrating());
    }

    @Test
    public void dailyAlarmArmedAtFirstStartPostsAndTapOpensGift() throws Exception {
        Robolectric.buildActivity(Navigation.class).setup();
        List<ScheduledAlarm> first = alarms(Daily_Notification.class);
        assertEquals(1, first.size());
        // The first daily alarm is due no later than now, so it can go off at once.
        assertTrue(first.get(0).getTriggerAtMs() <= System.currentTimeMillis());

        fire(first.get(0));
        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("How is Your Day?", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1, alarms(Daily_Notification.class).size());
        // After posting, the next daily alarm is the following day at 08:00. at() is lenient, so
        // day + 1 rolls into the next month at month end.
        assertEquals(at(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) + 1, 8),
                alarms(Daily_Notification.class).get(0).getTriggerAtMs() / 1000 * 1000);

        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(Opening_Activity.class.getName(), tapped.getComponent().getClassName());
        // The tap opens Opening_Activity with the int extra "loadadd" set to 1.
        assertEquals(1, tapped.getIntExtra("loadadd", 0));
    }

    @Test
    public void clockChangeRearmsAStaleDailyAlarmAtTheNextEightOClock() {
        int y = today.get(Calendar.YEAR);
        int m = today.get(Calendar.MONTH);
        int d = today.get(Calendar.DAY_OF_MONTH);
        SharedPreference1 prefs = new SharedPreference1();
        // The receiver reads the time of day from the system clock (Robolectric's, which starts at 00:00)
        clockTo(7, 30);
        // "sett_date" set to today at 07:30 leaves today's alarm standing, so the broadcast arms
        // nothing.
        prefs.putString(app, "sett_date", stored(y, m, d));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarms(Daily_Notification.class).size());

        // A date 10 days old counts as stale. At 07:30 today's 08:00 is still ahead, so the alarm
        // is rearmed for today.
        prefs.putString(app, "sett_date", stored(y, m, d - 10));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at(y, m, d, 8), alarms(Daily_Notification.class).get(0).getTriggerAtMs() / 1000 * 1000);

        // At 10:05 today's 08:00 has passed, so the alarm goes to tomorrow at 08:00 and
        // "sett_date" moves to tomorrow.
        clockTo(10, 5);
        prefs.putString(app, "sett_date", stored(y, m, d - 10));
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms(Daily_Notification.class).size());
        assertEquals(at(y, m, d + 1, 8), alarms(Daily_Notification.class).get(0).getTriggerAtMs() / 1000 * 1000);
        assertEquals(stored(y, m, d + 1), prefs.getString(app, "sett_date"));
    }

    /** A saved list entry dated today in the given year, as the list keeps it (month 1-12). */
    private void saveEntry(String name, String event, int year) {
        SQLiteDatabase db = app.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // The table is created only if missing, so entries can be saved before the app has made
        // it; the columns follow what the list reads.
        db.execSQL("create table if not exists birthlist(id integer NOT NULL PRIMARY KEY AUTOINCREMENT,name varchar,gender varchar,event varchar,year varchar,month varchar,day varchar,photo BLOB);");
        // Calendar.MONTH counts from 0, so 1 is added to store month 1-12.
        db.execSQL("insert into birthlist(name,gender,event,year,month,day) values(?,?,?,?,?,?)",
                new Object[] {name, "", event, year, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)});
    }

    private Dialog openSettings(Navigation nav) {
        nav.findViewById(R.id.nav_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so the dialog opened by the drawer item exists.
        return Ui.dialog();
    }

    private static void assertChoices(Dialog d, boolean reminders, boolean daily, boolean vibrate, boolean autosave) {
        assertEquals(reminders, ((CompoundButton) d.findViewById(R.id.tg_but)).isChecked());
        assertEquals(daily, ((CompoundButton) d.findViewById(R.id.dtg_but)).isChecked());
        assertEquals(vibrate, ((CompoundButton) d.findViewById(R.id.vibrate_chck)).isChecked());
        assertEquals(autosave, ((CompoundButton) d.findViewById(R.id.autosave_chck)).isChecked());
    }

    /** The alarm goes off: it leaves the schedule and its broadcast is delivered. */
    private void fire(ScheduledAlarm alarm) throws Exception {
        // Removing it first means that any matching alarm found later was armed again by the
        // receiver.
        alarmManager().cancel(alarm.operation);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ScheduledAlarm> alarms(Class<?> receiver) {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // Compares the class named in each alarm's saved Intent; this expects every scheduled
            // alarm to name a component.
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                out.add(alarm);
            }
        }
        return out;
    }

    private boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    private Notification notification(int id) {
        return shadowOf(notificationManager()).getNotification(id);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Epoch ms of that day (lenient) at hour:00:00. */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the result matches the trimmed
        // trigger times.
        c.clear();
        c.set(year, month, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    /** A day in the form the app stores "sett_date": dd/MM/yyyy with the month counted from 0. */
    private static String stored(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        // Lenient set normalises first: day d - 10 early in a month rolls back into the previous
        // month. The month is written 0-based, so day 5 of March gives "05/02/" followed by the
        // year.
        return Utils.pad("" + c.get(Calendar.DATE)) + "/" + Utils.pad("" + c.get(Calendar.MONTH)) + "/" + c.get(Calendar.YEAR);
    }

    /** Moves Robolectric's system clock forward to the next hour:minute. */
    private static void clockTo(int hour, int minute) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(ShadowSystemClock.currentTimeMillis());
        Calendar then = (Calendar) now.clone();
        then.set(Calendar.HOUR_OF_DAY, hour);
        then.set(Calendar.MINUTE, minute);
        // If the time is not later than now, it moves to the next day, so the clock never goes
        // back. For example, going from 07:30 to 10:05 advances 2 h 35 min.
        if (!then.after(now)) {
            then.add(Calendar.DATE, 1);
        }
        ShadowSystemClock.advanceBy(then.getTimeInMillis() - now.getTimeInMillis(), TimeUnit.MILLISECONDS);
    }
}

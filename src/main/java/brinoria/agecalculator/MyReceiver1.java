/*
 * Keeps one daily alarm for Daily_Notification scheduled at 8:00. Boot broadcasts are only logged.
 * Any other broadcast compares the date stored under "sett_date" with today; when they are more
 * than one day apart, onReceive cancels the pending alarm through cnclalarm and calls set_time.
 * set_time writes the new alarm date back to "sett_date" and schedules the broadcast. Both
 * cnclalarm and set_time build their PendingIntent for Daily_Notification with request code 0, so
 * the cancel targets the alarm that set_time registers.
 */
package brinoria.agecalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyReceiver1 extends BroadcastReceiver {
    private SharedPreference1 sharedPreference;
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        sharedPreference = new SharedPreference1();

        System.out.println("Receiver Call");
        if (action != null && action.equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            System.out.println("isBooted");
            System.out.println("Receiver Call");
        } else {
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date_from = simpleDateFormat.parse(sharedPreference.getString(context,"sett_date"));

                // Today's date is written in the same day/month/year text that set_time stores,
                // including the zero-based Calendar.MONTH. Both dates therefore parse with the
                // same offset, and the day difference stays consistent.
                String today_date = Utils.pad("" + cal.get(Calendar.DATE)) + "/" + Utils.pad("" + cal.get(Calendar.MONTH)) + "/" + cal.get(Calendar.YEAR);

                String[] today_dateParts = today_date.split("\\/");
                Calendar today_calendar = Calendar.getInstance();
                today_calendar.set(Calendar.DATE, Integer.parseInt(today_dateParts[0]));
                today_calendar.set(Calendar.MONTH, Integer.parseInt(today_dateParts[1]));
                today_calendar.set(Calendar.YEAR, Integer.parseInt(today_dateParts[2]));

                // Self_date_diff only appears in the log lines below.
                long Self_date_diff = ((Calendar.getInstance().getTimeInMillis() - today_calendar.getTimeInMillis()) / 86400000L);

                Date date_to = simpleDateFormat.parse(today_date);

                int getSignedDiffInDays = getSignedDiffInDays(date_from, date_to);

                // A stored date within one day of today, in either direction, leaves the existing
                // alarm as it is; any larger gap, past or future, reschedules.
                if (getSignedDiffInDays == 0 || getSignedDiffInDays == 1 || getSignedDiffInDays == -1) {
                    System.out.println(Self_date_diff + "date2 is Greater than my date10");
                } else {
                    System.out.println(Self_date_diff + "date2 is Greater than my date11 OK");

                    cnclalarm(context);

                    Time now = new Time();
                    now.setToNow();
                    String time = now.hour + ":" + now.minute;
                    // The status decides whether the new alarm is for 8:00 today (offset 0) or
                    // 8:00 the next day (offset 1); it compares minutes of the day, not text.
                    int status = (now.hour * 60 + now.minute) - 8 * 60;
                    if (status < 0) {
                        System.out.println(time + "before8:0");
                        set_time(context, 0);
                    } else if (status == 0) {
                        System.out.println(time + "equals8:0");
                        set_time(context, 0);
                    } else if (status > 0) {
                        System.out.println(time + "after8:0");
                        set_time(context, 1);
                    }
                }
            } catch (ParseException e) {
                // If a date string fails to parse, nothing is cancelled or scheduled.
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts both dates to UTC midnight of their own year, month and day fields, then divides
     * the millisecond gap by 86,400,000. A gap of 172,800,000 gives 2, and the result is negative
     * when end precedes beg. Long division truncates toward zero before the cast to int.
     */
    public static int  getSignedDiffInDays(Date beg, Date end) {
        long beginMS = getDateToLong(beg);
        long endMS = getDateToLong(end);
        long diff = (endMS - beginMS) / (24 * 60 * 60 * 1000);
        return (int) diff;
    }

    // Midnight UTC of the given date's calendar day
    private static long getDateToLong(Date date) {
        return Date.UTC(date.getYear(), date.getMonth(), date.getDate(), 0, 0, 0);
    }
    public void cnclalarm(Context context) {

        Intent myIntent = new Intent(context, Daily_Notification.class);
        // The intent target and request code 0 match those in set_time, so this PendingIntent
        // identifies the alarm set there.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager =(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        System.out.println("Cancel alarm");
    }
    public void set_time(Context context,int day_offset) {

        Calendar current_time = Calendar.getInstance();
        current_time.set(Calendar.HOUR_OF_DAY, 8);
        current_time.set(Calendar.MINUTE, 0);
        current_time.set(Calendar.SECOND, 0);

        // Offset 1 moves the 8:00 target to the next day; add rolls the month and year over, so
        // the last day of a month advances to the first of the next.
        if(day_offset!=0)
        {
        current_time.add(Calendar.DATE, day_offset);
        }


        // The stored date uses the same format as today_date in onReceive, so the next broadcast
        // can measure its gap from today.
        sharedPreference.putString(context,"sett_date",Utils.pad("" + current_time.get(Calendar.DATE)) + "/" + Utils.pad("" + current_time.get(Calendar.MONTH)) + "/" + current_time.get(Calendar.YEAR));


        sharedPreference.putInt(context,"daily_notify",1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, Daily_Notification.class);
        notificationIntent.putExtra("daily_req",0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);

        // RTC_WAKEUP fires once at the wall-clock time computed above and wakes the device if
        // needed.
        alarmManager.set(AlarmManager.RTC_WAKEUP, current_time.getTimeInMillis(), pendingIntent);

    }

}

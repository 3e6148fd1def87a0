/*
 * Receives the daily alarm broadcast, reschedules itself and posts a notification. Each delivery
 * cancels any pending alarm for this receiver and sets a new one-shot alarm for 08:00 on the next
 * day. It records that date and a flag in SharedPreference1, then asks NotificationHelper to
 * generate the notification.
 */
package brinoria.agecalculator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Calendar;

public class Daily_Notification extends BroadcastReceiver {
    int id;
    SharedPreference1 sp1 = new SharedPreference1();
    Drawable drawable;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Rescheduling happens before the notification, so an exception from NotificationHelper,
        // which is caught below, still leaves tomorrow's alarm in place.
        cnclalarm(context);
        set_time(context);
        try {
            NotificationHelper notify = new NotificationHelper(context);
            notify.generateNotification(context);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    public void set_time(Context c) {
        //get current date time with Calendar()
        Calendar cal = Calendar.getInstance();
        int cur_year = cal.get(Calendar.YEAR);
        int cur_month = cal.get(Calendar.MONTH);
        int curday = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.YEAR, cur_year);
        cal.set(Calendar.MONTH, cur_month);
        // Calendar is lenient by default, so adding one day rolls over the ends of months and
        // years: the 31st of January becomes the 1st of February, and the 31st of December becomes
        // the 1st of January of the next year.
        cal.set(Calendar.DAY_OF_MONTH, curday + 1);
        cal.set(Calendar.HOUR_OF_DAY, 8);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        String date = Utils.pad("" + cal.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + cal.get(Calendar.MONTH)) + "/" + cal.get(Calendar.YEAR);
        sp1.putString(c, "sett_date", date);
        sp1.putInt(c, "daily_notify", 1);

        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // one-shot alarm for 8:00 tomorrow; onReceive schedules the next one
        Intent notificationIntent = new Intent(c, Daily_Notification.class);
        notificationIntent.putExtra("daily_req", 0);
        PendingIntent broadcast = PendingIntent.getBroadcast(c, 0, notificationIntent, 0);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);
    }

    public void cnclalarm(Context c) {
        // This matches the alarm set in set_time because the component and request code 0 are the
        // same. Intent matching ignores extras, so the "daily_req" extra does not stop the match.
        PendingIntent sender = PendingIntent.getBroadcast(c, 0, new Intent(c, Daily_Notification.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
        System.out.println("Cancel alarm");
    }
}

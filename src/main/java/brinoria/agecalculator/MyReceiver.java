/*
 * Shows a notification for each saved event row whose id arrives in a broadcast's "req" extra.
 * onReceive opens the private "myDB" database and selects the matching rows from birthlist. It
 * copies each row's name, event, year, month and day into fields, then passes them with the id to
 * NotificationHelper.generateNotification1.
 */
package brinoria.agecalculator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
    SQLiteDatabase db;
    Cursor cursor;
    String name;
    String event;
    int year;
    int month;
    int day;
    int id;
    NotificationCompat.Builder notificationBuilder ;
    SharedPreference1 sp1 = new SharedPreference1();
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("App", "called receiver method");

       Bundle b = intent.getExtras();
       if(b!=null)
       {
         // Without extras, id keeps its field value, which is 0 on a new receiver instance.
         id = b.getInt("req");
       }
        int j=0;
        db = context.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        cursor = db.rawQuery("select * from birthlist where id="+id,null);
        while (j < cursor.getCount())
        {
        cursor.moveToPosition(j);
        name = cursor.getString(cursor.getColumnIndex("name"));
        event = cursor.getString(cursor.getColumnIndex("event"));
        year= cursor.getInt(cursor.getColumnIndex("year"));
        month= cursor.getInt(cursor.getColumnIndex("month"));
        day= cursor.getInt(cursor.getColumnIndex("day"));
        j++;
        // An exception while building one notification is only printed, so the loop still reaches
        // the remaining rows.
        try
        {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.generateNotification1(context,name,event,year,month,day,id);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        }
        // The cursor and the database are closed only after the loop has read every matching row.
        cursor.close();
        db.close();
        System.out.println();
    }
}

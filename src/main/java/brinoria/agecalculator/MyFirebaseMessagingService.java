package brinoria.agecalculator;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The push receiver. A new token is kept in SharedPreference1 "token", where Navigation looks for
 * it before registering with the app's server, and announced by the "registrationComplete"
 * broadcast that Navigation's receiver answers. A message is kept as an unread noti_cal row (the
 * inbox, Noti_Fragment) and shown through NotificationHelper's builder for its type: "s" through
 * Notification_bm, "st" through Notification_custom, "w" through Notification1. The row id is the
 * notification id, so the notification opens ST_Activity on that row.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        new SharedPreference1().putString(this, "token", token);
        sendBroadcast(new Intent("registrationComplete"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        String title = data.get("title");
        String message = data.get("message");
        String type = data.get("type");
        String ntype = data.get("ntype");
        String bm = data.get("bm");
        String url = data.get("url");

        Date now = new Date();
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("message", message);
        row.put("date", new SimpleDateFormat("dd/MM/yyyy").format(now));
        row.put("time", new SimpleDateFormat("hh:mm a").format(now));
        row.put("isclose", 0);
        row.put("type", type);
        row.put("bm", bm);
        row.put("ntype", ntype);
        row.put("url", url);

        SQLiteDatabase myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        myDB.execSQL("CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        int id = (int) myDB.insert("noti_cal", null, row);
        myDB.close();

        // url is the picture of a "bi" message; the message of a "w" message is its link, as in
        // the inbox.
        NotificationHelper helper = new NotificationHelper(this);
        if (type.equals("s")) {
            helper.Notification_bm(id, title, message, url, ntype, bm, ST_Activity.class);
        } else if (type.equals("st")) {
            helper.Notification_custom(id, title, message, url, ntype, bm, ST_Activity.class);
        } else if (type.equals("w")) {
            helper.Notification1(id, title, bm, url, ntype, message, ST_Activity.class);
        }
    }
}

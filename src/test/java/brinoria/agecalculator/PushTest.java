/*
 * Robolectric tests that play the push service: push() passes a data bundle to onMessageReceived,
 * and the receiver both stores a row in table noti_cal of database myDB and posts a notification.
 * push() returns the newest row id, and the tests use it both as the database key and as the
 * notification id for tap(). The inbox activity Noti_Fragment then lists those rows, marks them
 * read, opens each by its type and deletes one or all. Unread rows have isclose 0 and read rows
 * have 1; both the main screen's badge and the inbox colours depend on that value.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/** Push messages: the receiver (the test plays the push service's part) and the inbox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference1 sp1 = new SharedPreference1();
    /**
     * A real service instance created by Robolectric, so its callbacks run as they would when the
     * system delivers them.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /** What the push service hands the receiver for a message the app's server sends. */
    private int push(String title, String message, String type, String ntype, String bm, String url) {
        // The keys the receiver reads from a message; each test sets all six, with url empty
        // throughout.
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("type", type);
        data.putString("ntype", ntype);
        data.putString("bm", bm);
        data.putString("url", url);
        service.onMessageReceived(new RemoteMessage(data));
        // Takes the largest id as the row this message just wrote.
        Cursor c = db().rawQuery("select max(id) from noti_cal", null);
        c.moveToFirst();
        return c.getInt(0);
    }

    private SQLiteDatabase db() {
        // The same database name the app writes to; reopening it lets a test read the rows the
        // receiver stored.
        return app.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
    }

    /** Taps the notification posted under this id: its content intent is sent; returns what it started. */
    private Intent tap(int id) throws Exception {
        // The shadow returns null when nothing was posted under the id, so the assert names the id
        // instead of failing with an NPE.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        assertNotNull("no notification " + id, n);
        // Sends the notification's PendingIntent, then idles the looper so the start it causes is
        // recorded on the application.
        n.contentIntent.send();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The dialog shown last, once its window is laid out. */
    private static Dialog shown() {
        // Idles first so that a dialog posted by a click exists before it is fetched.
        ShadowLooper.idleMainLooper();
        return Ui.dialog();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newTokenIsKeptAndSubscribesTheRunningAppToGlobal() throws Exception {
        // The launcher runs first, because the subscription is made by the running app when a
        // token arrives.
        Robolectric.buildActivity(Navigation.class).setup();

        service.onNewToken("token-1");
        ShadowLooper.idleMainLooper();

        assertEquals("token-1", sp1.getString(app, "token"));
        // Reads FirebaseMessaging's private "topics" set by reflection to see that "global" was
        // subscribed.
        Field topics = FirebaseMessaging.class.getDeclaredField("topics");
        topics.setAccessible(true);
        assertTrue(((Set<String>) topics.get(FirebaseMessaging.getInstance())).contains("global"));
    }

    @Test
    public void messageIsKeptAndItsNotificationOpensIt() throws Exception {
        int id = push("Quiz", "Who was born on 29 February?", "s", "bt", "Leap day quiz", "");

        Cursor row = db().rawQuery("select title,message,date,time,isclose,type,ntype,bm from noti_cal where id=" + id, null);
        assertTrue(row.moveToFirst());
        assertEquals("Quiz", row.getString(0));
        assertEquals("Who was born on 29 February?", row.getString(1));
        // The stored date is today's date in dd/MM/yyyy, and the time column is filled.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), row.getString(2));
        assertFalse(row.getString(3).isEmpty());
        // isclose 0: the message starts out unread.
        assertEquals(0, row.getInt(4));
        // type, ntype and bm are stored exactly as sent.
        assertEquals("s bt Leap day quiz", row.getString(5) + " " + row.getString(6) + " " + row.getString(7));

        Intent opened = tap(id);
        // An "s" message with ntype "bt" opens ST_Activity when tapped.
        assertEquals(ST_Activity.class.getName(), opened.getComponent().getClassName());
        Activity st = Robolectric.buildActivity(ST_Activity.class, opened).setup().get();
        View screen = st.getWindow().getDecorView();
        Ui.screenshot(screen, "push_st_activity");
        // The screen shows bm as its heading, then the message, then an Ok button.
        assertEquals("Leap day quiz\nWho was born on 29 February?\nOk\n", Ui.texts(screen.findViewById(android.R.id.content)));
        Cursor read = db().rawQuery("select isclose from noti_cal where id=" + id, null);
        read.moveToFirst();
        // Opening the message marks its row read.
        assertEquals(1, read.getInt(0));
    }

    @Test
    public void eachTypeIsShownThroughItsBuilder() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // "s" with a picture: Notification_bm, a big picture (the logo when url is empty).
        int s = push("Photo", "Today's picture", "s", "bi", "Picture of the day", "");
        // A picture extra shows a big-picture style notification, whose title is bm rather than
        // the message's title.
        assertNotNull(shadowOf(nm).getNotification(s).extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals("Picture of the day", shadowOf(nm).getNotification(s).extras.getString(Notification.EXTRA_TITLE));

        // "st": Notification_custom, its own small and big views.
        int st = push("Story", "Once upon a time", "st", "bi", "A story", "");
        Notification custom = shadowOf(nm).getNotification(st);
        // Type "st" uses custom layouts, one for the collapsed view and one for the expanded view.
        assertEquals(R.layout.notification_shown_st, custom.contentView.getLayoutId());
        assertEquals(R.layout.notification_shown_bi, custom.bigContentView.getLayoutId());
        assertEquals(ST_Activity.class.getName(), tap(st).getComponent().getClassName());

        // "w" with a picture: Notification1, whose tap opens the link (the message) in a browser.
        int w = push("Blog", "https://api.example/privacy_policy.html", "w", "bi", "Read this", "");
        // For type "w" the message itself is the address, and tapping opens it with ACTION_VIEW.
        Intent link = tap(w);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://api.example/privacy_policy.html", link.getDataString());
    }

    @Test
    public void inboxListsNewestFirstAndOpensEachByItsType() throws Exception {
        // Three unread rows; the ids of the first and last are kept to check the read mark and the
        // extras later.
        int text = push("Hello", "Welcome to Age Calculator", "s", "t", "A welcome", "");
        push("Blog", "https://api.example/privacy_policy.html", "w", "t", "Our privacy page", "");
        int story = push("Story", "Once upon a time", "s", "bt", "A short story", "");

        // The badge on the main screen counts the unread ones and opens the inbox.
        Navigation nav = Robolectric.buildActivity(Navigation.class).setup().get();
        TextView badge = nav.findViewById(R.id.notify_txt);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge is visible and shows 3, one for each unread row.
        assertEquals("3", badge.getText().toString());
        nav.findViewById(R.id.notify_lay).performClick();
        // The badge's click start is replayed into a real inbox activity.
        Activity inbox = Robolectric.buildActivity(Noti_Fragment.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        ListView list = inbox.findViewById(R.id.listView1);
        Ui.frames(list, 2);
        Ui.screenshot(inbox.getWindow().getDecorView(), "push_inbox");
        // Rows show bm, newest first: the reverse of the order pushed.
        assertEquals("A short story\nOur privacy page\nA welcome\n", Ui.texts(list));
        for (int i = 0; i < 3; i++) {
            // Each unread row has the same tinted background; a read row turns white, as checked
            // below.
            assertEquals(0xFFB2DFDB, ((ColorDrawable) list.getChildAt(i).getBackground()).getColor());
        }

        // A text message: the text dialog; the row is then read (white).
        list.performItemClick(list.getChildAt(2), 2, 0);
        Dialog dialog = shown();
        Ui.screenshot(dialog.getWindow().getDecorView(), "push_text_dialog");
        assertEquals("Hello\nWelcome to Age Calculator\nOk\n", Ui.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.button1).performClick();
        Ui.frames(list, 2);
        // Closing the dialog marks that row read; after a redraw its background is white and its
        // isclose is 1.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        Cursor c = db().rawQuery("select isclose from noti_cal where id=" + text, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));

        // A link: the link dialog, whose button opens the page (the message) in a web view.
        list.performItemClick(list.getChildAt(1), 1, 0);
        dialog = shown();
        assertEquals("Blog\nClick here\n", Ui.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btnClkHere).performClick();
        Dialog page = shown();
        Ui.screenshot(page.getWindow().getDecorView(), "push_link_page");
        assertEquals("Blog", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webView2);
        assertEquals("https://api.example/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        // This dismiss closes only the page dialog before the next row is tried.
        page.dismiss();

        // A "bt" message: ST_Activity.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(inbox).getNextStartedActivity();
        assertEquals(ST_Activity.class.getName(), opened.getComponent().getClassName());
        // The inbox passes bm as "title", plus the message and the row id as "idd".
        assertEquals("A short story|Once upon a time|" + story, opened.getStringExtra("title") + "|" + opened.getStringExtra("message") + "|" + opened.getIntExtra("idd", 0));
    }

    @Test
    public void inboxDeletesOneOrAll() throws Exception {
        push("One", "First", "s", "t", "First message", "");
        push("Two", "Second", "s", "t", "Second message", "");
        push("Three", "Third", "s", "t", "Third message", "");

        // The drawer's Notifications entry opens the inbox.
        Navigation nav = Robolectric.buildActivity(Navigation.class).setup().get();
        // The drawer's entry starts the same inbox activity as the badge does.
        nav.findViewById(R.id.nav_notify).performClick();
        Activity inbox = Robolectric.buildActivity(Noti_Fragment.class, shadowOf(nav).getNextStartedActivity()).setup().get();
        ListView list = inbox.findViewById(R.id.listView1);
        Ui.frames(list, 2);

        // Long press on "Second message", then Yes.
        View row = list.getChildAt(1);
        // A long press is built by hand: a DOWN event, then a wait longer than the long-press
        // timeout, then an UP event at the same point.
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        // x and y are in the list's own coordinates, at the centre of row 1.
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper by twice the timeout lets the list's pending long-press fire
        // before the UP event arrives.
        ShadowLooper.idleMainLooper(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Dialog confirm = shown();
        Ui.screenshot(confirm.getWindow().getDecorView(), "push_delete_one");
        assertEquals("Do you want to delete this notification ?\nNo\nYes\n", Ui.texts(confirm.getWindow().getDecorView()));
        // btnSet is the dialog's Yes button.
        confirm.findViewById(R.id.btnSet).performClick();
        Ui.frames(list, 2);
        // Only row 1 is gone; the others keep their newest-first order.
        assertEquals("Third message\nFirst message\n", Ui.texts(list));

        // Delete all, then Yes: the empty text.
        inbox.findViewById(R.id.noti_delete).performClick();
        confirm = shown();
        assertEquals("Do you want to delete all this notification ?\nNo\nYes\n", Ui.texts(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.btnSet).performClick();
        View screen = inbox.getWindow().getDecorView();
        Ui.frames(screen, 2);
        Ui.screenshot(screen, "push_inbox_empty");
        // Once the list is empty, the content area shows only the empty-state text.
        assertEquals("No notifications\n", Ui.texts(screen.findViewById(android.R.id.content)));
        Cursor c = db().rawQuery("select count(*) from noti_cal", null);
        c.moveToFirst();
        // The rows are removed from the database too, not just hidden.
        assertEquals(0, c.getInt(0));
    }
}

/*
 * Opens Navigation's drawer items and checks what each does: feedback sent to StandInServer, store
 * and share intents, the disclaimer, privacy and gift screens, backup and restore of the myDB
 * database, the storage permission prompt, and back-key handling with its rate prompt. drawerItem
 * opens the drawer and clicks an item, back sends a full key press, and shown draws and captures a
 * dialog. Backup tests first link /data/data/brinoria.agecalculator/databases/myDB on the host to
 * Robolectric's database with phoneDataFolder, then remove the link and any folders made with
 * deleteUp. Waits for toasts and feedback poll with real sleeps.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerTest {

    /**
     * One server for the whole class; received reads the feedback records it keeps.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    @Test
    public void feedbackFromDrawerReachesServer() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        drawerItem(activity, R.id.nav_feedback);
        Dialog dialog = Ui.dialog();
        // Sending with an empty text is refused with a toast.
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Please type your feedback or suggestion, Thank you", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.editText1)).setText("Nice app & more, café ☺");
        ((EditText) dialog.findViewById(R.id.email)).setText("me@mail.example");
        shown(dialog, "feedback");
        // The active network is saved so it can be put back after the offline send.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Hey buddy, connect to the network", ShadowToast.getTextOfLatestToast());
        // An offline send leaves the dialog open, so the typed text stays for the retry.
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btnSend).performClick();
        assertEquals("Feedback sent, Thank you", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The text holds an ampersand and non-ASCII characters, and the record must match it
        // exactly.
        Properties sent = received("Nice app & more, café ☺");
        // The typed email and a type of Age_Calculator travel with the feedback.
        assertEquals("me@mail.example", sent.getProperty("email"));
        assertEquals("Age_Calculator", sent.getProperty("type"));
    }

    @Test
    public void rateMoreAppsAndShareOpenTheirPages() {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        drawerItem(activity, R.id.nav_rateus);
        // Each item starts one activity, read off the shadow's queue right after the click.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=brinoria.agecalculator", rate.getDataString());

        drawerItem(activity, R.id.nav_more_apps);
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getDataString());

        drawerItem(activity, R.id.nav_share);
        // Share goes through a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT, whose
        // text must end with the share link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Age Calculator", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/age-calculator"));
    }

    @Test
    public void disclaimerPrivacyAndGift() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        drawerItem(activity, R.id.nav_disclaimer);
        Dialog disclaimer = Ui.dialog();
        assertTrue(shown(disclaimer, "disclaimer").startsWith("DISCLAIMER\n\nThis age calculator app"));
        disclaimer.findViewById(R.id.yes_del).performClick();
        assertFalse(disclaimer.isShowing());

        drawerItem(activity, R.id.privacy_rel);
        // Online, the privacy item opens Main_policy; offline it only shows a toast and starts
        // nothing, as the null from the queue shows.
        assertEquals(Main_policy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        drawerItem(activity, R.id.privacy_rel);
        assertEquals("Please connect to your internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        drawerItem(activity, R.id.nav_gift);
        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(Opening_Activity.class.getName(), gift.getComponent().getClassName());
        // The drawer's gift sends loadadd 2 and finishes Navigation.
        assertEquals(2, gift.getIntExtra("loadadd", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupThenRestoreBringsTheListBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the storage permission up front skips the prompt that
        // backupAndRestoreWithoutPermissionOrBackup covers.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        // The link makes the phone path resolve to the database this activity opened.
        File made = phoneDataFolder(activity.getDatabasePath("myDB"));
        try {
            activity.myDB.execSQL("insert into birthlist(name,gender,event,year,month,day,photo) values(?,?,?,?,?,?,?)",
                    new Object[] {"Kept Before", "Male", "Birthday", "1990", "5", "17", ""});
            drawerItem(activity, R.id.nav_backup);
            waitForToast("Backup Done Successfully");
            // A non-empty file at the backup path shows the backup ran.
            assertTrue(new File(Environment.getExternalStorageDirectory(), "ExampleApps/Age Calculator/myDB.db").length() > 0);

            // This row exists only in the live database, so it must be gone if restore brings the
            // backup back.
            activity.myDB.execSQL("insert into birthlist(name,gender,event,year,month,day,photo) values(?,?,?,?,?,?,?)",
                    new Object[] {"Added After", "Female", "Birthday", "1995", "8", "3", ""});
            drawerItem(activity, R.id.nav_restore);
            waitForToast("Restore done successfully!");

            // A new Navigation reads the restored database; with gotopg set, the pager's texts
            // must hold the row from before the backup and not the one added after.
            Navigation again = Robolectric.buildActivity(Navigation.class, new Intent().putExtra("gotopg", true)).setup().get();
            Ui.frames(again.getWindow().getDecorView(), 10);
            String list = Ui.texts(again.findViewById(R.id.viewpager));
            Ui.screenshot(again.getWindow().getDecorView(), "restored-list");
            assertTrue(list, list.contains("Kept Before"));
            assertFalse(list, list.contains("Added After"));
        } finally {
            // Runs even when an assertion fails, so the link and folders do not outlive the test.
            deleteUp(new File("/data/data/brinoria.agecalculator/databases/myDB"), made);
        }
    }

    @Test
    public void backupAndRestoreWithoutPermissionOrBackup() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        // With no backup file present, restore reports File Not Found.
        drawerItem(activity, R.id.nav_restore);
        assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());

        drawerItem(activity, R.id.nav_backup);
        Dialog ask = Ui.dialog();
        assertTrue(shown(ask, "permission").startsWith("To Backup/Restore the saved details,Please grant the following permission\n"));
        ask.findViewById(R.id.permission_ok).performClick();
        assertEquals(154, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests itself, so the denial is delivered by
        // calling onRequestPermissionsResult directly with the same code.
        activity.onRequestPermissionsResult(154, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});

        // After a denial the prompt points to App Settings, and its OK opens this app's details
        // screen there.
        drawerItem(activity, R.id.nav_backup);
        ask = Ui.dialog();
        assertEquals("To Backup/Restore the saved details,Please grant the following permission in App Settings",
                ((TextView) ask.findViewById(R.id.txt)).getText().toString());
        ask.findViewById(R.id.permission_ok).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:brinoria.agecalculator", settings.getDataString());
    }

    @Test
    public void backWithoutCalculationClosesOnSecondPress() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        Ui.frames(drawer, 30);
        Ui.screenshot(drawer, "drawer");
        // With the drawer open, back only closes it.
        back(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Ui.frames(pager, 30);
        // On another tab back returns to the first tab and its heading.
        back(activity);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Age Calculator", ((TextView) activity.findViewById(R.id.heading_txt)).getText().toString());

        back(activity);
        // On the first tab the first back only warns with a toast, and the second finishes.
        assertEquals("Press one more time to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAfterCalculationAsksForRatingOnce() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        Dialog like = ratePrompt(activity);
        like.findViewById(R.id.button2).performClick();
        Dialog rate = Ui.dialog();
        assertTrue(shown(rate, "rate-us").startsWith("Thank you! Would you rate us on Google Play?"));
        rate.findViewById(R.id.button2).performClick();
        assertEquals("market://details?id=brinoria.agecalculator", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        Navigation again = Robolectric.buildActivity(Navigation.class).setup().get();
        // A fresh Navigation with no calculation finishes after two presses.
        back(again);
        back(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void ratePromptFeedbackReachesServer() throws Exception {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ratePrompt(activity).findViewById(R.id.button2).performClick();
        // button1 on the rate dialog opens the feedback dialog instead.
        Ui.dialog().findViewById(R.id.button1).performClick();
        Dialog feedback = Ui.dialog();
        ((EditText) feedback.findViewById(R.id.editText1)).setText("Needs a dark theme");
        feedback.findViewById(R.id.btnSend).performClick();
        assertEquals("Feedback sent, Thank you", ShadowToast.getTextOfLatestToast());
        // With no email typed, the record holds an empty email.
        assertEquals("", received("Needs a dark theme").getProperty("email"));
        // The activity finishes only once the main looper runs what the send posted.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** Calculates Flames on its tab, closes the result, presses back three times and returns the rate prompt. */
    private static Dialog ratePrompt(Navigation activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Ui.frames(pager, 30);
        ((EditText) activity.findViewById(R.id.flame_name1)).setText("Romeo");
        ((EditText) activity.findViewById(R.id.flame_name2)).setText("Juliet");
        Ui.tap(activity.findViewById(R.id.flame_calc));
        // The Flames result opens as a dialog, closed with back before the three presses on the
        // activity.
        Ui.dialog().onBackPressed();
        back(activity);
        back(activity);
        back(activity);
        Dialog like = Ui.dialog();
        assertTrue(shown(like, "rate-prompt").startsWith("Do you like Age Calculator?"));
        return like;
    }

    /** Draws the dialog, writes its picture and returns its texts. */
    private static String shown(Dialog dialog, String name) throws Exception {
        Ui.frames(dialog.getWindow().getDecorView(), 5);
        Ui.screenshot(dialog.getWindow().getDecorView(), name);
        return Ui.texts(dialog.getWindow().getDecorView());
    }

    private static void back(Navigation activity) {
        // Activity acts on back at the key-up of a tracked press, so both events are sent; the
        // frames let animations and the pager settle.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.frames(activity.getWindow().getDecorView(), 30);
    }

    private static void drawerItem(Navigation activity, int id) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is opened first so its items are laid out and clickable; the frames after the
        // click let it close.
        drawer.openDrawer(GravityCompat.START);
        Ui.frames(drawer, 10);
        activity.findViewById(id).performClick();
        Ui.frames(drawer, 10);
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Polls up to 200 times, 100 ms apart, about 20 seconds, idling the main looper so toasts
        // posted from background work get shown.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Waits up to 20 s for the stand-in to have recorded this feedback, and returns its record. */
    private static Properties received(String feedback) throws Exception {
        List<Properties> all = StandInServer.feedback();
        // The sleep sits in the loop update, so the records are read up to 200 times, 100 ms
        // apart; matching is on the exact feedback text, and a miss fails listing every record
        // seen.
        for (int i = 0; i < 200; i++, Thread.sleep(100)) {
            all = StandInServer.feedback();
            for (Properties p : all) {
                if (feedback.equals(p.getProperty("feedback"))) {
                    return p;
                }
            }
        }
        throw new AssertionError("no feedback \"" + feedback + "\" among " + all);
    }

    /**
     * Lays out the host as a phone has it: /data/data/brinoria.agecalculator/databases/myDB, a link to
     * the database Robolectric keeps. Returns the top folder made, for deleteUp.
     */
    private static File phoneDataFolder(File database) throws Exception {
        File link = new File("/data/data/brinoria.agecalculator/databases/myDB");
        File top = link;
        // Climbs to the highest missing folder for deleteUp: if /data exists but /data/data does
        // not, top ends as /data/data; if the databases folder already exists, top is the link
        // itself.
        while (!top.getParentFile().exists()) {
            top = top.getParentFile();
        }
        link.getParentFile().mkdirs();
        // A link left from an earlier run is removed, since createSymbolicLink fails when the path
        // exists.
        Files.deleteIfExists(link.toPath());
        // mkdirs reports failure only through its return value, so this check is what stops the
        // test when the folder could not be made.
        assertTrue("cannot make " + link.getParent() + " (the tests run as root)", link.getParentFile().isDirectory());
        Files.createSymbolicLink(link.toPath(), database.toPath());
        return top;
    }

    private static void deleteUp(File file, File top) {
        // Deletes the file and each parent up to and including top; File.delete leaves a folder
        // that still has contents, so folders holding other files stay, and when top is the link
        // only the link goes.
        for (File f = file; f != null && !f.equals(top.getParentFile()); f = f.getParentFile()) {
            f.delete();
        }
    }

    @Test
    public void backupAndRestoreFailuresAreReported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();
        File database = activity.getDatabasePath("myDB");
        File made = phoneDataFolder(database);
        // A folder where the backup file goes: it can be neither written nor read
        File backup = new File(Environment.getExternalStorageDirectory(), "ExampleApps/Age Calculator/myDB.db");
        try {
            // A directory at the backup file's path makes both writing the backup there and
            // reading it back fail.
            assertTrue(backup.mkdirs());
            long size = database.length();
            drawerItem(activity, R.id.nav_backup);
            waitForToast("Backup unsuccessful!");
            drawerItem(activity, R.id.nav_restore);
            waitForToast("Restore unsuccessful! File not found! Directory does not exist?");
            // The failed restore must leave the database's size unchanged.
            assertEquals(size, database.length());
        } finally {
            // The folder is empty, so delete removes it.
            backup.delete();
            deleteUp(new File("/data/data/brinoria.agecalculator/databases/myDB"), made);
        }
    }
}

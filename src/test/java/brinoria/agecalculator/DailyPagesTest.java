/*
 * Drives the daily gift screen (Opening_Activity) and the welcome page's tiles through
 * Robolectric, with pictures fetched from StandInServer and each day's draws kept in
 * SharedPreference1. Each test opens screens with start, which also runs pending main-looper work.
 * It then waits on Picasso in assertPicture and checks the centre pixel against the single colour
 * StandInServer gives that file name. A new day is simulated by moving a stored year key back one
 * year before a start, so the screen treats its saved draw as belonging to an earlier day. The
 * network is switched off and on through the ConnectivityManager shadow, and two-second idles of
 * the main looper let the screens react.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The gift for the day and the daily pages, with their pictures from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyPagesTest {

    /**
     * A class rule, so one server runs for every test in the class and serves each picture these
     * screens load.
     */
    @ClassRule
    public static final StandInServer SERVER = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreference1 prefs = new SharedPreference1();
    /**
     * Captured once per test instance; expected picture names and the stored years below are built
     * from its day, month and year.
     */
    private final Calendar today = Calendar.getInstance();

    @Test
    public void giftShowsTodaysPictureMovesOnNextDayAndLeadsToWelcomePage() throws Exception {
        Opening_Activity gift = start(Opening_Activity.class, giftIntent());
        int n = prefs.getInt(app, "rnum1");
        // rnum1 values 1 to 9 name their own picture and anything else maps to the tenth: 4 gives
        // age_4.webp, while 0 or 10 give age_10.webp.
        assertPicture(gift.findViewById(R.id.thought1), "age_" + (n >= 1 && n <= 9 ? n : 10) + ".webp");
        Ui.screenshot(gift.getWindow().getDecorView(), "gift");
        View button = gift.findViewById(R.id.thought_but);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Tapping the button must finish the gift screen and open the welcome page.
        button.performClick();
        assertOpensWelcomePage(gift);

        // The next day the picture moves on, from the tenth back to the first, and stays all day
        prefs.putInt(app, "curyear1", today.get(Calendar.YEAR) - 1);
        // With curyear1 a year back the stored draw belongs to an earlier day, so this start must
        // advance rnum1 from 10.
        prefs.putInt(app, "rnum1", 10);
        Opening_Activity nextDay = start(Opening_Activity.class, giftIntent());
        assertPicture(nextDay.findViewById(R.id.thought1), "age_1.webp");
        // The toolbar home item is one of three exits checked here, with the button and the back
        // key, and each must lead to the welcome page.
        shadowOf(nextDay).clickMenuItem(android.R.id.home);
        assertOpensWelcomePage(nextDay);
        // curyear1 now holds this year, so this start must keep age_1.webp instead of advancing
        // again.
        Opening_Activity again = start(Opening_Activity.class, giftIntent());
        assertPicture(again.findViewById(R.id.thought1), "age_1.webp");
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertOpensWelcomePage(again);
    }

    @Test
    public void offlineGiftAsksForInternetAndLoadsOnceConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the screen sees as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Opening_Activity gift = start(Opening_Activity.class, giftIntent());
        Dialog dialog = Ui.dialog();
        // The message is compared exactly, trailing space included.
        assertEquals("Please Connect to Internet ", ((TextView) dialog.findViewById(R.id.all_del)).getText().toString());
        Ui.screenshot(dialog.getWindow().getDecorView(), "gift_offline");
        dialog.findViewById(R.id.yes_del).performClick();
        // Two seconds of Robolectric's clock run whatever the screen posted with a delay after the
        // dialog was answered.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.net).getVisibility());
        // While offline the network indicator shows and the button stays GONE, so the gift cannot
        // be left before its picture loads.
        assertEquals(View.GONE, gift.findViewById(R.id.thought_but).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The screen notices the new network only through its own posted work, hence a second
        // idle.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Once connected the indicator becomes INVISIBLE, not GONE, and the button appears.
        assertEquals(View.INVISIBLE, gift.findViewById(R.id.net).getVisibility());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.thought_but).getVisibility());
        int n = prefs.getInt(app, "rnum1");
        assertPicture(gift.findViewById(R.id.thought1), "age_" + (n >= 1 && n <= 9 ? n : 10) + ".webp");
    }

    @Test
    public void welcomePageTilesOpenTodaysThoughtColourSuccessAndGrace() throws Exception {
        Daily_notify_page page = start(Daily_notify_page.class, new Intent(app, Daily_notify_page.class));
        Ui.screenshot(page.getWindow().getDecorView(), "daily_pages");

        ThoughtActivity thought = start(ThoughtActivity.class, tap(page, R.id.thought_lay, ThoughtActivity.class));
        // The thought picture is named from day and month; Calendar.MONTH counts from zero, so on
        // 5 March the name is pad(5) + "_" + pad(3) + ".webp".
        assertPicture(thought.findViewById(R.id.thought1),
                thought.pad(today.get(Calendar.DAY_OF_MONTH)) + "_" + thought.pad(today.get(Calendar.MONTH) + 1) + ".webp");
        Ui.screenshot(thought.getWindow().getDecorView(), "thought");

        Intent colourTile = tap(page, R.id.lucky_color, ColorActivity.class);
        ColorActivity colour = start(ColorActivity.class, colourTile);
        Ui.screenshot(colour.getWindow().getDecorView(), "lucky_color");
        String meaning = text(colour, R.id.color_meaning);
        assertFalse(meaning.isEmpty());
        // The same intent started again must give the same meaning and colour, so the day's colour
        // is kept rather than drawn on each start.
        ColorActivity colourAgain = start(ColorActivity.class, colourTile);
        assertEquals(meaning, text(colourAgain, R.id.color_meaning));
        assertEquals(((ColorDrawable) colour.findViewById(R.id.color).getBackground()).getColor(),
                ((ColorDrawable) colourAgain.findViewById(R.id.color).getBackground()).getColor());

        Intent successTile = tap(page, R.id.success_lay, Daily_success.class);
        Daily_success success = start(Daily_success.class, successTile);
        int percent = prefs.getInt(app, "suc");
        // The stored success percentage lies in 51 to 98.
        assertTrue(percent >= 51 && percent <= 98);
        long deadline = System.currentTimeMillis() + 30000;
        // The number may not show at once, so the loop sleeps real time and idles the main looper
        // until it matches or 30 seconds pass.
        while (!text(success, R.id.luckynum).equals("" + percent) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // As the expected string shows, Ui.texts gives each text of the layout followed by a
        // newline.
        assertEquals("Success Percentage Today\n" + percent + "\n", Ui.texts(success.findViewById(R.id.rel_lucky)));
        Ui.screenshot(success.getWindow().getDecorView(), "daily_success");

        Intent graceTile = tap(page, R.id.god_lay, Gods_grace.class);
        Gods_grace grace = start(Gods_grace.class, graceTile);
        Ui.screenshot(grace.getWindow().getDecorView(), "gods_grace");
        int number = Integer.parseInt(text(grace, R.id.luckynum));
        assertTrue(number >= 1 && number <= 10);
        assertFalse(text(grace, R.id.lucky_des).isEmpty());
        // A second start with the same intent must show the same number.
        assertEquals("" + number, text(start(Gods_grace.class, graceTile), R.id.luckynum));

        // On another day each page draws again and keeps the new value with that day
        drawsAgainNextDay("curyear", ColorActivity.class, colourTile);
        drawsAgainNextDay("curyear2", Daily_success.class, successTile);
        drawsAgainNextDay("curyear3", Gods_grace.class, graceTile);
    }

    /**
     * Puts the screen's stored year one back, starts it and checks the key was rewritten with this
     * year, a sign it drew again and kept the new day.
     */
    private void drawsAgainNextDay(String yearKey, Class<? extends Activity> screen, Intent intent) {
        prefs.putInt(app, yearKey, today.get(Calendar.YEAR) - 1);
        start(screen, intent);
        assertEquals(today.get(Calendar.YEAR), prefs.getInt(app, yearKey));
    }

    /**
     * loadadd 1 marks a start from the notification; the drawer's gift item sends 2.
     */
    private Intent giftIntent() {
        // What the daily notification's tap sends
        return new Intent(app, Opening_Activity.class).putExtra("loadadd", 1);
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible; the idle
        // then runs work posted during those steps.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the tile and returns the intent of the screen it starts. */
    private Intent tap(Activity page, int tile, Class<?> expected) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each tap is read
        // once; a tile that starts nothing leaves null and the next line throws.
        page.findViewById(tile).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The returned intent is reused with start, so later screens get exactly what the tile
        // sent.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertOpensWelcomePage(Activity activity) {
        // Each exit must both finish the screen and start Daily_notify_page.
        assertTrue(activity.isFinishing());
        assertEquals(Daily_notify_page.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for Picasso to show a picture, and checks it is the stand-in's picture of that name (one colour). */
    private static void assertPicture(View view, String name) throws InterruptedException {
        ImageView image = (ImageView) view;
        long deadline = System.currentTimeMillis() + 30000;
        Drawable shown = image.getDrawable();
        // Picasso's own drawable appears only once the fetched image is set, so the loop waits for
        // that class, for up to 30 seconds of real time.
        while (!(shown != null && shown.getClass().getSimpleName().equals("PicassoDrawable")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // Picasso's dispatcher batches its results with a delay on Robolectric's clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            shown = image.getDrawable();
        }
        Ui.frames(image, 15);
        Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
        // The expected colour comes from the file name: the low 16 bits of its hashCode give the
        // hue as a fraction of a full turn, at saturation 0.5 and brightness 0.9, with full alpha
        // from HSBtoRGB.
        int expected = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        // Comparing hex strings of the centre pixel makes a failure print both colours readably.
        assertEquals(Integer.toHexString(expected), Integer.toHexString(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)));
    }

    @Test
    public void offlineDialogClosedWithBackStillLoadsOnceConnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back unchanged later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Opening_Activity gift = start(Opening_Activity.class, giftIntent());
        // Both screens show the offline dialog; back closes it on each, and both must still show
        // their network indicators.
        Ui.dialog().onBackPressed();
        ThoughtActivity thought = start(ThoughtActivity.class, new Intent(app, ThoughtActivity.class));
        Ui.dialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, gift.findViewById(R.id.net).getVisibility());
        assertEquals(View.VISIBLE, thought.findViewById(R.id.network_img).getVisibility());

        // Restoring the saved network and idling two seconds must make both screens load, even
        // though their dialogs were closed with back instead of their button.
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, gift.findViewById(R.id.thought_but).getVisibility());
        assertPicture(thought.findViewById(R.id.thought1),
                thought.pad(today.get(Calendar.DAY_OF_MONTH)) + "_" + thought.pad(today.get(Calendar.MONTH) + 1) + ".webp");
    }
}

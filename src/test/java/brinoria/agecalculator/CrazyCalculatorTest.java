/*
 * Robolectric tests of the CrazyCalculator menu, reached from a CalActivity result screen, and of
 * each screen its tiles start. crazy() stores the gender preference and builds CalActivity with a
 * name and birth-date extras, and then open() clicks a view, takes the intent that was started and
 * builds that activity class with it, so each test follows the same chain the app does. Readings
 * are checked by the resource id a view's background was created from and by the text of the decor
 * view. The hairstyle screen is also driven by synthetic touch events and by results fed back to
 * its startActivityForResult requests, with permissions granted or denied on the shadow
 * application first.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The Crazy Calculator of a birthday result and each of its readings (issue 7). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CrazyCalculatorTest {

    /** The age result for a birth date, as MainFragment opens it, then its Crazy Calculator button. */
    private static CrazyCalculator crazy(int day, int month, int year, boolean male) {
        // Gender is stored before CalActivity is built, so every later screen in the chain reads
        // the value this call sets; true leads to the male hairstyle screen.
        new SharedPreference().putBoolean(RuntimeEnvironment.getApplication(), "gender", male);
        Intent result = new Intent(RuntimeEnvironment.getApplication(), CalActivity.class)
                .putExtra("name", "Asha").putExtra("day", day).putExtra("month", month)
                .putExtra("year", year).putExtra("rage", "30/1/2");
        CalActivity cal = Robolectric.buildActivity(CalActivity.class, result).setup().get();
        // The cast holds only if btn_crazy starts CrazyCalculator.
        return (CrazyCalculator) open(cal, cal.findViewById(R.id.btn_crazy));
    }

    /** Clicks the view and starts the screen it asks for, as the system would. */
    private static Activity open(Activity from, View tile) {
        tile.performClick();
        // Takes the next started intent off the shadow's queue. The assertion fails when the click
        // started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The screen is built with the very intent that was started, so it gets the extras the
            // clicked screen passed along.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a class that cannot be found into a test failure rather than a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static int background(View view) {
        // Returns the resource id the shadow recorded when the background drawable was loaded, so
        // it can be compared with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuOpensEachReadingAndTheHairstyleByGender() throws Exception {
        CrazyCalculator menu = crazy(15, 8, 1990, false);
        Ui.screenshot(menu.getWindow().getDecorView(), "crazy_menu");
        int[] tiles = {R.id.btn_china, R.id.past_lay, R.id.super_lay, R.id.quote_lay, R.id.lucky_lay, R.id.favour_lay, R.id.hair_lay};
        // Screens are paired with tiles by index; with gender false, the last tile must start the
        // female hairstyle screen.
        Class<?>[] screens = {China.class, Pastcharacter.class, Super_natural.class, QuoteActivity.class,
                LuckyNumber.class, PersonCare.class, Hair_female_Activity.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            // Each click uses up exactly one started intent, so every iteration checks its own
            // tile.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        menu = crazy(15, 8, 1990, true);
        // The same birth date with gender true must start the male hairstyle screen instead.
        assertTrue(open(menu, menu.findViewById(R.id.hair_lay)) instanceof Hair_Male_Activity);
    }

    @Test
    public void chinaShowsTheZodiacOfTheStoredBirthDate() throws Exception {
        CrazyCalculator menu = crazy(15, 8, 1990, false);
        China china = (China) open(menu, menu.findViewById(R.id.btn_china));
        Dialog intro = Ui.dialog();
        // The first opening of China shows an intro dialog, and clicking yes_del must hide it.
        assertTrue(intro.isShowing());
        intro.findViewById(R.id.yes_del).performClick();
        assertFalse(intro.isShowing());
        View screen = china.getWindow().getDecorView();
        Ui.screenshot(screen, "china");
        String texts = Ui.texts(screen);
        assertTrue(texts.contains("Asha\nCHINESE ZODIAC SIGN IS\n"));
        assertTrue(texts.contains("\nHorse\n(Sub Type:Gold)\nAbout\tHorse\nHorses love to be in a crowd"));
        assertTrue(texts.contains("Lucky Flower\n Marigold\nLucky Directions\nWest, SOuthWest\nLucky Days\n5,20\n"));
        // 1990 appears in the Horse list, which steps by 12 years, matching the 15-08-1990 birth
        // date.
        assertTrue(texts.contains("Year of\tHorse\n  ..1918, 1930, 1942, 1954, 1966, 1978, 1990, 2002, 2014, 2026..\nBest Match\nTiger, Sheep, Rabbit"));
        assertEquals(R.drawable.horse, background(china.findViewById(R.id.zodiac_symbol)));

        open(menu, menu.findViewById(R.id.btn_china));
        // A second opening must not show the intro again, so that state outlives the first China
        // instance.
        assertFalse(Ui.dialog().isShowing());

        // Storage permission is granted before share, which must write a card file to send.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(china).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(china).getNextStartedActivity();
        // Share must start a chooser wrapping an ACTION_SEND whose stream extra is a file with
        // content.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File card = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(card.length() > 0);
    }

    @Test
    public void chinaCountsBirthsBeforeTheLunarNewYearInThePreviousYear() {
        // Each row is day, month, year. The expected values put the 2000 boundary between 20 and
        // 21 February, and 5 Jan 2008 still counts in 2007's sign.
        int[][] dates = {{10, 1, 2000}, {20, 2, 2000}, {21, 2, 2000}, {5, 1, 2008}};
        String[] animals = {" Rabbit", " Rabbit", "Dragon", "Pig"};
        String[] elements = {"Earth", "Earth", "Gold", "Fire"};
        for (int i = 0; i < dates.length; i++) {
            CrazyCalculator menu = crazy(dates[i][0], dates[i][1], dates[i][2], true);
            China china = (China) open(menu, menu.findViewById(R.id.btn_china));
            // The text is compared exactly, including the leading space the screen shows before
            // Rabbit.
            assertEquals(animals[i], ((TextView) china.findViewById(R.id.zodiac_sign)).getText().toString());
            assertEquals("(Sub Type:" + elements[i] + ")", ((TextView) china.findViewById(R.id.zodiac_subtype)).getText().toString());
        }
    }

    @Test
    public void readingsShowThePictureOfTheStoredLuckyNumber() throws Exception {
        // 15-08-1990: the result screen stores 0 + 8 + 5 = 13.
        CrazyCalculator menu = crazy(15, 8, 1990, false);
        int[] tiles = {R.id.past_lay, R.id.super_lay, R.id.quote_lay, R.id.favour_lay};
        int[] views = {R.id.pastcharacter, R.id.supernatural, R.id.quote, R.id.personcare};
        // Pictures are paired with tiles and views by index; the PersonCare view is expected to
        // show img5 rather than an img13 picture.
        int[] pictures = {R.drawable.anim_image13, R.drawable.sup_img13, R.drawable.quo_img13, R.drawable.percar_img5};
        for (int i = 0; i < tiles.length; i++) {
            Activity reading = open(menu, menu.findViewById(tiles[i]));
            Ui.screenshot(reading.getWindow().getDecorView(), "reading" + i);
            assertEquals(pictures[i], background(reading.findViewById(views[i])));
        }
    }

    @Test
    public void luckyNumberCountsAndStopsOnTheStoredNumber() throws Exception {
        CrazyCalculator menu = crazy(15, 8, 1990, false);
        LuckyNumber screen = (LuckyNumber) open(menu, menu.findViewById(R.id.lucky_lay));
        TextView counter = screen.findViewById(R.id.counter1);
        TextView lucky = screen.findViewById(R.id.luckynum);
        // The counters run on threads in real time, 100 ms a step; the screen's own timers on the looper's clock.
        Thread.sleep(3500);
        ShadowLooper.idleMainLooper();
        assertEquals("30", counter.getText().toString());
        // Advances the looper clock by 4 seconds so the screen's scheduled timers fire.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Polls for at most 50 rounds of 100 ms, about 5 seconds, until the lucky number reads 13,
        // and leaves the loop early once it does.
        for (int i = 0; i < 50 && !lucky.getText().toString().equals("13"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // A further 300 ms and idle lets the last posted updates, such as hiding the counter, land
        // before the checks.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        Ui.screenshot(screen.getWindow().getDecorView(), "lucky_number");
        assertEquals("13", lucky.getText().toString());
        assertEquals(View.GONE, counter.getVisibility());
    }

    @Test
    public void hairstyleFollowsTheLuckyNumberAndTheThumbnails() throws Exception {
        int[] thumbs = {R.id.imgm1, R.id.imgm2, R.id.imgm3, R.id.imgm4, R.id.imgm5, R.id.imgm6, R.id.imgm7, R.id.imgm8, R.id.imgm9, R.id.imgm10};
        for (boolean male : new boolean[]{true, false}) {
            CrazyCalculator menu = crazy(15, 8, 1990, male);
            Activity hair = open(menu, menu.findViewById(R.id.hair_lay));
            // The style view's id differs between the male and female layouts.
            View style = hair.findViewById(male ? R.id.hair_male : R.id.hair_female);
            Ui.screenshot(hair.getWindow().getDecorView(), male ? "hair_male" : "hair_female");
            // The first style picture comes from the stored lucky number, img5 for either gender.
            assertEquals(male ? R.drawable.hair_img5 : R.drawable.whair_img5, background(style));
            for (int id : thumbs) {
                ImageView thumb = hair.findViewById(id);
                thumb.performClick();
                // Each thumbnail click must make the style background the same resource the
                // thumbnail shows.
                assertEquals(shadowOf(thumb.getDrawable()).getCreatedFromResId(), background(style));
            }
        }
    }

    /** A touch event of one or two fingers at the given screen points (x0, y0, x1, y1...). */
    private static MotionEvent touch(long down, long time, int action, float... xy) {
        // Integer division pairs the values into pointers: 4 values give 2 fingers, and an odd
        // last value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow their index, matching the pointer index that is encoded in
            // POINTER_DOWN and POINTER_UP actions.
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
            at[i].size = 1;
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device 0,
        // edge flags 0, touchscreen source and flags 0.
        return MotionEvent.obtain(down, time, action, count, ids, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void hairstyleAndPhotoAreDraggedAndPinched() throws Exception {
        CrazyCalculator menu = crazy(15, 8, 1990, true);
        Activity hair = open(menu, menu.findViewById(R.id.hair_lay));
        for (int id : new int[]{R.id.hair_male, R.id.photo3}) {
            View view = hair.findViewById(id);
            // Every event of one gesture shares this down time.
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 100));
            view.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, 130, 140));
            view.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_MOVE, 160, 120));
            view.dispatchTouchEvent(touch(t, t + 60, MotionEvent.ACTION_UP, 160, 120));
            // The finger goes from (100,100) to (160,120), so the view must move by that net
            // (60,20); the middle point at (130,140) does not change the end result.
            assertEquals(60f, view.getTranslationX(), 0.01f);
            assertEquals(20f, view.getTranslationY(), 0.01f);

            // Starts the pinch as a separate gesture one second later.
            t += 1000;
            // The pointer index 1 sits in the bits above ACTION_POINTER_INDEX_SHIFT, marking the
            // second finger going down.
            int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            view.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, 100, 300));
            view.dispatchTouchEvent(touch(t, t + 10, pointer1Down, 100, 300, 400, 300));
            for (int i = 1; i <= 4; i++) {
                // Each step moves each finger 50 outward. After 4 steps the fingers are at x −100
                // and 600, 700 apart against 300 at the start, a ratio of about 2.33.
                view.dispatchTouchEvent(touch(t, t + 10 + 20 * i, MotionEvent.ACTION_MOVE, 100 - 50 * i, 300, 400 + 50 * i, 300));
            }
            view.dispatchTouchEvent(touch(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 300, 600, 300));
            view.dispatchTouchEvent(touch(t, t + 220, MotionEvent.ACTION_UP, 0, 300));
            // The scale must grow past 1.5 and stay equal on both axes.
            assertTrue(view.getScaleX() > 1.5f);
            assertEquals(view.getScaleX(), view.getScaleY(), 0.001f);
            // Both fingers keep their midpoint at x 250, so the pinch must not change the
            // translation left by the drag.
            assertEquals(60f, view.getTranslationX(), 0.01f);
        }
        Ui.screenshot(hair.getWindow().getDecorView(), "hair_moved");
    }

    /** What a camera or crop app does with EXTRA_OUTPUT: writes its picture there. */
    private static void writePicture(Intent request, int size) throws Exception {
        // A blank size-by-size bitmap is saved as JPEG to the output Uri's path, so the Uri must
        // be a file path and not a content Uri.
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    @Test
    public void addImageTakesAPhotoByCameraOrGalleryAndCropThenShares() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        for (boolean male : new boolean[]{true, false}) {
            CrazyCalculator menu = crazy(15, 8, 1990, male);
            Activity hair = open(menu, menu.findViewById(R.id.hair_lay));
            ShadowActivity screen = shadowOf(hair);
            ImageView photo = hair.findViewById(R.id.photo3);

            // Camera: first the permissions, as the system asks for them.
            String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Denying both permissions first makes the camera choice ask for them.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(wanted);
            hair.findViewById(R.id.addimg).performClick();
            Dialog pick = Ui.dialog();
            pick.findViewById(R.id.camera).performClick();
            Dialog ask = Ui.dialog();
            assertEquals("To access Camera/Gallery, Please grant the following permissions", ((TextView) ask.findViewById(R.id.txt)).getText().toString());
            ask.findViewById(R.id.permission_ok).performClick();
            // The request must list the camera and storage permissions in this order.
            assertEquals(Arrays.asList(wanted), Arrays.asList(screen.getLastRequestedPermission().requestedPermissions));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(wanted);
            // Feeds both grants back to the screen with request code 153, after which the camera
            // choice must start the capture.
            hair.onRequestPermissionsResult(153, wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            pick.findViewById(R.id.camera).performClick();
            Intent capture = screen.getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            writePicture(capture, 800);
            // The camera result carries no data, so the screen must take the picture from the
            // output Uri it passed in.
            screen.receiveResult(capture, Activity.RESULT_OK, null);
            Intent crop = screen.getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop request must read the file the capture wrote.
            assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getData().getPath());
            writePicture(crop, 420);
            screen.receiveResult(crop, Activity.RESULT_OK, new Intent().setData((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            // A width of 420 rather than 800 shows the photo was loaded from the crop output and
            // not the raw capture.
            assertEquals(420, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
            assertFalse(pick.isShowing());

            // Gallery: a picked picture, then the crop.
            hair.findViewById(R.id.addimg).performClick();
            Ui.dialog().findViewById(R.id.gallery).performClick();
            Intent gallery = screen.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            Uri picked = Uri.parse("content://media/external/images/media/7");
            screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
            crop = screen.getNextStartedActivityForResult().intent;
            // For a gallery pick, the crop must read the picked content Uri directly.
            assertEquals(picked, crop.getData());
            writePicture(crop, 300);
            screen.receiveResult(crop, Activity.RESULT_OK, new Intent().setData((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
            assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
            assertFalse(Ui.dialog().isShowing());

            screen.clickMenuItem(R.id.share);
            Intent send = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // Sharing must send a file that is not empty.
            assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        }
    }

    @Test
    public void hairstyleShowsThePhotoPickedThereWhenReopenedForABirthday() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (boolean male : new boolean[]{true, false}) {
            CrazyCalculator menu = crazy(15, 8, 1990, male);
            Activity hair = open(menu, menu.findViewById(R.id.hair_lay));
            ShadowActivity screen = shadowOf(hair);
            hair.findViewById(R.id.addimg).performClick();
            Ui.dialog().findViewById(R.id.gallery).performClick();
            Intent gallery = screen.getNextStartedActivityForResult().intent;
            screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            Intent crop = screen.getNextStartedActivityForResult().intent;
            writePicture(crop, 300);
            // This crop result carries no data Uri, so the screen must load the crop output on its
            // own.
            screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
            // A birthday's result screen opens the menu with "hair" 2.
            new SharedPreference().putInt(hair, "hair", 2);
            // Reopening from the same menu must show the 300-pixel picture, so the picked photo
            // outlives the first hairstyle screen.
            ImageView photo = open(menu, menu.findViewById(R.id.hair_lay)).findViewById(R.id.photo3);
            assertEquals(300, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        }
    }
}

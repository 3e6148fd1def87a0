/*
 * Robolectric tests that drive the launcher's fourth pager tab: they fill in two names and two
 * photos, tap Calculate, and check both the Intent that tap starts and the Love screen built from
 * it. open() sets the activity and page fields that press(), calculate() and answer() then act on,
 * so each test calls it first. Each photo result is faked by writing a one-colour PNG to the file
 * the started intent names and then returning OK. middle() reads that colour back from the shown
 * image. answer() takes pending launches oldest first, so its calls must follow the order of the
 * clicks that caused them: camera or gallery first, then crop.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Tab 4, Love Calculator, reached from the launcher, and the Love screen it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveCalculatorTest {

    /**
     * Built fresh by open(); every helper reads its shadow, so it is null until open() runs.
     */
    private Navigation activity;
    /**
     * Root view of the fragment at pager position 3; all name fields, photos and buttons are
     * looked up under it.
     */
    private View page;

    private void open() {
        activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Position 3 counts from 0, so it is the fourth tab, Love Calculator in the launcher's
        // title list.
        pager.setCurrentItem(3);
        Ui.frames(pager, 5);
        // Finds the page's fragment by a tag built from the pager id and position 3, the same
        // position chosen above, and takes its view.
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":3").getView();
    }

    /** Scrolls the button into sight, as a person does, and taps it. */
    private void press(int id) {
        View button = page.findViewById(id);
        Ui.frames(button, 5);
        // With immediate set to true, scrolling parents bring the whole button into view at once,
        // so the tap lands on a visible button.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Ui.tap(button);
    }

    /** Types both names and taps Calculate; gives the Intent that opens the Love screen. */
    private Intent calculate(String name1, String name2) {
        ((TextView) page.findViewById(R.id.love_name1)).setText(name1);
        ((TextView) page.findViewById(R.id.love_name2)).setText(name2);
        // Calculate either starts the Love screen or shows a message dialog.
        press(R.id.love_calc);
        // Removes and returns the oldest started Intent, or null when none was started; the
        // missing-name checks rely on that null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the outside app that the screen started last: it writes a picture of one colour to the file named by the extra, then returns OK. */
    private void answer(String extra, int colour, Intent data) throws Exception {
        // Removes the oldest pending start-for-result, so a second call gets the next launch, for
        // example the crop after the camera.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A null extra means a gallery pick: no file is written, and the picked Uri travels in
        // data instead.
        if (extra != null) {
            // 256 by 256 pixels, all set to the one colour, so any later scaling still leaves that
            // colour at the centre.
            Bitmap picture = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colour);
            // The extra holds a file Uri; its path is where the camera or crop step would have
            // saved its output.
            try (FileOutputStream out = new FileOutputStream(((Uri) started.intent.getParcelableExtra(extra)).getPath())) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Delivers onActivityResult with RESULT_OK. The camera's data is null because its picture
        // is in the file, and the crop's data is an empty Intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        Ui.frames(page, 2);
    }

    /**
     * Reads the centre pixel of the shown bitmap. This throws ClassCastException if the drawable
     * is not a BitmapDrawable.
     */
    private static int middle(ImageView photo) {
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void namesAndPhotosOpenLoveWithThePercentageCountingUp() throws Exception {
        // The camera flow asks the media store to scan its output file, so a provider must answer
        // under MediaStore.AUTHORITY.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // Both permissions are granted up front so that no permission request stops the camera and
        // storage steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Before anything is entered, the name label shows the black colour resource.
        assertEquals(activity.getResources().getColor(R.color.black), ((TextView) page.findViewById(R.id.name_txt)).getCurrentTextColor());
        // First photo from the camera, then cropped.
        page.findViewById(R.id.photo1).performClick();
        Ui.dialog().findViewById(R.id.camera).performClick();
        // The first answer is the camera, which writes red to EXTRA_OUTPUT. The second answer is
        // the crop that follows, which writes red to its "output" file.
        answer(MediaStore.EXTRA_OUTPUT, Color.RED, null);
        answer("output", Color.RED, new Intent());
        // Second photo from the gallery, then cropped.
        page.findViewById(R.id.photo2).performClick();
        Ui.dialog().findViewById(R.id.gallery).performClick();
        // The gallery answers with a content Uri and no file; the crop after it then writes blue.
        answer(null, 0, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer("output", Color.BLUE, new Intent());
        Ui.screenshot(page, "love_calculator");

        Intent toLove = calculate("Tom", "Juliet");
        // Building Love from the captured Intent shows the screen the tap would open, with its
        // names, photos and result.
        Love love = Robolectric.buildActivity(Love.class, toLove).setup().get();
        // The percentage counts up in real time, so the loop sleeps in 50 ms steps, up to 200
        // times (10 s), until lcounter reaches 51.
        for (int wait = 0; love.lcounter < 51 && wait < 200; wait++) {
            Thread.sleep(50);
        }
        // Runs the text updates posted to the main thread so the card shows the final count.
        ShadowLooper.idleMainLooper();
        View card = love.findViewById(R.id.love_share_lay);
        Ui.screenshot(card, "love");
        // Uppercased letter codes: the first name's letters sum to 240 and the second's to 461,
        // giving 701. 701 % 100 is 1, which is under 50, so 50 is added to reach 51.
        assertEquals("Tom\n&\nJuliet\n51\t\t%\n", Ui.texts(card));
        // Each photo chosen on the tab reaches the Love screen in the same slot: red in the first,
        // blue in the second.
        assertEquals(Color.RED, middle((ImageView) love.findViewById(R.id.photo1)));
        assertEquals(Color.BLUE, middle((ImageView) love.findViewById(R.id.photo2)));

        shadowOf(love).clickMenuItem(R.id.share);
        // Share starts a chooser, and the actual send Intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(love).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File written = new File(Environment.getExternalStorageDirectory(), "NAgeCalculator/share_image_age/age_calculator.jpg");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared stream is a file Uri to the JPEG saved under external storage, and the file
        // must be non-empty.
        assertEquals(Uri.fromFile(written), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(written.length() > 0);

        // Reset on the tab clears both names and puts the placeholder icon back in the photo.
        press(R.id.love_reset);
        // The two texts are joined, so "" proves both fields are empty.
        assertEquals("", ((TextView) page.findViewById(R.id.love_name1)).getText().toString()
                + ((TextView) page.findViewById(R.id.love_name2)).getText());
        // Drawables loaded from one resource share a ConstantState, so assertSame shows the photo
        // is the placeholder resource again.
        assertSame(activity.getResources().getDrawable(R.drawable.photo_icon).getConstantState(),
                ((ImageView) page.findViewById(R.id.photo1)).getDrawable().getConstantState());
    }

    @Test
    public void percentageIsTheLetterCodesOfBothNamesModuloHundredLiftedToFiftyOrMore() throws Exception {
        open();
        // A=65, B=66, C=67: 198 gives 98; 131 gives 31, lifted by 50 to 81.
        assertEquals("98", calculate("AB", "C").getStringExtra("loveres"));
        assertEquals("81", calculate("A", "B").getStringExtra("loveres"));
        // Case and spaces do not count, the order of the names neither; the names travel as typed.
        Intent spaced = calculate(" ann marie ", "BOB");
        // Spaces are dropped and letters uppercased: ANNMARIE sums to 587 and BOB to 211, giving
        // 798, which leaves 98. 98 is not under 50, so it is kept.
        assertEquals("98", spaced.getStringExtra("loveres"));
        // The extra keeps the first name exactly as typed, spaces included, even though the score
        // ignores them.
        assertEquals(" ann marie ", spaced.getStringExtra("lovename1"));
        // The same letters with the names swapped give the same 98, because the sum does not
        // depend on order.
        assertEquals("98", calculate("bob", "AnnMarie").getStringExtra("loveres"));
        // A missing name shows its message instead.
        assertEquals(null, calculate("", "Bob"));
        assertEquals("Enter your Name", ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString());
        // The first message dialog is closed with its Yes button before the second empty-name
        // check.
        Ui.dialog().findViewById(R.id.yes_del).performClick();
        assertEquals(null, calculate("Ann", ""));
        assertEquals("Enter your Partner's Name", ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString());
    }

    @Test
    public void secondPhotoCroppedBeforeAnyFirstPhotoShowsNoError() throws Exception {
        // Only storage is granted here, since the gallery path never needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open();
        // Uses the second photo before any first photo has been set; that earlier state must not
        // raise an error toast.
        page.findViewById(R.id.photo2).performClick();
        Ui.dialog().findViewById(R.id.gallery).performClick();
        answer(null, 0, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer("output", Color.BLUE, new Intent());
        // The cropped blue picture shows in the second slot.
        assertEquals(Color.BLUE, middle((ImageView) page.findViewById(R.id.photo2)));
        // Null means no toast was shown at all during the flow.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

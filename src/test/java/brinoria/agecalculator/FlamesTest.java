/*
 * Drives the Flames page of the launcher under Robolectric with native graphics. Each test builds
 * the Navigation activity, moves its pager to the third page and keeps that page's root view, then
 * types names, taps buttons and reads the dialogs that appear. The helpers read the activity and
 * page fields, so open() must run before any of them. One test walks the whole flow from the
 * empty-name warnings to the result picture, the storage permission, the shared image and reset;
 * the other checks which picture each pair of names yields.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Tab 3, Flames, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlamesTest {

    private Navigation activity;
    private View page;

    private void open() {
        activity = Robolectric.buildActivity(Navigation.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        Ui.frames(pager, 5);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so this finds the fragment at position 2 and takes its view.
        page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2").getView();
    }

    /** Scrolls the button into sight, as a person does, and taps it. */
    private void press(int id) {
        View button = page.findViewById(id);
        Ui.frames(button, 5);
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Ui.tap(button);
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** Types both names, taps Calculate and waits for the result; gives the flame dialog. */
    private Dialog flames(String name1, String name2) {
        type(R.id.flame_name1, name1);
        type(R.id.flame_name2, name2);
        press(R.id.flame_calc);
        // Advances the main looper's clock by three seconds, so work posted to the main thread
        // with a delay of up to that runs before the dialog is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return Ui.dialog();
    }

    private void assertPicture(int drawable, Dialog dialog) {
        // Drawables loaded from the same resource share one ConstantState through the resource
        // cache, so identity of the two states tells which drawable resource is the layout's
        // background.
        assertSame(activity.getResources().getDrawable(drawable).getConstantState(),
                dialog.findViewById(R.id.flame_layout).getBackground().getConstantState());
    }

    @Test
    public void twoNamesShowTheirFlameAndShareIt() throws Exception {
        open();
        Ui.screenshot(page, "flames");
        assertEquals(Color.parseColor("#cceb9d"), ((ColorDrawable) page.findViewById(R.id.clear_lay).getBackground()).getColor());
        // Both names are still empty, so the first warning is about the first name; once it is
        // dismissed and only the first name is filled, the warning moves on to the partner's name.
        press(R.id.flame_calc);
        assertEquals("Enter your name", ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString());
        Ui.dialog().findViewById(R.id.yes_del).performClick();
        type(R.id.flame_name1, "Romeo");
        press(R.id.flame_calc);
        assertEquals("Enter your partner's name", ((TextView) Ui.dialog().findViewById(R.id.all_del)).getText().toString());
        Ui.dialog().findViewById(R.id.yes_del).performClick();

        Dialog result = flames("Romeo", "Sally");
        Ui.frames(result.getWindow().getDecorView(), 2);
        Ui.screenshot(result.getWindow().getDecorView(), "flames_result");
        assertPicture(R.drawable.flame_lover, result);
        assertEquals("FLAMES\nRomeo\nSally\n", Ui.texts(result.findViewById(R.id.flame_layout)));

        // Share: storage is not granted, so the permission dialog comes first.
        result.findViewById(R.id.flame_fab).performClick();
        assertEquals("To share the Content/Images,Please grant the following permission",
                ((TextView) Ui.dialog().findViewById(R.id.txt)).getText().toString());
        Ui.dialog().findViewById(R.id.permission_ok).performClick();
        // Robolectric records the request but never answers it, so the test grants the permission
        // on the shadow application and calls the activity's callback itself with a granted
        // result.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});

        // With the permission held, the same button now goes straight to a chooser that wraps an
        // ACTION_SEND intent whose stream is the picture file on external storage.
        result.findViewById(R.id.flame_fab).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File picture = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The saved image is as wide as the result layout, so it was drawn from that view.
        assertEquals(result.findViewById(R.id.flame_layout).getWidth(), BitmapFactory.decodeFile(picture.getPath()).getWidth());

        // Back closes the result dialog so the page's Reset button can be reached; joining both
        // fields gives "" only when both are empty.
        result.onBackPressed();
        press(R.id.flame_reset);
        assertEquals("", ((TextView) page.findViewById(R.id.flame_name1)).getText().toString()
                + ((TextView) page.findViewById(R.id.flame_name2)).getText());
    }

    @Test
    public void lettersCancelInPairsAndTheCountStrikesFlamesToOneResult() {
        open();
        String[] names = {
                "Mary Ann", "MARY",  // case and spaces do not count: 3 letters left
                "Romeo", "Sally",    // 10 left
                "Tom", "Jerry",      // 8 left
                "Asha", "Ravi",      // 6 left
                "Leo", "Lea",        // 2 left
                "aab", "ab",         // a letter cancels only once: 1 left
        };
        // Pair i is names[2i] and names[2i+1]. The pictures follow counting round FLAMES from the
        // letter after each strike: with 2 letters left, L, M, S, A and F are struck in turn,
        // leaving E, enemy.
        int[] results = {R.drawable.flame_friends, R.drawable.flame_lover, R.drawable.flame_affection,
                R.drawable.flame_marriage, R.drawable.flame_enemy, R.drawable.flame_siblings};
        for (int i = 0; i < results.length; i++) {
            Dialog result = flames(names[2 * i], names[2 * i + 1]);
            assertPicture(results[i], result);
            // Closes this result before the next pair is typed.
            result.onBackPressed();
        }
    }
}

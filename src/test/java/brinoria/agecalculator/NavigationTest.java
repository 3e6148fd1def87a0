/*
 * One Robolectric test checks that the launcher's pager offers six pages with the listed titles in
 * order, and that tapping the toolbar's image button opens the navigation drawer from the start
 * edge.
 */
package brinoria.agecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void launcherShowsSixTabsAndDrawer() {
        Navigation activity = Robolectric.buildActivity(Navigation.class).setup().get();

        PagerAdapter tabs = ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
        String[] titles = {"Age Calculator", "Age Difference", "Flames", "Love Calculator", "Date Difference", "List"};
        // Checks the count first, so an extra or missing page fails here rather than in the title
        // loop.
        assertEquals(titles.length, tabs.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getPageTitle(i));
        }

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's drawer button is found by its type, not an id: every ImageButton child of
        // the toolbar is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Ui.frames(drawer, 30);
        // GravityCompat.START is the leading edge, so the test holds for both left-to-right and
        // right-to-left layouts.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}

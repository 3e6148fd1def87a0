/*
 * Supplies a six-page pager: getItem builds a new fragment for each position and getPageTitle
 * labels it, with positions 0 to 5 in the same order in both.
 */
package brinoria.agecalculator;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.Locale;

public class Fragment_adapter extends FragmentPagerAdapter {

    Context contexts;

    View view;


    public Fragment_adapter(Context context, FragmentManager fm) {
        super(fm);
        this.contexts = context;

    }

    /**
     * The order of these cases sets the tab order; Flames is at position 2.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MainFragment();
            case 1:
                return new Date_Difference();
            case 2:
                return new Flames();
            case 3:
                return new LoveCalculator();
            case 4:
                return new Daydifference();
            case 5:
                return new ListFragment();

        }
        // Positions outside 0 to 5 give null; getCount keeps the pager within that range.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Locale l = Locale.getDefault();
        switch (position) {
            case 0:
                return ("Age Calculator");
            case 1:
                return ("Age Difference");
            case 2:
                return ("Flames");
            case 3:
                return ("Love Calculator");
            case 4:
                return ("Date Difference");
            case 5:
                return ("List");
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases in getItem and getPageTitle.
        return 6;
    }

}

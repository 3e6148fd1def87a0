/*
 * Shows one of ten daily images fetched from the network, picked by an index kept under "rnum1" in
 * SharedPreference1 and advanced by one whenever the stored date differs from today. onCreate
 * starts a banner load through load_add1, picks the image URL, then either loads the image and ads
 * at once or, when offline, shows a dialog whose closing starts the polling in handler(). The
 * static adView, request and add fields are shared with load_add, which places the last loaded
 * banner into a container. The button, the home item and Back all finish this screen and open
 * Daily_notify_page.
 */
package brinoria.agecalculator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.Random;

public class Opening_Activity extends AppCompatActivity {
    /**
     * Carries a newly chosen index into the preference "rnum1"; later steps read the preference,
     * not this field.
     */
    int rnum;
    ImageView thought1, net;
    Button click;
    RelativeLayout ads_lay;
    LinearLayout ads_lay1;
    Random r = new Random();
    /**
     * With these bounds, maxNumber - minNumber + minNumber is 10, so the first seed is
     * nextInt(10), giving 0 to 9.
     */
    int minNumber = 1;
    int maxNumber = 10;
    /**
     * Today's year, month and day of month from Calendar; the fields ending in 1 hold the copy
     * stored on first run.
     */
    int cur_month, cur_year, cur_month1, cur_year1, curday, curday1;

    /**
     * Static so that the static load_add can reach the preferences without an instance.
     */
    static SharedPreference1 sp1 = new SharedPreference1();
    String url1;
    Dialog d;
    /**
     * Taken from the launching Intent's "loadadd" extra and stored as "thankadd"; it is 0 when
     * extras exist but lack that key.
     */
    int loadadd;
    /**
     * Only assigned in load_add, so when onCreate runs it holds whatever container load_add last
     * received, or null.
     */
    public static LinearLayout add;
    public static com.google.android.gms.ads.AdView adView;
    public static AdRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thought_lay);
        getSupportActionBar().setTitle("Gift for the Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));


        // Starts the banner first; the argument is only kept for retries, and the banner is placed
        // through load_add.
        load_add1(add);

        Bundle ex = getIntent().getExtras();
        if (ex != null) {
            loadadd = ex.getInt("loadadd");
            sp1.putInt(getApplicationContext(), "thankadd", loadadd);
        }
        Calendar cal = Calendar.getInstance();
        cur_year = cal.get(Calendar.YEAR);
        cur_month = cal.get(Calendar.MONTH);
        curday = cal.get(Calendar.DATE);
        thought1 = (ImageView) findViewById(R.id.thought1);
        net = (ImageView) findViewById(R.id.net);
        click = (Button) findViewById(R.id.thought_but);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);

        thought1.setVisibility(View.VISIBLE);
        // First run only: seed a random index and stamp today's date, so the day check below sees
        // no change and the seed is shown as is. Example: seed 0 matches no branch below 10 and
        // shows the final image, then becomes 1 the next day.
        if (sp1.getInt(Opening_Activity.this, "daily_once1") == 0) {

            rnum = r.nextInt(maxNumber - minNumber + minNumber);
            cur_year1 = cur_year;
            cur_month1 = cur_month;
            curday1 = curday;
            sp1.putInt(Opening_Activity.this, "curmonth1", cur_month1);
            sp1.putInt(Opening_Activity.this, "curday1", curday1);
            sp1.putInt(Opening_Activity.this, "curyear1", cur_year1);
            sp1.putInt(Opening_Activity.this, "rnum1", rnum);
            sp1.putInt(Opening_Activity.this, "daily_once1", 1);
        }
        // On a new day, advance to the next image, wrapping from 10 back to 1
        if (cur_year != sp1.getInt(Opening_Activity.this, "curyear1")
                || (cur_month != sp1.getInt(Opening_Activity.this, "curmonth1"))
                || curday != sp1.getInt(Opening_Activity.this, "curday1")) {

            // Reads the stored index, since rnum is only set during a first run. Example: stored 9
            // becomes 10 and stored 10 becomes 1; a gap of several days still advances by only
            // one.
            if (sp1.getInt(Opening_Activity.this, "rnum1") != 10) {
                rnum = sp1.getInt(Opening_Activity.this, "rnum1") + 1;
            } else {
                rnum = 1;
            }
            // Stamping today keeps the same image for later launches on the same day.
            sp1.putInt(Opening_Activity.this, "curmonth1", cur_month);
            sp1.putInt(Opening_Activity.this, "curday1", curday);
            sp1.putInt(Opening_Activity.this, "curyear1", cur_year);
            sp1.putInt(Opening_Activity.this, "rnum1", rnum);
        }

        // Each branch reads the preference, so a same-day launch shows the stored index; any value
        // outside 1 to 9 gets the last image.
        if (sp1.getInt(Opening_Activity.this, "rnum1") == 1) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_1.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 2) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_2.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 3) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_3.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 4) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_4.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 5) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_5.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 6) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_6.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 7) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_7.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 8) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_8.webp";
        } else if (sp1.getInt(Opening_Activity.this, "rnum1") == 9) {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_9.webp";
        } else {
            url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/age_10.webp";
        }


        // The button is made visible only here or in handler(), after a connection has been seen.
        if (Utils.isNetworkAvailable(Opening_Activity.this)) {
            Picasso.with(this).load(url1).placeholder(R.drawable.loading).into(thought1);
            click.setVisibility(View.VISIBLE);
            adds(ads_lay1);
            ads_lay.setVisibility(View.VISIBLE);
        } else {
            d = new Dialog(Opening_Activity.this, R.style.Theme_AppCompat_Dialog_Alert);
            d.setContentView(R.layout.alert_dialog_layout);
            // Touching outside does not close the dialog. Its button and Back close it, and both
            // start the polling in handler().
            d.setCanceledOnTouchOutside(false);
            d.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    handler();
                }
            });
            TextView m = (TextView) d.findViewById(R.id.all_del);
            Button positive_del = (Button) d.findViewById(R.id.yes_del);
            m.setText("Please Connect to Internet ");

            positive_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // dismiss() does not fire the cancel listener, so handler() is called here
                    // too; Back cancels the dialog and reaches handler() through the listener.
                    d.dismiss();
                    handler();
                }
            });
            d.show();
        }
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Opening_Activity.this, Daily_notify_page.class);
                // Closing this screen first keeps it out of the back stack behind
                // Daily_notify_page.
                finish();
                startActivity(intent);

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.backbtn, menu);
        // Returning true shows the menu inflated from backbtn.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts like Back; true is returned for every item, so none falls through to
        // default handling.
        if (item.getItemId() == android.R.id.home) {

            Intent intent = new Intent(Opening_Activity.this, Daily_notify_page.class);
            finish();
            startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the move to Daily_notify_page; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Opening_Activity.this, Daily_notify_page.class);
            finish();
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }





    /**
     * Builds a new 360x80 banner on each call and appends it to layout, which becomes visible only
     * after that banner loads; a later call, as from add(), appends another.
     */
    public void adds(final LinearLayout layout) {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(360, 80);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        layout.addView(adView);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                layout.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Detaches the shared adView by clearing every child of its current parent, then attaches it
     * to add_view only once a load has succeeded, that is when "newadd" is 1. Any exception inside
     * is caught and ignored.
     */
    public static void load_add(final Context con, final LinearLayout add_view) {
        add = add_view;
        try {
            if (adView != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            if (sp1.getInt(con, "newadd") == 1) {
                add.setVisibility(View.VISIBLE);
                add.removeAllViews();
                add.addView(adView);
            }
        } catch (Exception r) {
        }
    }

    /**
     * Replaces the shared banner and request and resets "newadd" to 0, so load_add attaches
     * nothing until this banner loads. On success the flag becomes 1 and the banner goes into the
     * static add, not addViw; on failure the whole setup repeats with a fresh banner.
     */
    public void load_add1(final LinearLayout addViw) {
        adView = new com.google.android.gms.ads.AdView(this);
        com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(360, 80);
        adView.setAdSize(adSize);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        request = new com.google.android.gms.ads.AdRequest.Builder().build();
        sp1.putInt(getApplicationContext(), "newadd", 0);
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                sp1.putInt(getApplicationContext(), "newadd", 1);
                load_add(Opening_Activity.this,add);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                load_add1(addViw);
            }
        });
        adView.loadAd(request);
        // If the banner already has a parent, every child of that parent is removed.
        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * While offline, shows the net icon and checks again every 2000 ms until a connection appears,
     * then loads the image and ads. The checks stop once the screen is finishing.
     */
    public void handler() {
        // First reached from the dialog on the main thread, so the Handler below posts back to
        // that thread's Looper.
        if (Utils.isNetworkAvailable(Opening_Activity.this)) {
            net.setVisibility(View.INVISIBLE);
            Picasso.with(this).load(url1).placeholder(R.drawable.loading).into(thought1);
            click.setVisibility(View.VISIBLE);
            add();
        } else {
            net.setVisibility(View.VISIBLE);
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Ends the 2000 ms cycle once the screen is finishing, so no further checks or
                    // view updates run after it closes.
                    if (!isFinishing()) {
                        handler();
                    }
                }
            }, 2000);
        }
    }

    /**
     * Repeats the ad steps of the online path in onCreate.
     */
    public void add() {
        adds(ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows a success percentage for the current day and counts up to it on screen. The value is
 * picked once per calendar day, from 51 to 98, and stored in SharedPreference1 under "suc" with
 * the date under "curday2", "curmonth2" and "curyear2". It is reused until the device date
 * changes. Once the value is settled, counter runs a background thread that advances the displayed
 * number in 50 ms steps until it reaches the stored value. The activity reuses the lucky-number
 * layout with its own heading text.
 */
package brinoria.agecalculator;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class Daily_success extends AppCompatActivity {
    TextView lucky;
    int cur_year, cur_month, curday;
    RelativeLayout ads_lay;
    LinearLayout ads_lay1;
    int cur_year1, cur_month1, curday1;

    Animation rotating, moving;
    SharedPreference1 sp1 = new SharedPreference1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lucky_number);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        getSupportActionBar().setTitle("Welcome to Newborn Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        Calendar cal = Calendar.getInstance();
        cur_year = cal.get(Calendar.YEAR);
        cur_month = cal.get(Calendar.MONTH);
        curday = cal.get(Calendar.DAY_OF_MONTH);


        // This runs on the first launch only: "daily_once2" is 0 until it is set here, so a value
        // and today's date are stored once. The date check below then finds them equal and leaves
        // them unchanged.
        if (sp1.getInt(Daily_success.this, "daily_once2") == 0) {
            // r1, min and max are field initializers, which run when the object is built and
            // before onCreate, so they are ready here even though they are declared further down.
            // nextInt(48) gives 0 to 47, so n falls between 51 and 98.
            n = r1.nextInt(max - min) + min;
            cur_year1 = cur_year;
            cur_month1 = cur_month;
            curday1 = curday;
            sp1.putInt(Daily_success.this, "curmonth2", cur_month1);
            sp1.putInt(Daily_success.this, "curday2", curday1);
            sp1.putInt(Daily_success.this, "curyear2", cur_year1);
            sp1.putInt(Daily_success.this, "suc", n);
            sp1.putInt(Daily_success.this, "daily_once2", 1);

        }
        // Any difference in year, month or day picks a new value, so moving the clock either way
        // also rerolls it. On the same day the stored "suc" is kept.
        if (cur_year != sp1.getInt(Daily_success.this, "curyear2") || cur_month != sp1.getInt(Daily_success.this, "curmonth2") ||
                curday != sp1.getInt(Daily_success.this, "curday2")) {
            n = r1.nextInt(max - min) + min;
            sp1.putInt(Daily_success.this, "curmonth2", cur_month);
            sp1.putInt(Daily_success.this, "curday2", curday);
            sp1.putInt(Daily_success.this, "curyear2", cur_year);
            sp1.putInt(Daily_success.this, "suc", n);


        }
        lucky = (TextView) findViewById(R.id.luckynum);
        AnimationSet set = new AnimationSet(true);
        moving = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 5.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        moving.setDuration(1000);
        rotating = new RotateAnimation(0, 720, TranslateAnimation.RELATIVE_TO_SELF, 0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        rotating.setDuration(1000);
        set.addAnimation(rotating);
        set.addAnimation(moving);
        TextView lucky_txt = (TextView) findViewById(R.id.lucky_txt);
        Typeface font = Typeface.createFromAsset(getAssets(), "angrybirds.ttf");
        Typeface font1 = Typeface.createFromAsset(getAssets(), "digital.ttf");
        lucky_txt.setTypeface(font);
        lucky_txt.setText("Success Percentage Today");
        lucky.setTypeface(font1);
        counter();


    }

    // A Random number generator

    Random r1 = new Random();

    // set the lower and upper bounds
    int min = 51;
    int max = 99;
    int n;
    int count = 0;

    /**
     * The loop reads "suc" from preferences on every pass. With a suc of 75 the text runs from 1
     * to 75 over roughly 3.75 seconds. Each update is posted to the view because only the main
     * thread may change it.
     */
    public void counter() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count < sp1.getInt(Daily_success.this, "suc")) {

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The step's value is taken here, as the posted update runs after count moves on.
                    final int shown = count + 1;
                    lucky.post(new Runnable() {
                        @Override
                        public void run() {
                            lucky.setText("" + shown);
                        }
                    });
                    count++;
                }
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backbtn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Opening_Activity.load_add(getApplicationContext(), ads_lay1);
        // The outer ad container is made visible only when the banner row is visible after
        // load_add.
        if (ads_lay1.getVisibility() == View.VISIBLE) {
            ads_lay.setVisibility(View.VISIBLE);

        }

    }
}

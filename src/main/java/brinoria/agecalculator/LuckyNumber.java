/*
 * Colours the full-screen layout and action bar from theme strings kept in sp1, then drives two
 * timed counts. A worker thread posts 1 to 30 into counter1 every 100 ms; the handler hides
 * counter1 at 2999 ms and at 4000 ms starts counter1(), which posts a falling count into lucky
 * until counter2 reaches val read from sp under "lucky". Both threads change views only through
 * post, and onDestroy drops any handler task that has not yet run.
 */
package brinoria.agecalculator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Full-screen screen that counts 1 to 30, hides that counter, then counts down from 29 to the
 * stored "lucky" value.
 */
public class LuckyNumber extends AppCompatActivity {
    TextView counter1,lucky;
    /**
     * Steps 0 to 30 in counter(); each step shows counter + 1.
     */
    int counter = 0;
    /**
     * Starts at 30 and falls to val in counter1().
     */
    int counter2 = 30;
    TextView lucky_txt;
    /**
     * Created with the activity on the main thread, so its delayed tasks run on the UI thread.
     */
    Handler handler = new Handler();
    Animation rotating, rotating1,moving ;
    Typeface font;
    /**
     * Where the countdown stops; read under "lucky" in onCreate.
     */
    int val;
    Typeface numcut;
    SharedPreference sp;
    String layout_bg;
    SharedPreference1 sp1 = new SharedPreference1();

    RelativeLayout lucky_mainlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_number);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        lucky_mainlay = (RelativeLayout) findViewById(R.id.rel_lucky);


        lucky = (TextView) findViewById(R.id.luckynum);
        counter1 = (TextView) findViewById(R.id.counter1);
        lucky_txt = (TextView) findViewById(R.id.lucky_txt);
        font = Typeface.createFromAsset(getAssets(), "angrybirds.ttf");
        lucky_txt.setTypeface(font);
        numcut = Typeface.createFromAsset(getAssets(), "digital.ttf");

        getSupportActionBar().setTitle("Crazy Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        // An empty stored background falls back to a fixed colour; Color.parseColor throws
        // IllegalArgumentException for a stored string it cannot read.
        if (sp1.getString(LuckyNumber.this, "thbg1").equals("")) {
            layout_bg = "#cceb9d";

        } else {

            layout_bg = sp1.getString(LuckyNumber.this, "thbg1");


        }


        lucky_mainlay.setBackgroundColor(Color.parseColor(layout_bg));

        // Picks the action bar colour from the stored theme string; empty and "#2f4e00" both give
        // theme8, and a value matching no case leaves the bar unchanged.
        if(sp1.getString(LuckyNumber.this,"ap_themes").equals("")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));}
        else if(sp1.getString(LuckyNumber.this,"ap_themes").equals("#553500")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme10)));
        }else if(sp1.getString(LuckyNumber.this,"ap_themes").equals("#421e46")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme9)));
        }else if(sp1.getString(LuckyNumber.this,"ap_themes").equals("#2f4e00")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
        }else if(sp1.getString(LuckyNumber.this,"ap_themes").equals("#6d000a")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme7)));
        }else if(sp1.getString(LuckyNumber.this,"ap_themes").equals("#3f142c")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme6)));
        }


        sp = new SharedPreference();
        val = sp.getInt(LuckyNumber.this, "lucky");
        AnimationSet animation = new AnimationSet(true);
        // Slides by five times the view's own width along x, with no vertical move, over 1000 ms.
        moving = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                5.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        moving.setDuration(1000);

        // rotating spins about the horizontal centre and top edge, rotating1 about the exact
        // centre; both make two turns in 1000 ms.
        rotating = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0);
        rotating.setDuration(1000);
        rotating1 = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotating1.setDuration(1000);
        animation.addAnimation(rotating1);
        animation.addAnimation(rotating);
        animation.addAnimation(moving);
        // The first count takes about 3 s (30 steps of 100 ms), which the 2999 ms hide and the
        // 4000 ms start of the countdown are timed around.
        counter();
        //counter1
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                counter1.setVisibility(View.INVISIBLE);
            }
        }, 2999);

        //counter2
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                counter1();

            }
        }, 4000);

    }

    public void counter() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                counter1.setVisibility(View.VISIBLE);
                // Thirty steps, each posting one number from 1 to 30.
                while (counter < 30) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The step's value is taken here, as the posted update runs after counter moves on.
                    final int shown = counter + 1;
                    counter1.post(new Runnable() {

                        @Override
                        public void run() {
                            // Each step makes the counter visible again before updating its text.
                            counter1.setVisibility(View.VISIBLE);
                            counter1.setText(shown + "");
                            counter1.startAnimation(rotating1);
                            counter1.setTypeface(numcut);

                        }
                    });


                    // Advanced after the post so the loop ends once 30 has been posted.
                    counter += 1;
                }
            }
        }).start();

    }

    /**
     * Counts counter2 down from 30 in 100 ms steps while it is above val, showing 29 down to val;
     * for val 7 that is 23 steps, about 2.3 s. If val is 30 or more, nothing is shown.
     */
    public void counter1() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (counter2 > val) {

                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Taken here, as the posted update runs after counter2 moves on.
                    final int shown = counter2 - 1;
                    lucky.post(new Runnable() {

                        @Override
                        public void run() {
                            // GONE also frees the first counter's layout space while the countdown
                            // runs.
                            counter1.setVisibility(View.GONE);
                            lucky.setText(shown + "");
                            lucky.startAnimation(rotating);
                            lucky.setTypeface(numcut);
                        }
                    });
                    counter2 -= 1;
                }
            }
        }).start();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.backbtn, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled; true is returned for any item.
        switch (item.getItemId()) {
            case android.R.id.home:

                finish();
                break;

        }
        return true;
    }
    /**
     * Adds nothing beyond the superclass behaviour.
     */
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // The hide and the countdown are still pending when the screen is left within four seconds.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

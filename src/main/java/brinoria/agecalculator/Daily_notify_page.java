/*
 * Hub screen in which four panels each open another screen. onCreate also starts loading an
 * interstitial ad so that it may be ready when the user leaves. The home arrow and the back key
 * follow the same exit rule. If the interstitial is loaded it is shown, and when it closes the
 * user either sees a short exit screen or is sent to Navigation. With no ad loaded, a stored
 * "thankadd" of 1 just finishes, and any other value goes to Navigation.
 */
package brinoria.agecalculator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;
import java.util.Random;

public class Daily_notify_page extends AppCompatActivity {
    TextView lucky, color_meaning;
    int cur_year, cur_month, curday;
    int cur_year1, cur_month1, curday1;
    RelativeLayout ads_lay;
    LinearLayout ads_lay1, color_lay, god_lay, thought_lay, success_lay;
    Animation rotating, rotating1;
    Typeface font;
    int rnum;

    // A Random number generator

    Random r = new Random();

    // set the lower and upper bounds
    int minNumber = 1;
    int maxNumber = 10;

    int count = 0;
    ImageView color_img;
    String t, url1;
    ImageView thought;
    InterstitialAd interstitialAd;
    SharedPreference1 sp1 = new SharedPreference1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_notify_page);
        getSupportActionBar().setTitle("Welcome to Newborn Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        // Loading starts at creation so the ad has the whole visit to arrive. isLoaded stays false
        // until it does, and the exit paths then skip the ad.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        color_lay = (LinearLayout) findViewById(R.id.lucky_color);
        god_lay = (LinearLayout) findViewById(R.id.god_lay);
        success_lay = (LinearLayout) findViewById(R.id.success_lay);
        thought_lay = (LinearLayout) findViewById(R.id.thought_lay);
        Calendar cal = Calendar.getInstance();
        cur_year = cal.get(Calendar.YEAR);
        cur_month = cal.get(Calendar.MONTH);
        curday = cal.get(Calendar.DAY_OF_MONTH);
        font = Typeface.createFromAsset(getAssets(), "angrybirds.ttf");

        thought_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Daily_notify_page.this, ThoughtActivity.class);
                startActivity(intent);
            }
        });
        color_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Daily_notify_page.this, ColorActivity.class);
                startActivity(intent);
            }
        });
        success_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Daily_notify_page.this, Daily_success.class);
                startActivity(intent);
            }
        });
        god_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Daily_notify_page.this, Gods_grace.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backbtn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This is the same branching as in onKeyDown for the back key, so a change to one path
            // should be matched in the other.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {

                        // The exit screen appears only when "thankadd" is 1 and "appopen" is not
                        // 1. Any other combination starts Navigation and finishes this screen.
                        if (sp1.getInt(getApplicationContext(), "thankadd") == 1 && sp1.getInt(getApplicationContext(), "appopen") != 1) {
                            exit_dia();
                        } else {
                            Intent i = new Intent(Daily_notify_page.this, Navigation.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
            } else if (sp1.getInt(getApplicationContext(), "thankadd") == 1) {
                finish();
            } else {
                Intent i = new Intent(Daily_notify_page.this, Navigation.class);
                startActivity(i);
                finish();
            }
        }

        return true;
    }

    /**
     * Zero-pads a value to two digits: 7 gives "07" and 12 gives "12".
     */
    public String pad(int c) {
        if (c < 10) {
            return "0" + c;
        } else {
            return "" + c;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Opening_Activity.load_add(getApplicationContext(), ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);

    }

    @Override
    public boolean onKeyDown(int Keycode, KeyEvent event) {
        // Returning true consumes the back key, so the default back behavior never runs. Every
        // other key falls through to the superclass.
        if (Keycode == KeyEvent.KEYCODE_BACK) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {

                        if (sp1.getInt(getApplicationContext(), "thankadd") == 1 && sp1.getInt(getApplicationContext(), "appopen") != 1) {
                            exit_dia();
                        } else {
                            Intent i = new Intent(Daily_notify_page.this, Navigation.class);
                            startActivity(i);
                            finish();
                        }
                    }
                });
            } else if (sp1.getInt(getApplicationContext(), "thankadd") == 1) {
                finish();
            } else {
                Intent i = new Intent(Daily_notify_page.this, Navigation.class);
                startActivity(i);
                finish();
            }
            return true;
        }

        return super.onKeyDown(Keycode, event);
    }

    public void exit_dia() {
        // The dialog is full-screen and not cancelable, so neither an outside touch nor the back
        // key can close it during its 1200 ms.
        final Dialog exit_dia = new Dialog(this, android.R.style.Theme_NoTitleBar_Fullscreen);

        exit_dia.setContentView(R.layout.exit_lay);
        exit_dia.setCanceledOnTouchOutside(false);
        exit_dia.setCancelable(false);
        Handler handler = new Handler();
        // After 1200 ms the activity is finished first and the dialog dismissed second. The
        // dismissal is wrapped so that an exception thrown there is only printed.
        handler.postDelayed(new Runnable() {

            public void run() {

                finish();


                try {
                    exit_dia.dismiss();
                } catch (Exception et) {
                    et.printStackTrace();
                }
            }
        }, 1200);
        exit_dia.show();
    }
}

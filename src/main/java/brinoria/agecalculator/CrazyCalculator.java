/*
 * Shows a menu screen of six tappable panels plus a separate button, each opening another screen,
 * and themes it from values kept in SharedPreference1. onCreate finds the views, routes the six
 * panel clicks to this activity's onClick and gives the extra button its own listener. It then
 * applies the stored background color and, when no theme is stored, a default action bar color and
 * button drawable. The hair panel reads a gender flag from SharedPreference to choose between two
 * screens. Each onResume passes the banner row to Navigation.load_addFromMain and shows the ad
 * container.
 */
package brinoria.agecalculator;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CrazyCalculator extends AppCompatActivity implements View.OnClickListener {
    LinearLayout ads_lay1;
    RelativeLayout crazy_mainlay;
    RelativeLayout ads_lay, china;
    LinearLayout past, supern, quote, lucky, person, hair;
    String layout_bg;
    /**
     * sp holds the gender flag read in onClick, while sp1 holds the theme keys read in onCreate.
     */
    SharedPreference sp = new SharedPreference();
    SharedPreference1 sp1 = new SharedPreference1();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crazy_calculator);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setTitle("Crazy Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        crazy_mainlay = (RelativeLayout) findViewById(R.id.crazy_mainlay);
        china = (RelativeLayout) findViewById(R.id.btn_china);
        past = (LinearLayout) findViewById(R.id.past_lay);
        supern = (LinearLayout) findViewById(R.id.super_lay);
        quote = (LinearLayout) findViewById(R.id.quote_lay);
        lucky = (LinearLayout) findViewById(R.id.lucky_lay);
        person = (LinearLayout) findViewById(R.id.favour_lay);
        hair = (LinearLayout) findViewById(R.id.hair_lay);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        past.setOnClickListener(this);
        supern.setOnClickListener(this);
        quote.setOnClickListener(this);
        person.setOnClickListener(this);
        hair.setOnClickListener(this);
        lucky.setOnClickListener(this);

        // An empty stored "thbg1" means no background was chosen, so a fixed default color is
        // used. Otherwise the stored string must be a color that Color.parseColor accepts, or the
        // call that applies it below throws.
        if (sp1.getString(CrazyCalculator.this, "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(CrazyCalculator.this, "thbg1");
        }
        china.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CrazyCalculator.this, China.class);
                startActivity(intent);
            }
        });
        crazy_mainlay.setBackgroundColor(Color.parseColor(layout_bg));
        // The default theme is applied only when "ap_themes" is empty. With any stored value the
        // action bar and panels keep whatever the layout gives them.
        if (sp1.getString(this, "ap_themes").equals("")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
            past.setBackgroundResource(R.drawable.button3);
            supern.setBackgroundResource(R.drawable.button3);
            quote.setBackgroundResource(R.drawable.button3);
            lucky.setBackgroundResource(R.drawable.button3);
            person.setBackgroundResource(R.drawable.button3);
            hair.setBackgroundResource(R.drawable.button3);
        }

    }

    @Override
    public void onClick(View view) {
        // One handler serves all six panels, so each case must match an id registered in onCreate.
        // A click on a view whose id has no case does nothing.
        switch (view.getId()) {
            case R.id.past_lay:
                startActivity(new Intent(this, Pastcharacter.class));
                break;
            case R.id.super_lay:
                startActivity(new Intent(this, Super_natural.class));
                break;
            case R.id.quote_lay:
                startActivity(new Intent(this, QuoteActivity.class));
                break;
            case R.id.lucky_lay:
                startActivity(new Intent(this, LuckyNumber.class));
                break;
            case R.id.favour_lay:
                startActivity(new Intent(this, PersonCare.class));
                break;
            case R.id.hair_lay:
                // A stored true for "gender" opens the male screen, and false opens the female
                // one.
                if (sp.getBoolean(CrazyCalculator.this, "gender")) {
                    startActivity(new Intent(this, Hair_Male_Activity.class));
                } else {
                    startActivity(new Intent(this, Hair_female_Activity.class));
                }
                break;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.backbtn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow finishes the activity. Returning true for every item marks each
        // selection as handled, including items that do nothing here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only after creation, so the call repeats each time the
        // screen comes back to the foreground.
        Navigation.load_addFromMain(CrazyCalculator.this, ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);

    }
}

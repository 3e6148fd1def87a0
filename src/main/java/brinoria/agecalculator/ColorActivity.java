/*
 * Shows a lucky colour of the day. A number from 1 to 10 is drawn at most once per calendar day
 * and kept in sp1 together with the date it was drawn, so reopening the screen on the same day
 * shows the same colour. onCreate draws or reuses that number, maps it to a hex colour and a
 * meaning text, and paints color_img with the colour. onResume loads an ad only when Utils reports
 * a network, and shows the ad container only if the ad layout ended up visible.
 */
package brinoria.agecalculator;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class ColorActivity extends AppCompatActivity {

    ImageView color_img;
    TextView color_meaning, color_txt;
    Random random = new Random();
    /**
     * random.nextInt(maxNumber - minNumber + 1) + minNumber gives 1..10 inclusive, because
     * nextInt(10) yields 0..9 and 1 is added. The cur_* fields hold today's date, and the *1
     * copies are used only for the first-run save.
     */
    int minNumber = 1, maxNumber = 10, rnum, cur_month1, curday1, cur_year1, cur_month, curday, cur_year;
    LinearLayout ads_lay1;
    RelativeLayout ads_lay;
    SharedPreference1 sp1 = new SharedPreference1();
    Typeface font;
    String colorHex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_color_lay);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setTitle("Welcome to Newborn Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.theme8)));

        color_img = (ImageView) findViewById(R.id.color);
        color_meaning = (TextView) findViewById(R.id.color_meaning);
        color_txt = (TextView) findViewById(R.id.lucky_color_txt);

        font = Typeface.createFromAsset(this.getAssets(), "angrybirds.ttf");
        color_txt.setTypeface(font);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);

        Calendar cal = Calendar.getInstance();
        cur_year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0). It is stored and compared in that same
        // form, so no conversion is needed.
        cur_month = cal.get(Calendar.MONTH);
        curday = cal.get(Calendar.DAY_OF_MONTH);

        // On first launch daily_once is 0, so a number is drawn and saved with today's date; the
        // date check below then finds a match and keeps that number.
        if (sp1.getInt(ColorActivity.this, "daily_once") == 0) {
            rnum = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            cur_year1 = cur_year;
            cur_month1 = cur_month;
            curday1 = curday;
            sp1.putInt(ColorActivity.this, "curmonth", cur_month1);
            sp1.putInt(ColorActivity.this, "curday", curday1);
            sp1.putInt(ColorActivity.this, "curyear", cur_year1);
            sp1.putInt(ColorActivity.this, "rnum", rnum);
            sp1.putInt(ColorActivity.this, "daily_once", 1);
        }

        // Pick a new lucky colour once the stored date is no longer today
        if (cur_year != sp1.getInt(ColorActivity.this, "curyear") || cur_month != sp1.getInt(ColorActivity.this, "curmonth") ||
                curday != sp1.getInt(ColorActivity.this, "curday")) {
            // A difference in any of year, month or day triggers a new draw. Each draw is
            // independent, so the new number can equal the old one.
            rnum = random.nextInt(maxNumber - minNumber + 1) + minNumber;
            sp1.putInt(ColorActivity.this, "curmonth", cur_month);
            sp1.putInt(ColorActivity.this, "curday", curday);
            sp1.putInt(ColorActivity.this, "curyear", cur_year);
            sp1.putInt(ColorActivity.this, "rnum", rnum);
        }
        // rnum is read from sp1 rather than from the field, because on a same-day visit no draw
        // happens and the field stays 0.
        if (sp1.getInt(ColorActivity.this, "rnum") == 1) {
            colorHex = "#ff6600";
            color_meaning.setText("Orange is the color of social communication and optimism. Orange brings spontaneity and a positive outlook on life .");

        } else if (sp1.getInt(ColorActivity.this, "rnum") == 2) {
            colorHex = "#ffde00";
            color_meaning.setText("yellow is the color of the mind and the intellect. It is optimistic and cheerful.");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 3) {
            colorHex = "#2c6700";
            color_meaning.setText("Green is the color of balance and growth. It can mean both self-reliance as a positive and possessiveness as a negative.");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 4) {
            colorHex = "#000080";
            color_meaning.setText("Blue is the color of trust and peace. It can suggest loyalty and integrity as well as conservatism and frigidity. ");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 5) {
            colorHex = "#8c489f";
            color_meaning.setText("Purple is the color of the imagination. It can be creative and individual or immature and impractical.       ");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 6) {
            colorHex = "#ffc0cb";
            color_meaning.setText("The color psychology of pink is unconditional love and nurturing. Pink can also be immature, silly and girlish.");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 7) {
            colorHex = "#553500";
            color_meaning.setText("The color brown is a serious, down-to-earth color signifying stability, structure and support.\n\n");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 8) {
            colorHex = "#FFD700";
            color_meaning.setText("Gold is the color of success, achievement and triumph. Associated with abundance and prosperity, luxury and quality, prestige and sophistication");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 9) {
            colorHex = "#808080";
            color_meaning.setText("The color gray is an unemotional color.It is a color of maturity and responsibility, associated with the gray hair of old age.");
        } else if (sp1.getInt(ColorActivity.this, "rnum") == 10) {
            colorHex = "#6698FF";
            color_meaning.setText("Skyblue helps to open the lines of communication between the heart and the spoken word. It presents as a friendly and happy color enjoying life.");
        }
        // colorHex is set only by the branch that matched above; Color.parseColor accepts these
        // #RRGGBB strings.
        color_img.setBackgroundColor(Color.parseColor(colorHex));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled, and it closes the screen; true is returned for every
        // item.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is loaded only while a network is available; otherwise both ad containers keep
        // their layout state.
        if (Utils.isNetworkAvailable(this)) {
            Opening_Activity.load_add(ColorActivity.this, ads_lay1);
            // ads_lay is shown only when ads_lay1 is visible after the load call.
            if (ads_lay1.getVisibility() == View.VISIBLE)
                ads_lay.setVisibility(View.VISIBLE);
        }
    }

}

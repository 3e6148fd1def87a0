/*
 * Full-screen activity that shows a picture for today's date, loaded from a remote image URL built
 * from the day and month, plus an ad area. If the network is available in onCreate, it loads the
 * image and calls add. Otherwise it shows a dialog, and once that is closed, handler polls every
 * two seconds until a connection appears, then loads the image and shows ads. url1, thought, net
 * and the ad layouts are fields set in onCreate that handler and add rely on, so onCreate must run
 * first.
 */
package brinoria.agecalculator;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class ThoughtActivity extends AppCompatActivity {
    int curday;
    Typeface font;
    String url1;
    int cur_year, cur_month;
    RelativeLayout ads_lay;
    LinearLayout ads_lay1;
    ImageView thought, net;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thought1_lay);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setTitle("Welcome to Newborn Day");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));


        thought = (ImageView) findViewById(R.id.thought1);
        net = (ImageView) findViewById(R.id.network_img);
        TextView txt = (TextView) findViewById(R.id.txt);
        font = Typeface.createFromAsset(getAssets(), "angrybirds.ttf");
        txt.setTypeface(font);
        Calendar cal = Calendar.getInstance();
        cur_year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is why one is added when building the URL.
        cur_month = cal.get(Calendar.MONTH);
        curday = cal.get(Calendar.DAY_OF_MONTH);


        // For example, 5 March gives "05_03.webp".
        url1 = "https://s3-us-west-2.amazonaws.com/age-calculator/" + pad(curday) + "_" + pad(cur_month + 1) + ".webp";

        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);


        if (Utils.isNetworkAvailable(ThoughtActivity.this)) {

            // Picasso shows the loading drawable while fetching and the error drawable if the load
            // fails.
            Picasso.with(ThoughtActivity.this).load(url1).error(R.drawable.error).placeholder(R.drawable.loading).into(thought);

            add();
        } else {
            // Touching outside does not close the dialog. The OK button and Back close it, and
            // both start polling.
            final Dialog d1 = new Dialog(ThoughtActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
            d1.setContentView(R.layout.alert_dialog_layout);
            d1.setCanceledOnTouchOutside(false);
            d1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    handler();
                }
            });
            // Both views come from the dialog's own layout, not the activity's.
            TextView upda_txt = (TextView) d1.findViewById(R.id.all_del);
            Button ok = (Button) d1.findViewById(R.id.yes_del);

            upda_txt.setText("Please Connect to Internet ");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d1.dismiss();
                    handler();

                }
            });


            d1.show();

        }


    }

    public String pad(int c) {
        // Pads single digits to two characters, so 7 gives "07" and 12 stays "12".
        return c < 10 ? "0" + c : "" + c;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        // Every item is reported as handled, including ones other than home.
        return true;
    }

    // Retries every 2 seconds until a network connection is available
    public void handler() {
        if (Utils.isNetworkAvailable(ThoughtActivity.this)) {
            // Hides the no-network image once connected.
            net.setVisibility(View.INVISIBLE);
            Picasso.with(ThoughtActivity.this).load(url1).error(R.drawable.error).placeholder(R.drawable.loading).into(thought);


            add();
        } else {
            // Keeps the no-network image visible between retries.
            net.setVisibility(View.VISIBLE);
            // Polling stops once the activity is finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        handler();
                    }
                }
            }, 2000);

        }
    }

    public void add(){
        // Fills ads_lay1 with an ad and then reveals the outer container that holds it.
        Opening_Activity.load_add(ThoughtActivity.this, ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);
    }

}

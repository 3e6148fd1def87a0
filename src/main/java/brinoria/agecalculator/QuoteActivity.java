/*
 * Displays a full-screen page whose ImageView background is picked from the stored "lucky"
 * integer, with the action bar colored from the stored "ap_themes" value. All setup happens once
 * in onCreate. The backbtn menu is inflated into the bar, and its home item closes the page.
 */
package brinoria.agecalculator;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

public class  QuoteActivity extends AppCompatActivity {
    ImageView quote;
    SharedPreference sp=new SharedPreference();
    SharedPreference1 sp1=new SharedPreference1();
    String layout_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Looked up before the picture is chosen below, since every branch sets this view's
        // background.
        quote=(ImageView)findViewById(R.id.quote);

        getSupportActionBar().setTitle("Crazy Calculator");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        // Each branch reads "ap_themes" from storage again. An empty value and "#2f4e00" both use
        // theme8. The last four tested values leave the action bar unchanged, just as a value
        // matching no test does.
        if (sp1.getString(QuoteActivity.this, "ap_themes").equals("")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#553500")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme10)));
        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#421e46")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme9)));
        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#2f4e00")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
        }else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#6d000a")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme7)));
        }else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#3f142c")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme6)));
        }else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#673AB7")){

        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#E91E63")){

        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#000000")){

        } else if (sp1.getString(QuoteActivity.this, "ap_themes").equals("#616161")){

        }

        // Read once into a local, so the picture reflects the value stored when the page is
        // created.
        int lucky=sp.getInt(QuoteActivity.this,"lucky");


        // Most pairs mirror, so n and 29 minus n share a picture: 22 gives 29 - 22 = 7 and uses
        // quo_img7. The exceptions are 0, paired with 1, and 17 and 18, which go with 11 and 12
        // respectively rather than 12 and 11 as the mirror rule would give. Each value from 0 to
        // 27 appears in one test only, so the separate ifs set one background. A negative value
        // matches none and leaves the view without a background.
        if (lucky<=27){
            if (lucky==0 || lucky==1) {
                quote.setBackgroundResource(R.drawable.quo_img1);
            }
            if (lucky==2 || lucky==27)
            {
                quote.setBackgroundResource(R.drawable.quo_img2);
            }
            if (lucky==3 || lucky==26)
            {
                quote.setBackgroundResource(R.drawable.quo_img3);
            }
            if (lucky==4 || lucky==25)
            {
                quote.setBackgroundResource(R.drawable.quo_img4);
            }
            if (lucky==5 || lucky==24)
            {
                quote.setBackgroundResource(R.drawable.quo_img5);
            }
            if (lucky==6 || lucky==23)
            {
                quote.setBackgroundResource(R.drawable.quo_img6);
            }
            if (lucky==7 || lucky==22)
            {
                quote.setBackgroundResource(R.drawable.quo_img7);
            }
            if (lucky==8 || lucky==21)
            {
                quote.setBackgroundResource(R.drawable.quo_img8);
            }
            if (lucky==9 || lucky==20)
            {
                quote.setBackgroundResource(R.drawable.quo_img9);
            }
            if (lucky==10 || lucky==19)
            {
                quote.setBackgroundResource(R.drawable.quo_img10);
            }
            if (lucky==11 || lucky==17)
            {
                quote.setBackgroundResource(R.drawable.quo_img11);
            }
            if (lucky==12 || lucky==18)
            {
                quote.setBackgroundResource(R.drawable.quo_img12);
            }
            if (lucky==13 || lucky==16)
            {
                quote.setBackgroundResource(R.drawable.quo_img13);
            }
            if (lucky==14 || lucky==15)
            {
                quote.setBackgroundResource(R.drawable.quo_img14);
            }
        }
        else
        {
            // Every value of 28 or more shows quo_img15.
            quote.setBackgroundResource(R.drawable.quo_img15);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Inflates backbtn into the action bar menu; returning true keeps the menu shown.
        menuInflater.inflate(R.menu.backbtn, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Only the home item finishes the activity, yet true is returned for every item, so each
        // one counts as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}

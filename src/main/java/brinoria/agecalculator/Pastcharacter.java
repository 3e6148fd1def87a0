/*
 * Builds a full-screen page that shows one picture chosen from a stored integer under the key
 * "lucky", with the action bar colored from a stored theme value. onCreate reads both stored
 * values through the two preference helpers and sets up the views once. onResume runs after
 * onCreate and again each time the page comes back to the foreground, and it fills the ad area.
 * The menu and its home handler only close the page.
 */
package brinoria.agecalculator;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Pastcharacter extends AppCompatActivity {

    /**
     * Inner container handed to Navigation.load_addFromMain on each resume; it is assigned in
     * onCreate, which the activity lifecycle runs before onResume.
     */
    LinearLayout ads_lay1;
    SharedPreference sp=new SharedPreference();
    SharedPreference1 sp1=new SharedPreference1();
    String layout_bg;
    RelativeLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pastcharacter);
        // Both arguments name the same flag, so fullscreen is switched on and no other window flag
        // is touched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);


        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        getSupportActionBar().setTitle("Crazy Calculator");

        ImageView past=(ImageView) findViewById(R.id.pastcharacter);

                // layout_bg falls back to "#cceb9d" when "thbg1" holds an empty string; otherwise
                // the stored string is read a second time and used as the value.
                if (sp1.getString(Pastcharacter.this, "thbg1").equals("")) {
                    layout_bg = "#cceb9d";
                } else {
                    layout_bg = sp1.getString(Pastcharacter.this, "thbg1");
                }

                // An empty theme and "#2f4e00" both give theme8. A non-empty value that matches
                // none of these tests leaves the action bar's default background.
                if (sp1.getString(Pastcharacter.this, "ap_themes").equals("")) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
                } else if (sp1.getString(Pastcharacter.this, "ap_themes").equals("#553500")) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme10)));
                } else if (sp1.getString(Pastcharacter.this, "ap_themes").equals("#421e46")) {
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme9)));
                } else if (sp1.getString(Pastcharacter.this, "ap_themes").equals("#2f4e00")){
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
                }else if (sp1.getString(Pastcharacter.this, "ap_themes").equals("#6d000a")){
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme7)));
                }else if (sp1.getString(Pastcharacter.this, "ap_themes").equals("#3f142c")){
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme6)));
                }

                // Read once into a local, so the picture reflects the value stored when the page
                // is created.
                int lucky=sp.getInt(Pastcharacter.this,"lucky");


                // Values 0 to 27 pair up so that n and 29 minus n share a picture: 20 gives 29 -
                // 20 = 9, so both 9 and 20 pick anim_image9. 0 joins 1 because its mirror, 29,
                // lies above 27. The tests are separate ifs, not an else chain, but each value
                // from 0 to 27 appears in exactly one test, so one background is set. A negative
                // value passes this bound yet matches no test and leaves the view without a
                // background.
                if (lucky<=27){
                    if(lucky==0 || lucky==1){
                       past.setBackgroundResource(R.drawable.anim_image1);
                    }
                    if(lucky==2 || lucky==27){
                        past.setBackgroundResource(R.drawable.anim_image2);
                    }
                    if(lucky==3 || lucky==26){
                        past.setBackgroundResource(R.drawable.anim_image3);
                    }
                    if(lucky==4 || lucky==25){
                        past.setBackgroundResource(R.drawable.anim_image4);
                    }
                    if(lucky==5 || lucky==24){
                        past.setBackgroundResource(R.drawable.anim_image5);
                    }
                    if(lucky==6 || lucky==23){
                        past.setBackgroundResource(R.drawable.anim_image6);
                    }
                    if(lucky==7 || lucky==22){
                        past.setBackgroundResource(R.drawable.anim_image7);
                    }
                    if(lucky==8 || lucky==21){
                        past.setBackgroundResource(R.drawable.anim_image8);
                    }
                    if(lucky==9 || lucky==20){
                        past.setBackgroundResource(R.drawable.anim_image9);
                    }
                    if(lucky==10 || lucky==19){
                        past.setBackgroundResource(R.drawable.anim_image10);
                    }
                    if(lucky==11 || lucky==18){
                        past.setBackgroundResource(R.drawable.anim_image11);
                    }
                    if(lucky==12 || lucky==17){
                        past.setBackgroundResource(R.drawable.anim_image12);
                    }
                    if(lucky==13 || lucky==16){
                        past.setBackgroundResource(R.drawable.anim_image13);
                    }
                    if(lucky==14 || lucky==15){
                        past.setBackgroundResource(R.drawable.anim_image14);
                    }
                }else {
                    // Any value of 28 or more lands here, so 28 and 100 both show anim_image15.
                    past.setBackgroundResource(R.drawable.anim_image15);
                }

    }

    /**
     * Adds the items of the backbtn menu resource; returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.backbtn, menu);

        return true;
    }

    /**
     * Returns true for every item, marking it handled, but only the home (up) item closes the
     * page; any other item does nothing here.
     */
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
        // Runs on every resume, so the ad loading repeats each time the page comes back into view;
        // the outer ad layout is made visible only after that call.
        Navigation.load_addFromMain(this, ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);

    }

}

/*
 * Full-screen activity that shows one picture, chosen by the integer stored under "lucky" in
 * SharedPreference. The action bar is coloured by the string stored under "ap_themes" in
 * SharedPreference1. onCreate does all the work, the menu adds a back button, and the up arrow
 * closes the screen.
 */
package brinoria.agecalculator;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;

public class Super_natural extends AppCompatActivity {
    SharedPreference sp = new SharedPreference();
    SharedPreference1 sp1 = new SharedPreference1();
    ImageView supernatural;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_natural);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supernatural = (ImageView) findViewById(R.id.supernatural);


        getSupportActionBar().setTitle("Crazy Calculator");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The stored theme string is compared against fixed values. Empty and "#2f4e00" both give
        // theme8. Any unmatched string leaves the default action bar background.
        if (sp1.getString(Super_natural.this, "ap_themes").equals("")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        } else if (sp1.getString(Super_natural.this, "ap_themes").equals("#553500")) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme10)));

        } else if (sp1.getString(Super_natural.this, "ap_themes").equals("#421e46")) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme9)));

        } else if (sp1.getString(Super_natural.this, "ap_themes").equals("#2f4e00")) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        } else if (sp1.getString(Super_natural.this, "ap_themes").equals("#6d000a")) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme7)));

        } else if (sp1.getString(Super_natural.this, "ap_themes").equals("#3f142c")) {

            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme6)));

        }

        // For 2 to 27, value n and 29−n share image number min(n, 29−n). For example, 20 gives
        // 29−20 = 9, so sup_img9 is shown, and 0 and 1 both give sup_img1. A negative value passes
        // this test but matches no branch, so no background is set.
        int sp_cnt = sp.getInt(Super_natural.this, "lucky");
        if (sp_cnt <= 27) {
            if (sp_cnt == 0 || sp_cnt == 1) {

                supernatural.setBackgroundResource(R.drawable.sup_img1);


            } if (sp_cnt == 2 || sp_cnt == 27) {

                supernatural.setBackgroundResource(R.drawable.sup_img2);


            } if (sp_cnt == 3 || sp_cnt == 26) {

                supernatural.setBackgroundResource(R.drawable.sup_img3);


            } if (sp_cnt == 4 || sp_cnt == 25) {

                supernatural.setBackgroundResource(R.drawable.sup_img4);


            } if (sp_cnt == 5 || sp_cnt == 24) {

                supernatural.setBackgroundResource(R.drawable.sup_img5);


            } if (sp_cnt == 6 || sp_cnt == 23) {

                supernatural.setBackgroundResource(R.drawable.sup_img6);


            } if (sp_cnt == 7 || sp_cnt == 22) {

                supernatural.setBackgroundResource(R.drawable.sup_img7);


            } if (sp_cnt == 8 || sp_cnt == 21) {

                supernatural.setBackgroundResource(R.drawable.sup_img8);


            } if (sp_cnt == 9 || sp_cnt == 20) {

                supernatural.setBackgroundResource(R.drawable.sup_img9);


            } if (sp_cnt == 10 || sp_cnt == 19) {

                supernatural.setBackgroundResource(R.drawable.sup_img10);


            } if (sp_cnt == 11 || sp_cnt == 18) {

                supernatural.setBackgroundResource(R.drawable.sup_img11);


            } if (sp_cnt == 12 || sp_cnt == 17) {

                supernatural.setBackgroundResource(R.drawable.sup_img12);


            } if (sp_cnt == 13 || sp_cnt == 16) {

                supernatural.setBackgroundResource(R.drawable.sup_img13);


            } if (sp_cnt == 14 || sp_cnt == 15) {

                supernatural.setBackgroundResource(R.drawable.sup_img14);


            }
        }
        else {

               // Any value of 28 or more shows sup_img15.
               supernatural.setBackgroundResource(R.drawable.sup_img15);

        }



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.backbtn, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        if (item.getItemId() == android.R.id.home) {
            // Any other item is ignored but still reported as handled by returning true.
            finish();
        }

        return true;
   }

}

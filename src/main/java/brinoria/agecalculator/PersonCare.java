/*
 * Shows a full-screen page with one of six pictures picked from the stored "lucky" integer, and an
 * action bar tinted from the stored "ap_themes" value. All of this is set once in onCreate. The
 * menu's home item only closes the page.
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

public class PersonCare extends AppCompatActivity {
    SharedPreference sp=new SharedPreference();
    SharedPreference1 sp1=new SharedPreference1();
    ImageView personcare;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_care);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        personcare=(ImageView)findViewById(R.id.personcare);

        getSupportActionBar().setTitle("Crazy Calculator");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        // Each branch reads "ap_themes" from storage again. An empty value and "#2f4e00" both use
        // theme8. The last four tested values leave the action bar unchanged, the same as a value
        // that matches nothing.
        if (sp1.getString(this, "ap_themes").equals("")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
        } else if (sp1.getString(this, "ap_themes").equals("#553500")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme10)));
        } else if (sp1.getString(this, "ap_themes").equals("#421e46")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme9)));
        } else if (sp1.getString(this, "ap_themes").equals("#2f4e00")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
        }else if (sp1.getString(PersonCare.this, "ap_themes").equals("#6d000a")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme7)));
        }else if (sp1.getString(PersonCare.this, "ap_themes").equals("#3f142c")){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme6)));
        }else if (sp1.getString(PersonCare.this, "ap_themes").equals("#673AB7")){

        } else if (sp1.getString(PersonCare.this, "ap_themes").equals("#E91E63")){

        } else if (sp1.getString(PersonCare.this, "ap_themes").equals("#000000")){

        } else if (sp1.getString(PersonCare.this, "ap_themes").equals("#616161")){

        }

        // Read once, at creation; a later change to the stored value is not picked up until the
        // activity is created again.
        int lucky=sp.getInt(PersonCare.this,"lucky");

        // The groups in this else-if chain share no value, so the order of the tests does not
        // change the result. Values outside the five groups fall to percar_img6: 8, 15, 16, 18,
        // 20, anything above 27 and any negative number. For example, lucky 8 shows percar_img6
        // while 9 shows percar_img2. Because of this final else, every value sets a background
        // here, unlike the 0 to 27 bound used by Pastcharacter and QuoteActivity.
        if(lucky==0|| lucky==1 || lucky==27 || lucky==17|| lucky==19){
            personcare.setBackgroundResource(R.drawable.percar_img1);
        }
        else if(lucky==2 || lucky==26 || lucky==10|| lucky==9){
            personcare.setBackgroundResource(R.drawable.percar_img2);
        }
        else if(lucky==3 || lucky==25 || lucky==11|| lucky==21|| lucky==7){
            personcare.setBackgroundResource(R.drawable.percar_img3);
        }
        else if(lucky==4 || lucky==24 || lucky==12|| lucky==14|| lucky==6){
            personcare.setBackgroundResource(R.drawable.percar_img4);
        }
        else if(lucky==5|| lucky==23 || lucky==13|| lucky==22) {
            personcare.setBackgroundResource(R.drawable.percar_img5);
        }
        else{
            personcare.setBackgroundResource(R.drawable.percar_img6);
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.backbtn, menu);

        return true;
    }

    /**
     * Every item is reported as handled by returning true; only the up arrow, delivered as
     * android.R.id.home, finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}

/*
 * Shows a number from 1 to 10 that is drawn at random at most once per calendar day and kept
 * across launches. onCreate compares today's year, month and day with the date saved beside the
 * number in SharedPreference1, draws and saves a new number when they differ, then reads the saved
 * number back to fill the number view and to pick one of ten title and description pairs. onResume
 * calls Opening_Activity.load_add for the inner ad container and reveals the outer layout only if
 * that container is visible.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Random;

public class Gods_grace extends AppCompatActivity{
SharedPreference1 sp1 = new SharedPreference1();

TextView lucky;
TextView num_des,num_des_txt;


Animation moving,rotating;


int n;
	/**
	 * min and max bound the draw inclusively, because the draw uses max - min + 1 as the count of
	 * possible values.
	 */
	int min=1;
	int max=10;
	Random r1 = new Random();
	/**
	 * Month values come from Calendar.MONTH, which counts from 0, but they are only compared with
	 * values saved by this same code, so the offset never shows.
	 */
	int cur_year,cur_month,cur_year1,cur_month1,curday,curday1;
	RelativeLayout ads_lay;
	LinearLayout ads_lay1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.god_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

ads_lay=(RelativeLayout)findViewById(R.id.ads_lay);
		ads_lay1=(LinearLayout)findViewById(R.id.ads_lay1);

		getSupportActionBar().setTitle("Welcome to Newborn Day");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

getSupportActionBar().setHomeButtonEnabled(false);

		num_des = (TextView)findViewById(R.id.lucky_des);
		num_des_txt = (TextView)findViewById(R.id.lucky_des_txt);
	        
		// Color
		getSupportActionBar()
		.setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.theme8)));

Calendar now = Calendar.getInstance();

	     cur_year = now.get(Calendar.YEAR);
	     cur_month = now.get(Calendar.MONTH);
	     curday = now.get(Calendar.DAY_OF_MONTH);
	     
	     // First launch: pick a number and remember the day it was picked
	     if(sp1.getInt(this, "daily_once3")==0){
	    		// nextInt(10) yields 0 to 9, so adding min gives 1 to 10; a draw of 6 becomes 7.
	    		// Saving today's date with it means the date check below finds a match and does
	    		// not draw again.
	    		n = r1.nextInt(max - min + 1) + min;

	    			cur_year1 = cur_year;
	    			cur_month1 = cur_month;
	    			curday1 = curday;
	    			
	    			sp1.putInt(this, "curmonth3", cur_month1);
	    			sp1.putInt(this, "curday3", curday1);
	    			sp1.putInt(this, "curyear3", cur_year1);
	    			sp1.putInt(this, "god", n);
	    			// Once "daily_once3" is 1 this branch never runs again, and later days rely
	    			// only on the date comparison.
	    			sp1.putInt(this, "daily_once3", 1);
	    			

	    	} 
	     // A new day: pick a new number
	     if((cur_year!=sp1.getInt(this, "curyear3")) || (cur_month!=sp1.getInt(this, "curmonth3")) || (curday!=sp1.getInt(this, "curday3"))){
	    	 
	 		// A difference in any one of year, month or day triggers a new draw, so a clock moved
	 		// backwards also draws again.
	 		n = r1.nextInt(max - min + 1) + min;
				sp1.putInt(this, "curmonth3", cur_month);
    			sp1.putInt(this, "curday3", curday);
    			sp1.putInt(this, "curyear3", cur_year);
    			sp1.putInt(this, "god", n);

	     }
	     
	     
		
		
		 lucky = (TextView) findViewById(R.id.luckynum);
		 TextView txt = (TextView) findViewById(R.id.lucky_txt);

		 Typeface face=Typeface.createFromAsset(getAssets(), "angrybirds.ttf");
		 Typeface face1=Typeface.createFromAsset(getAssets(), "digital.ttf");
		 
		 txt.setTypeface(face);
		 lucky.setTypeface(face1);
		
		 // The number and the texts come from the saved "god" value, not from n, so on a relaunch
		 // the same day, when n is never assigned, the earlier draw is shown.
		 lucky.setText(sp1.getInt(this, "god")+"");
		
		 // Each branch sets a title in num_des_txt and a description in num_des; a saved value
		 // outside 1 to 10 matches no branch and leaves both views as the layout set them.
		 if(sp1.getInt(this, "god")==1){
			
			 num_des_txt.setText("The primal force");
			 num_des.setText("Individualistic and independent, showing leadership and drive");
			 
		 }else if(sp1.getInt(this, "god")==2){
			 
    		 num_des.setText("Sensitive, tactful, diplomatic and cooperative");
    		 num_des_txt.setText("The All Knowing");
    		 
		 }else if(sp1.getInt(this, "god")==3){
			 
    		 num_des.setText("3s are imaginative, expressive communicators and artists");
    		 num_des_txt.setText("The Creative Child");
    		
		 }else if(sp1.getInt(this, "god")==4){
			 
    		 num_des.setText("4s are disciplined, strong, stable, pragmatic, down-to-earth, reliable, dependable, hard-working," +
    				" patriotic and trustworthy!");
    		 num_des_txt.setText("The Salt of the Earth");
    		
		 }else if(sp1.getInt(this, "god")==5){
			 
    		 num_des.setText("5s are energetic, adventurous, daring and freedom-loving");
    		 num_des_txt.setText("A Dynamic Force");
    		 
		 }else if(sp1.getInt(this, "god")==6){
			 
    		 num_des.setText("6s are responsible, loving, self-sacrificing, protective, sympathetic and compassionate");
    		 num_des_txt.setText("The Caretaker");
    		 
		 }else if(sp1.getInt(this, "god")==7){
			 
    		 num_des.setText("7 isn't just a lucky number. It's also spiritual, intelligent and displays much inner wisdom.");
    		 num_des_txt.setText("The Seeker");
    		 
		 }else if(sp1.getInt(this, "god")==8){
			 		 
    		 num_des.setText("8s are authoritative, business-minded leaders");
    		 num_des_txt.setText("Balance and Power");
    		 
		 }else if(sp1.getInt(this, "god")==9){
			 
    		 num_des.setText("9s are helpful, compassionate, aristocratic, sophisticated, charitable, generous, humanitarian and romantic");
    		 num_des_txt.setText("Global Awareness"); 
    		
		 }else if(sp1.getInt(this, "god")==10){
			 
    		 num_des.setText("A Master number, the 10 is the most intuitive of all numbers");
    		 num_des_txt.setText("The Most Intuitive");
    		
		 }	 
		 
}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.backbtn, menu);
		return true;
	}
	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
	 // Only the action bar home item closes the activity, yet every item is reported as handled by
	 // returning true.
	 if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
		}
	@Override
	protected void onResume() {
		super.onResume();
		Opening_Activity.load_add(getApplicationContext(), ads_lay1);
		// This check runs on each resume, so the outer layout becomes visible once the inner one
		// is, and nothing here hides it again.
		if(ads_lay1.getVisibility() == View.VISIBLE) {
			ads_lay.setVisibility(View.VISIBLE);
		}

	}
}

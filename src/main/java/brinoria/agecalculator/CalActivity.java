/*
 * Displays an age or anniversary screen for one date received through intent extras. It shows the
 * elapsed years, months and days, totals in larger and smaller units, the months and days left
 * until the next occurrence, and the weekdays of up to five upcoming occurrences. onCreate does
 * all the computing in one pass. It must read bday, bmonth and byear before the digit sums near
 * its end divide them, while the bday1, bmonth1 and byear1 copies keep the date as received for
 * the database and preferences. Saving goes through the yes button or the delayed autosave: each
 * checks the SQLite table birthlist for a duplicate, calls insert, then sets one 07:00 alarm per
 * stored row. Sharing runs from the menu through GalleryPermissionFun, which asks for storage
 * permission on newer platforms before share writes a snapshot of one layout to a file and offers
 * it to other apps.
 */
package brinoria.agecalculator;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.StringTokenizer;

public class CalActivity extends AppCompatActivity {
    /**
     * Labels filled in onCreate. Each upcmgN_txt shows a dd-mm-yyyy date and the matching upcmgN
     * shows its weekday name, for up to five upcoming occurrences.
     */
    TextView today,years, months, days, age_txt, currentdate_txt, birthdate_txt, birthdate, currentdate,
            years_txt, name_txt,
            month_txt, days_txt, years_ext,
            weeks_ext, months_ext, year_res, month_res, week_res, day_res, hrs_res, min_res, sec_res,
            millisec_res, hours_ext,
            days_ext, min_ext, sec_ext, msec_ext, birday_nxt, birmon_nxt, next_txt, birthday,
            upcmg1_txt, upcmg2_txt, upcmg3_txt, upcmg4_txt, upcmg5_txt
            ,upcmg1, upcmg2, upcmg3, upcmg4, upcmg5;
    /**
     * bday, bmonth and byear start as the received date (month 1-based) but are divided by ten in
     * the digit-sum step at the end of onCreate. The bday1, bmonth1 and byear1 copies keep the
     * received values for queries, inserts and preferences. nxt_day and nxt_mon hold the countdown
     * to the next occurrence.
     */
    int byear, bmonth, bday, year_int, month_int, day_int, monthcalc,bday1,bmonth1,byear1
            ,nxt_day,nxt_mon;
    /**
     * rege carries the age as "years/months/days" text, and reyear, remonth and reday are its
     * three tokens. event is either "Birthday Date" or "Anniversary Date" and becomes part of
     * every saved row and every duplicate query.
     */
    String rege, reyear, remonth, reday,username,gender,event;

    /**
     * Age totals in units, all derived from millcalc by successive integer division, so each value
     * is truncated.
     */
    long millcalc, seccalc, mincalc, hrcalc, daycalc, weekcalc;
    ImageView ageaniv,photo2;
    /**
     * Indexed with Calendar.DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 through Saturday
     * as 7, which maps onto positions 0 to 6 here.
     */
    String[] day_of_week = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    /**
     * Digit sums of the birth year, month and day; their total is stored under the preference key
     * "lucky".
     */
    int sum3=0,sum1=0,sum2=0,sum;
    Button calculator,yes,no;
    /**
     * layout_bg holds a colour string that Color.parseColor must accept, such as "#cceb9d".
     */
    String layout_bg,t;
    Animation bounce,shake;
    RelativeLayout cal_mainlay,rel_lay,rel_lay2,ext_lay,upcmg_lay,disp_lay,list_lay,share_lay;
    LinearLayout ads_lay1,fab_lay;
    RelativeLayout ads_lay;
    /**
     * Opened in onCreate and shared by the yes handler, autosave and insert, which all read or
     * write the birthlist table.
     */
    SQLiteDatabase myDB;
    Typeface riffic;
    FloatingActionButton crazycal;
    /**
     * sp stores keys such as occasion, gender, the z-prefixed entry fields, hair and lucky; sp1
     * stores autosave, T, permission, ap_themes and thbg1. onBackPressed clears sp's store.
     */
    SharedPreference sp= new SharedPreference();
    SharedPreference1 sp1 =new SharedPreference1();
    /**
     * Used here only for the current-date text shown in currentdate.
     */
    AgeCalculation age = new AgeCalculation();
    Bitmap bmp;
    InterstitialAd interstitialAd;
    View v;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cal);
        // Requests a full-screen window so the status bar is hidden while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Opens the private database named "myDB", creating it when absent; the birthlist table is
        // expected to exist with id, name, gender, event, year, month, day and photo columns.
        myDB=openOrCreateDatabase("myDB",MODE_PRIVATE,null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        cal_mainlay=(RelativeLayout)findViewById(R.id.cal_mainlay);
        rel_lay=(RelativeLayout)findViewById(R.id.rel_lay);
        calculator=(Button)findViewById(R.id.btn_crazy);
        rel_lay2=(RelativeLayout)findViewById(R.id.rel_lay2);
        ext_lay=(RelativeLayout)findViewById(R.id.ext_lay);
        upcmg_lay=(RelativeLayout)findViewById(R.id.upcmg_lay);
        fab_lay=(LinearLayout)findViewById(R.id.fab_lay);
        list_lay=(RelativeLayout)findViewById(R.id.list_lay);
        disp_lay=(RelativeLayout)findViewById(R.id.disp_lay);
        share_lay=(RelativeLayout)findViewById(R.id.share_lay1);

        riffic = Typeface.createFromAsset(getAssets(), "RifficFree-Bold.ttf");

        ageaniv = (ImageView) findViewById(R.id.image_ageaniv);
        next_txt = (TextView) findViewById(R.id.next_txt);

        today = (TextView) findViewById(R.id.currentday);
        birmon_nxt = (TextView) findViewById(R.id.months_nxt);
        birday_nxt = (TextView) findViewById(R.id.days_nxt);
        birthday = (TextView) findViewById(R.id.birthday);
        photo2=(ImageView)findViewById(R.id.photo);
        name_txt=(TextView)findViewById(R.id.name);
        name_txt.setTypeface(riffic);
        crazycal = (FloatingActionButton) findViewById(R.id.fab);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        currentdate_txt = (TextView) findViewById(R.id.currdate_txt);
        birthdate_txt = (TextView) findViewById(R.id.birth_txt);
        age_txt = (TextView) findViewById(R.id.age_txt);
        birthdate = (TextView) findViewById(R.id.birthdate);
        currentdate = (TextView) findViewById(R.id.currentdate);
        years_txt = (TextView) findViewById(R.id.year_txt);
        month_txt = (TextView) findViewById(R.id.months_txt);
        days_txt = (TextView) findViewById(R.id.day_txt);

        years = (TextView) findViewById(R.id.years);
        months = (TextView) findViewById(R.id.months);
        days = (TextView) findViewById(R.id.days);
        yes=(Button)findViewById(R.id.yes);
        no=(Button)findViewById(R.id.no);

        // The interstitial is loaded here so it may be ready when the user leaves by the home
        // button or the back key; both paths show it only if isLoaded reports true.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest ad=new AdRequest.Builder().build();
        interstitialAd.loadAd(ad);


        // Expects name, day, month, year and rage extras. Day, month and year are each read twice
        // because the first set is consumed by the digit-sum step, while the second set must stay
        // intact for saving. Without a bundle the ints stay 0 and the strings stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            username = b.getString("name");
            bday = b.getInt("day");
            bday1 = b.getInt("day");
            bmonth = b.getInt("month");
            bmonth1 = b.getInt("month");
            byear = b.getInt("year");
            byear1 = b.getInt("year");
            rege = b.getString("rage");
        }

        // The occasion flag picks the event label. That label is written to the row and compared
        // exactly in the duplicate query, so a birthday and an anniversary with the same name and
        // date are different rows.
        if(sp.getBoolean(this,"occasion"))
        {
            event="Birthday Date";
        }
        else
        {
            event="Anniversary Date";
        }


        // The photo comes from MainFragment's static bitmap when one is set; otherwise the bundled
        // icon is shown. insert later encodes the same static bitmap, not this view's image.
        if(MainFragment.mybmp==null)
        {
            Bitmap bmp= BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
            photo2.setImageBitmap(bmp);
        }
        else
            photo2.setImageBitmap(MainFragment.mybmp);

        // Stores the entry's name and received date under z-prefixed keys, using the unmodified
        // copies so the values match what insert writes.
        sp.putString(this, "zname",username);
        sp.putInt(this, "zyear", byear1);
        sp.putInt(this, "zmonth",bmonth1 );
        sp.putInt(this, "zday", bday1);

        // When autosave is enabled the save prompt is hidden at once, because the delayed runnable
        // below performs the save without asking.
        if(sp1.getInt(getApplicationContext(),"autosave") == 1){
            list_lay.setVisibility(View.GONE);
        }

        // Declining hides the prompt and saves nothing.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list_lay.setVisibility(View.GONE);
            }
        });

        // Saves the entry. It first looks for an existing row with the same name, date and event.
        // With no match it inserts the row and reschedules alarms for every row. With a match it
        // asks in a dialog whether to add the entry again.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values go in as bind arguments, each converted to text. COLLATE NOCASE applies
                // to the name comparison only, so "Anna" and "ANNA" count as the same name, while
                // year, month, day and event must match exactly.
                Cursor c=myDB.rawQuery("select * from birthlist where name=? collate nocase and year=? and month=? and day=? and event=?",
                        new String[]{String.valueOf(username), String.valueOf(byear1), String.valueOf(bmonth1), String.valueOf(bday1), String.valueOf(event)});
                if (c.getCount()==0) {

                    insert();

                    // Calendar.MONTH is 0-based, so the comparisons below use cmonth + 1 against
                    // the 1-based month stored in each row.
                    Calendar cal = Calendar.getInstance();
                    int cyear = cal.get(Calendar.YEAR);
                    int cmonth = cal.get(Calendar.MONTH);
                    int cday = cal.get(Calendar.DAY_OF_MONTH);
                    Cursor c1 = myDB.rawQuery("select * from birthlist", null);

                    // Every row, not only the new one, gets an alarm at 07:00:00 on its next
                    // occurrence. A later month this year, or the same month with a later day,
                    // stays in the current year; anything else, including today itself, moves to
                    // next year. For example, with today 10 March, a row for 15 March fires this
                    // year and a row for 10 March fires next year.
                    if (c1.getCount() != 0) {
                        for (int i = 0; i < c1.getCount(); i++) {
                            c1.moveToPosition(i);
                            // The row id serves as both the PendingIntent request code and the
                            // "req" extra. Each row therefore owns one PendingIntent, and
                            // re-setting it with FLAG_UPDATE_CURRENT replaces that row's earlier
                            // alarm instead of adding a second one when this loop runs again after
                            // each insert.
                            int id = c1.getInt(c1.getColumnIndex("id"));
                            int month = c1.getInt(c1.getColumnIndex("month"));
                            int day = c1.getInt(c1.getColumnIndex("day"));
                            // The single cal instance is reused for every row. Each branch sets
                            // year, month, day, hour, minute and second again, so no value from
                            // the previous row carries over in those fields.
                            if ((cmonth + 1) < month) {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                            } else if ((cmonth + 1) == month && cday < day) {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                            } else {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear + 1);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                            }


                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent intent = new Intent(CalActivity.this, MyReceiver.class);
                            intent.putExtra("req", id);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CalActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

                        }
                    }
                    // Closes only the full-table cursor; the duplicate-check cursor c is closed
                    // after both branches at the end of the handler.
                    c1.close();

                }
                else {

                    list_lay.setVisibility(View.GONE);
                    // Duplicate path. The prompt is hidden first. Confirming inserts a second
                    // identical row and reschedules every alarm exactly as the no-duplicate path
                    // does; declining just closes the dialog.
                    final Dialog d=new Dialog(CalActivity.this,R.style.Base_Theme_AppCompat_Dialog_Alert);
                    d.setContentView(R.layout.delete_list_dialog);
                    TextView t=(TextView)d.findViewById(R.id.txt_del);
                    if(event.equals("Birthday Date"))
                    {
                        t.setText("The Entered Name and Date of Birth already exists. Do you want to save it as new one?");
                    }
                    else
                    {
                        t.setText("The Entered Name and Anniversary Date already exists. Do you want to save it as new one?");
                    }
                    Button yes=(Button)d.findViewById(R.id.yes_del);
                    Button no=(Button)d.findViewById(R.id.no_del);
                    RelativeLayout yesno_rel=(RelativeLayout)d.findViewById(R.id.yesno_rel);
                    // An empty ap_themes value means the default theme, which gets the fixed
                    // button drawables; otherwise the dialog layout's own styling is left as is.
                    if(sp1.getString(CalActivity.this,"ap_themes").equals(""))
                    {
                        yesno_rel.setBackgroundResource(R.drawable.button8);
                        yes.setBackgroundResource(R.drawable.button3);
                        no.setBackgroundResource(R.drawable.button3);
                    }
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // insert shows its own success dialog, so confirming here can leave
                            // that dialog open after this one is dismissed.
                            insert();

                            Calendar cal = Calendar.getInstance();
                            int cyear = cal.get(Calendar.YEAR);
                            int cmonth = cal.get(Calendar.MONTH);
                            int cday = cal.get(Calendar.DAY_OF_MONTH);
                            Cursor c = myDB.rawQuery("select * from birthlist", null);

                            for (int i = 0; i < c.getCount(); i++) {
                                c.moveToPosition(i);
                                int id = c.getInt(c.getColumnIndex("id"));
                                int month = c.getInt(c.getColumnIndex("month"));
                                int day = c.getInt(c.getColumnIndex("day"));
                                if((cmonth+1)<month){
                                    cal.set(Calendar.MONTH,(month-1));
                                    cal.set(Calendar.YEAR,cyear);
                                    cal.set(Calendar.DAY_OF_MONTH,day);
                                    cal.set(Calendar.HOUR_OF_DAY,7);
                                    cal.set(Calendar.MINUTE,0);
                                    cal.set(Calendar.SECOND,0);
                                }
                                else if(((cmonth+1)==month) && (cday<day)){
                                    cal.set(Calendar.MONTH,(month-1));
                                    cal.set(Calendar.YEAR,cyear);
                                    cal.set(Calendar.DAY_OF_MONTH,day);
                                    cal.set(Calendar.HOUR_OF_DAY,7);
                                    cal.set(Calendar.MINUTE,0);
                                    cal.set(Calendar.SECOND,0);
                                }
                                else{
                                    cal.set(Calendar.MONTH, (month - 1));
                                    cal.set(Calendar.YEAR, cyear + 1);
                                    cal.set(Calendar.DAY_OF_MONTH,day);
                                    cal.set(Calendar.HOUR_OF_DAY,7);
                                    cal.set(Calendar.MINUTE,0);
                                    cal.set(Calendar.SECOND,0);
                                }

                                AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                                Intent intent = new Intent(CalActivity.this, MyReceiver.class);
                                intent.putExtra("req",id);
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(CalActivity.this,id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

                                am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                            }
                            c.close();
                            d.dismiss();
                        }
                    });

                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });

                    d.show();
                }
                c.close();
            }
        });


        // After 3000 ms the autosave flag is read again, so a change to it made within that delay
        // is what counts. When the flag is 1, autosave runs the same duplicate check, insert and
        // rescheduling as the yes button, with no click needed.
        final Handler ha=new Handler();
        ha.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(sp1.getInt(getApplicationContext(),"autosave")==1) {
                    autosave();
                }

            }
        },3000);

        TextView upcmg_txt = (TextView) findViewById(R.id.upcmg_txt);
        upcmg1_txt = (TextView) findViewById(R.id.upcmg1_txt);
        upcmg2_txt = (TextView) findViewById(R.id.upcmg2_txt);
        upcmg3_txt = (TextView) findViewById(R.id.upcmg3_txt);
        upcmg4_txt = (TextView) findViewById(R.id.upcmg4_txt);
        upcmg5_txt = (TextView) findViewById(R.id.upcmg5_txt);
        upcmg1 = (TextView) findViewById(R.id.upcmg1);
        upcmg2 = (TextView) findViewById(R.id.upcmg2);
        upcmg3 = (TextView) findViewById(R.id.upcmg3);
        upcmg4 = (TextView) findViewById(R.id.upcmg4);
        upcmg5 = (TextView) findViewById(R.id.upcmg5);

        bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);

        // Birthday mode shows age labels, the crazy calculator button with its pulsing zoom and
        // the shaking floating button group; anniversary mode hides both and swaps the texts and
        // the image.
        if (sp.getBoolean(this, "occasion")) {
            birthdate_txt.setText("Birth Date");
            age_txt.setText("Age");
            upcmg_txt.setText("Upcoming Birthday");
            fab_lay.setVisibility(View.VISIBLE);
            next_txt.setText("Next Birthday");
            calculator.setVisibility(View.VISIBLE);
            ageaniv.setImageResource(R.drawable.age);
            calculator.startAnimation(zoomAnim());
            fab_lay.startAnimation(shake);
        }
        else{
            birthdate_txt.setText("Anniversary Date");
            age_txt.setText("Anniversary");
            fab_lay.setVisibility(View.INVISIBLE);
            calculator.setVisibility(View.GONE);
            upcmg_txt.setText("Upcoming Anniversary");
            next_txt.setText("Next Anniversary");
            ageaniv.setImageResource(R.drawable.anniversary);
        }
        // The gender preference maps true to "Male" and false to "Female"; the result is only used
        // as the gender column in insert.
        if (sp.getBoolean(this, "gender"))
        {
            gender="Male";
        }
        else{
            gender="Female";
        }

        years_ext = (TextView) findViewById(R.id.years_ext);
        months_ext = (TextView) findViewById(R.id.months_ext);
        currentdate.setText(age.getCurrentDate());
        weeks_ext = (TextView) findViewById(R.id.weeks_ext);
        hours_ext = (TextView) findViewById(R.id.hours_ext);
        days_ext = (TextView) findViewById(R.id.days_ext);
        min_ext = (TextView) findViewById(R.id.minutes_ext);
        sec_ext = (TextView) findViewById(R.id.seconds_ext);
        msec_ext = (TextView) findViewById(R.id.milliseconds_ext);

        year_res = (TextView) findViewById(R.id.year_res);
        month_res = (TextView) findViewById(R.id.month_res);
        day_res = (TextView) findViewById(R.id.day_res);

        week_res = (TextView) findViewById(R.id.week_res);
        hrs_res = (TextView) findViewById(R.id.hour_res);
        min_res = (TextView) findViewById(R.id.min_res);
        sec_res = (TextView) findViewById(R.id.sec_res);
        millisec_res = (TextView) findViewById(R.id.mill_res);
        // Both the button and the floating action button set "hair" to 1 before opening
        // CrazyCalculator, so the two entry points leave the same preference state.
        calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CalActivity.this, CrazyCalculator.class);
                sp.putInt(CalActivity.this, "hair", 1);
                startActivity(in);

            }
        });

        crazycal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(CalActivity.this, CrazyCalculator.class);
                sp.putInt(CalActivity.this, "hair", 1);
                startActivity(in);
            }
        });


        // An empty thbg1 falls back to the default green. Any stored value must be a format
        // Color.parseColor accepts, or it throws IllegalArgumentException.
        if (sp1.getString(this,"thbg1").equals("")) {
            layout_bg = "#cceb9d";
        }
        else
        {
            layout_bg=sp1.getString(this,"thbg1");
        }
        cal_mainlay.setBackgroundColor(Color.parseColor(layout_bg));

        // Default theme only: fixed action bar colour, button backgrounds for each panel, and
        // black or brown text. Custom themes keep the layout's styling.
        if(sp1.getString(this,"ap_themes").equals(""))
        {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

            name_txt.setBackgroundResource(R.drawable.button3);
            rel_lay.setBackgroundResource(R.drawable.button3);
            rel_lay2.setBackgroundResource(R.drawable.button3);
            ext_lay.setBackgroundResource(R.drawable.button3);
            upcmg_lay.setBackgroundResource(R.drawable.button3);

            yes.setBackgroundResource(R.drawable.button3);
            no.setBackgroundResource(R.drawable.button3);

            currentdate_txt.setTextColor(Color.parseColor("#000000"));
            birthdate_txt.setTextColor(Color.parseColor("#000000"));
            today.setTextColor(Color.parseColor("#000000"));
            birthday.setTextColor(Color.parseColor("#000000"));
            currentdate.setTextColor(Color.parseColor("#805715"));

            birthdate.setTextColor(Color.parseColor("#805715"));

        }

        // cal2 holds the birth date in its own year; its weekday is shown next to the birth date.
        Calendar cal2=Calendar.getInstance();
        cal2.set(Calendar.DAY_OF_MONTH,bday);
        cal2.set(Calendar.MONTH,bmonth-1);
        cal2.set(Calendar.YEAR,byear);

        // Today's parts, with month converted to 1-based so it compares directly with bmonth in
        // the countdown and upcoming-date logic.
        Calendar cal22=Calendar.getInstance();
        int year=cal22.get(Calendar.YEAR);
        int month=cal22.get(Calendar.MONTH)+1;
        int day=cal22.get(Calendar.DAY_OF_MONTH);


        // c is rebuilt from today's parts to look up today's weekday name for the today label.
        Calendar c=Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month-1);
        c.set(Calendar.DAY_OF_MONTH,day);

        String str=day_of_week[c.get(Calendar.DAY_OF_WEEK) -1];
        today.setText("("+str+")");

       // Counts months and days until the next birthday from today's month and day. When the day
       // has to borrow, the current month counts as 31 days for months 1, 3, 5, 7, 8, 10 and 12,
       // as 28 or 29 for February and as 30 days otherwise. The four branches cover every
       // month/day combination.
       if(bmonth>=month && bday>=day)
        {
            // Example: today 10 January, birthday 15 May gives 4 months and 5 days; on the day
            // itself both values are 0.
            nxt_mon=bmonth-month;
            nxt_day=bday-day;

        }
        else if(bmonth>month && bday<day)
        {
            // Example: today 20 January, birthday 5 March gives 2 months and -15 days. January
            // adds 31, giving 16, and one month is borrowed, leaving 1 month and 16 days.
            nxt_mon=bmonth-month;
            nxt_day=bday-day;
            if(month==1 || month==3 || month==5 || month==7 || month==8 || month==10 || month==12) {
                nxt_day=nxt_day+31;
            }
            else
            {
                // cal22 is today, so this takes the current month's real length, for example 30
                // for April or 28/29 for February.
                nxt_day=nxt_day+cal22.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
                nxt_mon = nxt_mon - 1;
        }
       else if(bmonth<month && bday>=day) {
            // The birthday month has passed this year, so twelve is added. Example: today 10
            // August, birthday 15 March gives -5 + 12 = 7 months and 5 days.
            nxt_mon = bmonth - month;
            nxt_mon = nxt_mon + 12;
            nxt_day=bday-day;
        }
        else if(bmonth<=month && bday<day) {
            // Also covers the same month with an earlier day. Example: today 20 March, birthday 5
            // March gives 0 + 12 = 12 months. March borrows 31 days, so -15 becomes 16, and one
            // month is dropped, giving 11 months and 16 days.
            nxt_mon = bmonth - month;
            nxt_mon = nxt_mon + 12;
            nxt_day=bday-day;
            if(month==1 || month==3 || month==5 || month==7 || month==8 || month==10 || month==12) {
                nxt_day=nxt_day+31;
            }
            else
            {
                nxt_day=nxt_day+cal22.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
                nxt_mon = nxt_mon - 1;
            }
        // pad turns single digits into two characters, so 7 days shows as "07".
        birday_nxt.setText(""+pad(nxt_day));
        birmon_nxt.setText(""+pad(nxt_mon));


        // cal3 to cal8 each start as the birth day and month in the current year; the non-leap
        // branch below then gives them consecutive years from this year to five years ahead.
        Calendar cal3=Calendar.getInstance();
        cal3.set(Calendar.DAY_OF_MONTH,bday);
        cal3.set(Calendar.MONTH,bmonth-1);
        Calendar cal4=Calendar.getInstance();
        cal4.set(Calendar.DAY_OF_MONTH,bday);
        cal4.set(Calendar.MONTH,bmonth-1);
        Calendar cal5=Calendar.getInstance();
        cal5.set(Calendar.DAY_OF_MONTH,bday);
        cal5.set(Calendar.MONTH,bmonth-1);
        Calendar cal6=Calendar.getInstance();
        cal6.set(Calendar.DAY_OF_MONTH,bday);
        cal6.set(Calendar.MONTH,bmonth-1);
        Calendar cal7=Calendar.getInstance();
        cal7.set(Calendar.DAY_OF_MONTH,bday);
        cal7.set(Calendar.MONTH,bmonth-1);
        Calendar cal8=Calendar.getInstance();
        cal8.set(Calendar.DAY_OF_MONTH,bday);
        cal8.set(Calendar.MONTH,bmonth-1);
       // 29 February only recurs in years divisible by four
       if((bday==29) && (bmonth==2)) {
           birthday.setText("(" + day_of_week[cal2.get(Calendar.DAY_OF_WEEK) - 1] + ")");

           // Only one of the next four years is divisible by four, so upcmg1 and upcmg2 are
           // written once: for that year and for four years later. The search starts at next year,
           // or this year while the date is still ahead, and upcmg3 to upcmg5 are not set in this
           // branch.
           for(int i=1;i<5;i++) {
               Calendar calendar = Calendar.getInstance();
               cal7.set(Calendar.DAY_OF_MONTH, bday);
               cal7.set(Calendar.MONTH, bmonth - 1);
               int cyear = calendar.get(Calendar.YEAR);
               // Subtracting one while the date is still ahead this year makes i = 1 test the
               // current year. Example: with current year Y where Y mod 4 is 2 and 29 February
               // already passed, i runs over Y+1 to Y+4, and only Y+2 is divisible by four.
               int ayear=cyear+i-(month<bmonth || (month==bmonth && day<bday) ? 1 : 0);
               if(((ayear)%4)==0) {

                   calendar.set(Calendar.DAY_OF_MONTH, bday);
                   calendar.set(Calendar.MONTH, bmonth - 1);
                   calendar.set(Calendar.YEAR, ayear);
                   upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (ayear));
                   String str41 = day_of_week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                   upcmg1.setText("" + str41);

                   // cal4 already holds day 29 of February. Setting a year four later gives the
                   // weekday of the following 29 February, which upcmg2 shows.
                   cal4.set(Calendar.YEAR, ayear + 4);
                   upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (ayear + 4));
                   String str42 = day_of_week[cal4.get(Calendar.DAY_OF_WEEK) - 1];
                   upcmg2.setText("" + str42);
               }
           }

       }
       else {

           // Six calendars cover this year through five years ahead. Which five are shown depends
           // on whether this year's occurrence is still ahead.
           cal3.set(Calendar.YEAR, year);
           cal4.set(Calendar.YEAR, year + 1);
           cal5.set(Calendar.YEAR, year + 2);
           cal6.set(Calendar.YEAR, year + 3);
           cal7.set(Calendar.YEAR, year + 4);
           cal8.set(Calendar.YEAR, year + 5);
           // Birthday month still ahead: the list starts this year and runs from year to year + 4,
           // using cal3 to cal7.
           if (month<bmonth) {
               String str11 = day_of_week[cal7.get(Calendar.DAY_OF_WEEK) - 1];
               // str, earlier the today label, now takes the birth date's weekday for the birthday
               // label.
               str = day_of_week[cal2.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year));
               String str31 = day_of_week[cal3.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg1.setText("" + str31);
               String str32 = day_of_week[cal4.get(Calendar.DAY_OF_WEEK) - 1];
               String str33 = day_of_week[cal5.get(Calendar.DAY_OF_WEEK) - 1];
               String str34 = day_of_week[cal6.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg2.setText("" + str32);
               upcmg3.setText("" + str33);
               upcmg4.setText("" + str34);
               upcmg5.setText("" + str11);
               birthday.setText("(" + str + ")");
               upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 1));
               upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 2));
               upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 3));
               upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 4));
           }
           else if(month==bmonth && day<bday){
               String str11 = day_of_week[cal7.get(Calendar.DAY_OF_WEEK) - 1];
               str = day_of_week[cal2.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year));
               String str31 = day_of_week[cal3.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg1.setText("" + str31);
               String str32 = day_of_week[cal4.get(Calendar.DAY_OF_WEEK) - 1];
               String str33 = day_of_week[cal5.get(Calendar.DAY_OF_WEEK) - 1];
               String str34 = day_of_week[cal6.get(Calendar.DAY_OF_WEEK) - 1];
               upcmg2.setText("" + str32);
               upcmg3.setText("" + str33);
               upcmg4.setText("" + str34);
               upcmg5.setText("" + str11);
               birthday.setText("(" + str + ")");
               upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 1));
               upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 2));
               upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 3));
               upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 4));

           }
           else {
               String str11 = day_of_week[cal7.get(Calendar.DAY_OF_WEEK) - 1];
               str = day_of_week[cal2.get(Calendar.DAY_OF_WEEK) - 1];
               String str32 = day_of_week[cal4.get(Calendar.DAY_OF_WEEK) - 1];
               String str33 = day_of_week[cal5.get(Calendar.DAY_OF_WEEK) - 1];
               String str34 = day_of_week[cal6.get(Calendar.DAY_OF_WEEK) - 1];

               String str35 = day_of_week[cal8.get(Calendar.DAY_OF_WEEK) - 1];

               upcmg1.setText("" + str32);
               upcmg2.setText("" + str33);
               upcmg3.setText("" + str34);
               upcmg4.setText("" + str11);
               upcmg5.setText("" + str35);
               birthday.setText("(" + str + ")");
               upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 1));
               upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 2));
               upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 3));
               upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 4));
               upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (year + 5));

           }

       }

        // rege must contain exactly the year, month and day parts separated by "/", such as
        // "20/3/10". Fewer tokens make nextToken throw NoSuchElementException, and non-numeric
        // parts make the parseInt calls below throw NumberFormatException.
        StringTokenizer token = new StringTokenizer(rege, "/");
        reyear = token.nextToken();
        remonth = token.nextToken();
        reday = token.nextToken();

        name_txt.setText(username);
        birthdate.setText(pad(bday) + "-" + pad(bmonth) + "-" + byear);
        year_int = Integer.parseInt(reyear);
        month_int = Integer.parseInt(remonth);
        day_int = Integer.parseInt(reday);

        // Converts the year/month/day age into one span in milliseconds. A year counts as
        // 31,556,952,000 ms (365.2425 days), a month as 2,629,746,000 ms (30.436875 days) and a
        // day as 86,400,000 ms. The constants exceed int, so the L suffix keeps every product in
        // long. For example, 20 y 3 m 10 d gives 631,139,040,000 + 7,889,238,000 + 864,000,000 =
        // 639,892,278,000 ms.
        millcalc = (year_int * 31556952000L) + (month_int * 2629746000L) + (day_int * 86400000L);
        // Each unit divides the already truncated value above it. The 639,892,278,000 ms example
        // gives 639,892,278 s, 10,664,871 min, 177,747 h, 7,406 days and 1,058 weeks.
        seccalc = millcalc / 1000L;
        mincalc = seccalc / 60L;
        hrcalc = mincalc / 60L;
        daycalc = (hrcalc ) / 24L;
        weekcalc = daycalc / 7L;
        // Months are counted exactly from the year and month parts, unlike the millisecond-based
        // totals. For example, 20 y 3 m gives 20 * 12 + 3 = 243.
        monthcalc = (year_int * 12) + month_int;

        year_res.setText("" + year_int);
        month_res.setText("" + monthcalc);
        week_res.setText("" + weekcalc);
        day_res.setText("" + daycalc);
        hrs_res.setText("" + hrcalc);
        min_res.setText("" + mincalc);
        sec_res.setText("" + seccalc);
        millisec_res.setText("" + millcalc);

        years.setText("" + pad(year_int));
        months.setText("" + pad(month_int));
        days.setText("" + pad(day_int));

        years.startAnimation(bounce);
        months.startAnimation(bounce);
        days.startAnimation(bounce);

        // Each block runs at most once, so only the last digit of each value is added. Example:
        // 15-08-1994 gives 4 + 8 + 5 = 17. These divisions change bday, bmonth and byear, so every
        // earlier use of them must stay above this point.
        if(byear>0)
        {
            sum3=sum3+(byear%10);
            byear=byear/10;
        }
        if(bmonth>0)
        {
            sum1=sum1+(bmonth%10);
            bmonth=bmonth/10;
        }
        if(bday>0)
        {
            sum2=sum2+(bday%10);
            bday=bday/10;
        }

        sum=sum1+sum2+sum3;
        // The total is written under "lucky" so it outlives this screen.
        sp.putInt(CalActivity.this, "lucky", sum);


        // A finished upward scroll hides the floating button and a downward one brings it back;
        // the other callbacks do nothing.
        ObservableScrollView mScrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        mScrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int i, boolean b, boolean b1) {
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                if (scrollState == ScrollState.UP) {
                    slideOutFab(crazycal);
                } else if (scrollState == ScrollState.DOWN) {
                    slideInFab(crazycal);
                }
            }
        });
    }

    public void slideInFab(FloatingActionButton mFab) {

        // The cast assumes the button's parent gives it margin layout params; the bottom margin is
        // part of the hidden offset.
        ViewGroup.MarginLayoutParams fab = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();

        // The button is only brought back when it sits exactly at the hidden offset left by
        // slideOutFab. Otherwise the method returns, so repeated down-scroll events while it is
        // visible or still moving start no new animation.
        float fabMargin = mFab.getHeight() + fab.bottomMargin;
        if (mFab.getTranslationY() != fabMargin) {
            return;
        }
        // Visibility is restored before the 200 ms slide back to translation 0, because
        // slideOutFab leaves the button invisible.
        mFab.setVisibility(View.VISIBLE);
        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                })
                .start();
    }


    /**
     * Runs only from the resting position 0. The button slides down by its height plus bottom
     * margin, which is the value slideInFab checks for, and then becomes invisible when the
     * animation ends.
     */
    public void slideOutFab(final FloatingActionButton mFab) {

        ViewGroup.MarginLayoutParams fab = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        if (mFab.getTranslationY() != 0) {
            return;
        }
        mFab.animate()
                .setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(mFab.getHeight() + fab.bottomMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFab.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Writes one birthlist row from the received date copies, gender, event and photo. It does not
     * schedule alarms; every caller reschedules them after this returns.
     */
    public void insert(){
        ContentValues c=new ContentValues();
        c.put("name",username);
        c.put("gender",gender);
        c.put("event",event);
        c.put("year",byear1);
        c.put("month",bmonth1);
        c.put("day",bday1);

        // The photo column holds the static bitmap as Base64 text of its PNG bytes, or an empty
        // string when no bitmap is set. PNG ignores the quality argument because it is lossless.
        if(MainFragment.mybmp!=null) {
            Bitmap bmp = MainFragment.mybmp;

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] arr1 = byteArrayOutputStream.toByteArray();
            String s = Base64.encodeToString(arr1, Base64.DEFAULT);
            c.put("photo", s);
        }
        else
        {
            c.put("photo", "");
        }

        myDB.insert("birthlist",null,c);
        // Success dialog. It cannot be cancelled, so only its button closes it. It appears only
        // while preference T is 0, and pressing the button sets T to 1, so later saves no longer
        // show it.
        final Dialog d2 = new Dialog(CalActivity.this, R.style.DialogTheme);

        d2.setContentView(R.layout.auto_save);
        d2.setCancelable(false);
        final RelativeLayout rel_alert = (RelativeLayout) d2.findViewById(R.id.rel_alert);
        final TextView alldel = (TextView) d2.findViewById(R.id.all_del);
        final Button yes_del = (Button) d2.findViewById(R.id.yes_del);
        final CheckBox auto_save = (CheckBox) d2.findViewById(R.id.auto_save_cb);
        alldel.setText("Saved Successfully! Go to the list tab to view the Birthday/Anniversary details.\n\nBy Default Notification Reminder is in Enable mode. If you want to disable it go to settings.");

        // Each toggle of the checkbox writes autosave as 1 or 0 immediately. This decides whether
        // the next opening of this screen hides the prompt and saves on its own.
        auto_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (auto_save.isChecked()) {
                    sp1.putInt(getApplicationContext(), "autosave", 1);
                }
                if (!auto_save.isChecked()) {
                    sp1.putInt(getApplicationContext(), "autosave", 0);
                }
            }
        });


        yes_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sp1.putInt(CalActivity.this, "T",1);
                if (auto_save.isChecked()) {
                    sp1.putInt(getApplicationContext(), "autosave", 1);
                }
                d2.dismiss();
            }
        });

        if (sp1.getInt(CalActivity.this, "T") == 0) {
            d2.show();
        }

        // The save prompt is hidden after every insert, whichever path called it.
        list_lay.setVisibility(View.GONE);
    }

    /**
     * Two-digit formatting for dates and counts: values of 10 or more are returned unchanged, and
     * values below 10 get a leading zero, for example 7 becomes "07".
     */
    public String pad(int c){
        if (c>=10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share goes through the permission check first. Home shows the interstitial when one is
        // loaded and finishes in either case. Every item, handled or not, returns true.
        switch(item.getItemId()){
            case R.id.share:
                GalleryPermissionFun();
                break;
            case android.R.id.home:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    finish();
                } else {
                    finish();
                }
        }
        return true;
    }

    /**
     * Clears everything stored through sp, including the z-prefixed entry fields and lucky, before
     * the default back handling and finish.
     */
    @Override
    public void onBackPressed(){
        sp.clearSharedPreference(this);
        super.onBackPressed();
        finish();

    }

    /**
     * Performs the same save as the yes button, without a click, after first hiding the prompt.
     * The duplicate-check cursor is closed before the full-table query in the new-row path and
     * before the dialog in the duplicate path.
     */
    public void autosave()
    {

            list_lay.setVisibility(View.GONE);
            Cursor c = myDB.rawQuery("select * from birthlist where name=? collate nocase and year=? and month=? and day=? and event=?",
                    new String[]{String.valueOf(username), String.valueOf(byear1), String.valueOf(bmonth1), String.valueOf(bday1), String.valueOf(event)});
            if (c.getCount() == 0) {
                insert();

                Calendar cal = Calendar.getInstance();
                int cyear = cal.get(Calendar.YEAR);
                int cmonth = cal.get(Calendar.MONTH);
                int cday = cal.get(Calendar.DAY_OF_MONTH);

                c.close();
                Cursor c1 = myDB.rawQuery("select * from birthlist", null);
                for (int i = 0; i < c1.getCount(); i++) {
                    c1.moveToPosition(i);
                    int id = c1.getInt(c1.getColumnIndex("id"));
                    int month = c1.getInt(c1.getColumnIndex("month"));
                    int day = c1.getInt(c1.getColumnIndex("day"));
                    // Same scheduling rule as the yes button: 07:00:00 on the next occurrence,
                    // with today itself moving to next year, and one alarm per row id so
                    // rescheduling replaces earlier ones.
                    if ((cmonth + 1) < month) {
                        cal.set(Calendar.MONTH, (month - 1));
                        cal.set(Calendar.YEAR, cyear);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        cal.set(Calendar.HOUR_OF_DAY, 7);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                    } else if ((cmonth + 1) == month && cday < day) {
                        cal.set(Calendar.MONTH, (month - 1));
                        cal.set(Calendar.YEAR, cyear);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                        cal.set(Calendar.HOUR_OF_DAY, 7);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                    } else {
                        cal.set(Calendar.MONTH, (month - 1));
                        cal.set(Calendar.YEAR, cyear + 1);
                        cal.set(Calendar.HOUR_OF_DAY, 7);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.DAY_OF_MONTH, day);
                    }


                    AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                    Intent intent = new Intent(CalActivity.this, MyReceiver.class);
                    intent.putExtra("req", id);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(CalActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                }
                c1.close();

            } else {
                c.close();

                list_lay.setVisibility(View.GONE);
                // On a duplicate, autosave still asks before adding another identical row.
                final Dialog d = new Dialog(CalActivity.this, R.style.Base_Theme_AppCompat_Dialog_Alert);
                d.setContentView(R.layout.delete_list_dialog);
                TextView t = (TextView) d.findViewById(R.id.txt_del);
                if (event.equals("Birthday Date")) {
                    t.setText("The Entered Name and Date of Birth already exists. Do you want to save it as new one?");
                } else {
                    t.setText("The Entered Name and Anniversary Date already exists. Do you want to save it as new one?");
                }
                Button yes = (Button) d.findViewById(R.id.yes_del);
                Button no = (Button) d.findViewById(R.id.no_del);
                RelativeLayout yesno_rel = (RelativeLayout) d.findViewById(R.id.yesno_rel);
                if (sp1.getString(CalActivity.this, "ap_themes").equals("")) {
                    yesno_rel.setBackgroundResource(R.drawable.button8);
                    yes.setBackgroundResource(R.drawable.button3);
                    no.setBackgroundResource(R.drawable.button3);
                }
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        insert();

                        Calendar cal = Calendar.getInstance();
                        int cyear = cal.get(Calendar.YEAR);
                        int cmonth = cal.get(Calendar.MONTH);
                        int cday = cal.get(Calendar.DAY_OF_MONTH);
                        Cursor c = myDB.rawQuery("select * from birthlist", null);

                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToPosition(i);
                            int id = c.getInt(c.getColumnIndex("id"));
                            int month = c.getInt(c.getColumnIndex("month"));
                            int day = c.getInt(c.getColumnIndex("day"));
                            if ((cmonth + 1) < month) {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                            } else if (((cmonth + 1) == month) && (cday < day)) {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                            } else {
                                cal.set(Calendar.MONTH, (month - 1));
                                cal.set(Calendar.YEAR, cyear + 1);
                                cal.set(Calendar.DAY_OF_MONTH, day);
                                cal.set(Calendar.HOUR_OF_DAY, 7);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);
                            }

                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            Intent intent = new Intent(CalActivity.this, MyReceiver.class);
                            intent.putExtra("req", id);
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(CalActivity.this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                        }
                        c.close();
                        d.dismiss();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        d.dismiss();
                    }
                });

                d.show();
            }
        }


    /**
     * Builds a pulse for the calculator button. It scales from 90% to 83% around the view's centre
     * over 500 ms and reverses endlessly.
     */
    public Animation zoomAnim(){
        ScaleAnimation zoom = new ScaleAnimation(0.9f, 0.83f, 0.9f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoom.setInterpolator(new AccelerateDecelerateInterpolator());
        zoom.setDuration(500);
        zoom.setRepeatCount(Animation.INFINITE);
        zoom.setRepeatMode(Animation.REVERSE);
        return zoom;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After the helper call, the outer ad container is shown when the inner one has become
        // visible; otherwise the outer one keeps its layout visibility.
        Navigation.load_addFromMain(CalActivity.this,ads_lay1);
        if(ads_lay1.getVisibility()==View.VISIBLE)
        {
            ads_lay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. It shows a loaded interstitial, then finishes, and
        // returns true so the default key handling is skipped. Other keys keep the default
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                finish();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void share()
    {

        // The layout must already be measured. A zero width or height makes createScaledBitmap
        // throw, and the resulting bitmap has the same size as the drawing cache.
        share_lay.setDrawingCacheEnabled(true);
        share_lay.buildDrawingCache();

        int height=share_lay.getHeight();
        int width = share_lay.getWidth();
        Bitmap bmp = Bitmap.createScaledBitmap(share_lay.getDrawingCache(), width, height, false);

        // The image goes to a fixed folder on external storage, and any earlier file with the same
        // name is deleted first, so each share replaces the last image.
        String path= Environment.getExternalStorageDirectory().toString();
        File folder=new File(path+"/NAgeCalculator/share_image_age");
        folder.mkdirs();
        File saved=new File(folder,"age_calculator.jpg");
        if (saved.exists())
            saved.delete();

        try{
            FileOutputStream out=new FileOutputStream(saved);

            // JPEG at quality 90. The stream is flushed and closed before the file is offered, so
            // receiving apps read a complete file.
            bmp.compress(Bitmap.CompressFormat.JPEG,90,out);
            out.flush();
            out.close();
            if(saved.exists()){
                Uri uri1= Uri.fromFile(saved);
                // The send intent carries the file Uri as its stream and a promotional text, and a
                // chooser lets the user pick the target app. Any failure while writing or sending
                // is printed and nothing is shared.
                Intent s=new Intent();
                s.setAction(Intent.ACTION_SEND);
                s.setType("image/*");
                s.putExtra(Intent.EXTRA_STREAM,uri1);
                s.putExtra(Intent.EXTRA_TEXT,"Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\nClick the below link to download this app:\n\nhttps://app.example/download");
                startActivity(Intent.createChooser(s,"Share Card Using"));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void GalleryPermissionFun() {

        // Below API 23 the permission is granted at install, so share runs directly. From API 23
        // it runs directly only when write access is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                final Dialog dialog = new Dialog(CalActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                // Permission value 2 is written by onRequestPermissionsResult when the request was
                // denied and no rationale should be shown. In that case a new request would not
                // show a prompt, so the dialog sends the user to the app's settings page instead.
                if (sp1.getInt(getApplicationContext(), "permission") == 2)
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                else
                    txt.setText("To share the Content/Images,Please grant the following permission");

                TextView permission_ok = (TextView) dialog.findViewById(R.id.permission_ok);
                permission_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                            final Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            // Request code 154 must match the case in onRequestPermissionsResult.
                            // A grant only records the state; the user taps share again to send.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                share();
            }
        } else
            share();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Stores the outcome under "permission": 1 means granted, 2 means denied with no rationale
        // to show, and 0 means denied but askable again. An empty result array stores nothing.
        switch (requestCode) {
            case 154:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getApplicationContext(), "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        sp1.putInt(getApplicationContext(), "permission", 2);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        sp1.putInt(getApplicationContext(), "permission", 0);
                    }
                }
                break;
        }
    }
}

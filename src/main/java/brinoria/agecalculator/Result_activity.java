/*
 * Shows one saved birthday or anniversary. onCreate reads the name, date, precomputed age string
 * and record id from the launching intent, and loads the event type, gender and photo for that id
 * from the birthlist table of the myDB database. It then fills every view once: the age from years
 * down to milliseconds, the months and days until the next occurrence, the next five occurrences
 * with their weekdays, and a digit-sum lucky number, several of which are also written to
 * SharedPreference. The options menu's share item goes through GalleryPermissionFun, which checks
 * storage write permission on API 23 and later before share() saves the card as an image;
 * onRequestPermissionsResult only records the user's answer in SharedPreference1. Scroll gestures
 * hide and show the floating button through slideOutFab and slideInFab.
 */
package brinoria.agecalculator;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.StringTokenizer;

public class Result_activity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed there, together with cursor, once the record row has been
     * read; neither is used after onCreate returns.
     */
    SQLiteDatabase db;
    Cursor cursor;
    /**
     * rege is the age text from the intent in the form years/months/days, which onCreate splits
     * into reyear, remonth and reday.
     */
    String username, rege, reyear, remonth, reday;
    TextView name_txt, years_txt, month_txt, days, years_ext, months_ext, week_res;
    TextView weeks_ext, hours_ext, days_ext, min_ext, sec_ext, msec_ext, days_txt, months, today, currentdate, birthdate, birmon_nxt, birday_nxt;
    TextView year_res, birthdate_txt, currentdate_txt, age_txt, month_res, day_res, hrs_res, min_res, sec_res, upcmg1_txt, upcmg2_txt, upcmg3_txt, upcmg4_txt, upcmg5_txt, next_txt, birthday;
    TextView millisec_res, upcmg1, upcmg2, upcmg3, upcmg4, upcmg5, years;
    /**
     * Lengths derived from millcalc, each truncated from the next smaller unit; monthcalc is
     * counted separately from the year and month values.
     */
    long millcalc, seccalc, mincalc, hrcalc, daycalc, weekcalc;
    /**
     * sum is the lucky number, the total of sum1, sum2 and sum3 computed in onCreate.
     */
    int monthcalc, sum = 0;
    Button crazycal;
    String event, event2, id1;
    ImageView photo2, ageaniv;
    FloatingActionButton crazy_fab;
    Animation shake;
    AgeCalculation age = new AgeCalculation();
    /**
     * bday, bmonth and byear start as the stored date but are divided by 10 in the lucky number
     * step, so after it they no longer hold the date; the click listeners read the unchanged
     * copies bday1, bmonth1 and byear1 instead.
     */
    int bday, bmonth, year_int, month_int, day_int, byear, nxt_mon, nxt_day;
    int bday1, bmonth1, byear1, sum1 = 0, sum2 = 0, sum3 = 0;
    byte[] photoBytes;
    Bitmap image2;
    /**
     * Indexed with Calendar.DAY_OF_WEEK minus 1, because Calendar numbers SUNDAY as 1 through
     * SATURDAY as 7, so index 0 is SUNDAY.
     */
    String day_of_week[] = {"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
    String gender;
    /**
     * sp receives img_str1, gender, lucky and the CrazyCalculator keys; sp1 below supplies the
     * theme keys thbg1 and ap_themes and stores the permission state.
     */
    SharedPreference sp = new SharedPreference();
    RelativeLayout res_share, resmain_lay, rel_lay, rel_lay2, ext_lay, upcmg_lay;
    LinearLayout ads_lay1, fab_lay;
    RelativeLayout ads_lay;
    String layout_bg;
    SharedPreference1 sp1 = new SharedPreference1();
    /**
     * Set to res_share by share() and used only there.
     */
    View v;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_activity);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        resmain_lay = (RelativeLayout) findViewById(R.id.res_mainlay);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        rel_lay = (RelativeLayout) findViewById(R.id.rel_lay);
        rel_lay2 = (RelativeLayout) findViewById(R.id.rel_lay2);
        ext_lay = (RelativeLayout) findViewById(R.id.ext_lay);
        upcmg_lay = (RelativeLayout) findViewById(R.id.upcmg_lay);
        // Same database that holds the birthlist table queried below; MODE_PRIVATE limits it to
        // this app.
        db = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        next_txt = (TextView) findViewById(R.id.next_txt);
        today = (TextView) findViewById(R.id.currentday);
        res_share = (RelativeLayout) findViewById(R.id.res_share);
        ageaniv = (ImageView) findViewById(R.id.image_ageaniv);
        birmon_nxt = (TextView) findViewById(R.id.months_nxt);
        birday_nxt = (TextView) findViewById(R.id.days_nxt);
        birthday = (TextView) findViewById(R.id.birthday);
        photo2 = (ImageView) findViewById(R.id.photo);
        name_txt = (TextView) findViewById(R.id.name);
        crazycal = (Button) findViewById(R.id.btn_crazy);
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
        crazy_fab = (FloatingActionButton) findViewById(R.id.fab);
        fab_lay = (LinearLayout) findViewById(R.id.fab_lay);

        // An empty stored thbg1 selects the built-in background colour; any stored value is used
        // as the colour string.
        if (sp1.getString(Result_activity.this, "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(Result_activity.this, "thbg1");
        }

        // Color.parseColor throws IllegalArgumentException for a string it can't parse, so thbg1
        // must hold a colour in a form it accepts.
        resmain_lay.setBackgroundColor(Color.parseColor(layout_bg));

        // The default drawables and text colours are applied only when ap_themes is empty; with a
        // stored theme the layout keeps its own styling.
        if (sp1.getString(Result_activity.this, "ap_themes").equals("")) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));
            name_txt.setBackgroundResource(R.drawable.button3);
            rel_lay.setBackgroundResource(R.drawable.button3);
            rel_lay2.setBackgroundResource(R.drawable.button3);
            ext_lay.setBackgroundResource(R.drawable.button3);
            upcmg_lay.setBackgroundResource(R.drawable.button3);
            currentdate_txt.setTextColor(Color.parseColor("#000000"));
            birthdate_txt.setTextColor(Color.parseColor("#000000"));
            today.setTextColor(Color.parseColor("#000000"));
            birthday.setTextColor(Color.parseColor("#000000"));
            currentdate.setTextColor(Color.parseColor("#805715"));
            birthdate.setTextColor(Color.parseColor("#805715"));
        }

        // Day, month and year are each read twice: the first copies are changed by the lucky
        // number step, while the second copies keep the date for the CrazyCalculator listeners.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            username = extras.getString("name2");
            bday = extras.getInt("day2");
            bday1 = extras.getInt("day2");
            bmonth = extras.getInt("month2");
            bmonth1 = extras.getInt("month2");
            byear = extras.getInt("year2");
            byear1 = extras.getInt("year2");
            rege = extras.getString("rage2");
            id1 = extras.getString("id2");
            // The record for id1 must exist, because the reads below assume moveToFirst placed the
            // cursor on its row.
            cursor = db.rawQuery("select * from birthlist where id=?", new String[]{String.valueOf(id1)});
            cursor.moveToFirst();
            event2 = cursor.getString(cursor.getColumnIndex("event"));
            gender = cursor.getString(cursor.getColumnIndex("gender"));

            // The photo column holds Base64 text. The decoded bytes are re-encoded with
            // Base64.DEFAULT and stored as img_str1 before being shown; a null column, or any
            // exception such as invalid Base64, shows photo_icon instead.
            try {
                if (cursor.getString(cursor.getColumnIndex("photo")) != null) {
                    photoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("photo")), Base64.DEFAULT);
                    String image = Base64.encodeToString(photoBytes, Base64.DEFAULT);
                    sp.putString(getApplicationContext(), "img_str1", image);
                    image2 = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                    photo2.setImageBitmap(image2);
                } else {
                    image2 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                    photo2.setImageBitmap(image2);
                }
            } catch (Exception e1) {
                image2 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
                photo2.setImageBitmap(image2);
            }
        }

        // Runs after the extras block and reads the same cursor, so the activity must be started
        // with extras; an empty photo column also falls back to photo_icon, replacing any bitmap
        // set above.
        if ("".equals(cursor.getString(cursor.getColumnIndex("photo")))) {
            image2 = BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon);
            photo2.setImageBitmap(image2);
        }
        // Both are closed here, so nothing later in the activity can read the record again.
        cursor.close();
        db.close();

        shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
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

        // Only the exact text "Birthday Date" selects the birthday labels, the pulsing button and
        // the shaking floating button; any other event value gets the anniversary labels and hides
        // the floating button layout.
        if (event2.equals("Birthday Date")) {
            event = "Birthday Date";
            age_txt.setText("Age");
            upcmg_txt.setText("Upcoming Birthday");
            next_txt.setText("Next Birthday");
            ageaniv.setImageResource(R.drawable.age);
            birthdate_txt.setText("Birth Date");
            crazycal.setVisibility(View.VISIBLE);
            crazy_fab.setVisibility(View.VISIBLE);
            crazycal.startAnimation(zoomAnim());
            fab_lay.startAnimation(shake);
            fab_lay.setVisibility(View.VISIBLE);
        } else {
            event = "Anniversary Date";
            age_txt.setText("Anniversary");
            upcmg_txt.setText("Upcoming Anniversary");
            next_txt.setText("Next Anniversary");
            ageaniv.setImageResource(R.drawable.anniversary);
            birthdate_txt.setText("Anniversary Date");
            fab_lay.setVisibility(View.INVISIBLE);
        }
        // Any gender value other than exactly "Male" is stored as false.
        if (gender.equals("Male")) {
            sp.putBoolean(getApplicationContext(), "gender", true);
        } else {
            sp.putBoolean(getApplicationContext(), "gender", false);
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

        // birthCalendar is the real birth date, keeping the current time of day, and is used only
        // for the weekday shown in brackets next to the birth date.
        Calendar birthCalendar = Calendar.getInstance();
        birthCalendar.set(Calendar.DATE, bday);
        birthCalendar.set(Calendar.MONTH, bmonth - 1);
        birthCalendar.set(Calendar.YEAR, byear);

        Calendar calander = Calendar.getInstance();
        int cYear = calander.get(Calendar.YEAR);
        // Calendar.MONTH is 0 based, so one is added to make cMonth 1 to 12 and comparable with
        // bmonth from the intent.
        int cMonth = calander.get(Calendar.MONTH) + 1;
        int cDay = calander.get(Calendar.DAY_OF_MONTH);

        // Rebuilds today from its parts only to read today's weekday for the heading.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.YEAR, cYear);
        calendar1.set(Calendar.MONTH, cMonth - 1);
        calendar1.set(Calendar.DATE, cDay);

        String day = day_of_week[calendar1.get(Calendar.DAY_OF_WEEK) - 1];
        today.setText("(" + day + ")");

        // The time to the next occurrence compares month and day separately in four cases that
        // together cover every pair. The same month and day gives 0 months 0 days. Today day 10 of
        // month 8 with the date on day 15 of month 2 hits the third case: 2 - 8 + 12 = 6 months
        // and 5 days. Today day 20 of month 5 with the date on day 10 of month 5 hits the fourth:
        // 12 months, then 21 days and 11 months after the borrow.
        if (bmonth >= cMonth && bday >= cDay) {
            nxt_mon = bmonth - cMonth;
            nxt_day = bday - cDay;
        } else if (bmonth > cMonth && bday < cDay) {
            nxt_mon = bmonth - cMonth;
            nxt_day = bday - cDay;
            // A negative day difference borrows one month, counted as 31 days for months 1, 3, 5,
            // 7, 8, 10 and 12, as 30 for the other months and as 28 or 29 for February. For
            // example, today 20 March and date 10 June: 3 months, -10 + 31 = 21 days, then the
            // borrow gives 2 months 21 days.
            if (cMonth == 1 || cMonth == 3 || cMonth == 5 || cMonth == 7 || cMonth == 8 || cMonth == 10 || cMonth == 12) {
                nxt_day = nxt_day + 31;
            } else {
                nxt_day = nxt_day + calander.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            nxt_mon--;
        } else if (bmonth < cMonth && bday >= cDay) {
            nxt_mon = bmonth - cMonth;
            nxt_mon += 12;
            nxt_day = bday - cDay;
        } else if (bmonth <= cMonth && bday < cDay) {
            nxt_mon = bmonth - cMonth;
            nxt_mon += 12;
            nxt_day = bday - cDay;
            if (cMonth == 1 || cMonth == 3 || cMonth == 5 || cMonth == 7 || cMonth == 8 || cMonth == 10 || cMonth == 12) {
                nxt_day = nxt_day + 31;
            } else {
                nxt_day = nxt_day + calander.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            nxt_mon--;
        }
        birday_nxt.setText("" + pad(nxt_day));
        birmon_nxt.setText("" + pad(nxt_mon));

        // Each calendar gets the stored day and month now and its year later. Calendar defers
        // recomputing fields until a get, so setting DATE before MONTH and YEAR still resolves to
        // that day, and the weekdays are read only after all three are set.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, bday);
        calendar.set(Calendar.MONTH, bmonth - 1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.DATE, bday);
        calendar2.set(Calendar.MONTH, bmonth - 1);

        Calendar calendar3 = Calendar.getInstance();
        calendar3.set(Calendar.DATE, bday);
        calendar3.set(Calendar.MONTH, bmonth - 1);

        Calendar calendar4 = Calendar.getInstance();
        calendar4.set(Calendar.DATE, bday);
        calendar4.set(Calendar.MONTH, bmonth - 1);

        Calendar calendar6 = Calendar.getInstance();
        calendar6.set(Calendar.DATE, bday);
        calendar6.set(Calendar.MONTH, bmonth - 1);

        Calendar calendar5 = Calendar.getInstance();
        calendar5.set(Calendar.DATE, bday);
        calendar5.set(Calendar.MONTH, bmonth - 1);
        // A 29 February date only recurs in leap years
        if (bday == 29 && bmonth == 2) {
            int x = 0;
            // Checks the next four years, starting with the current one while the date is still
            // ahead. Exactly one of four consecutive years is divisible by 4, so only one pass
            // matches. It fills upcmg1 with that year and upcmg2 with the year four later, and the
            // other three rows are left untouched.
            birthday.setText("(" + day_of_week[birthCalendar.get(Calendar.DAY_OF_WEEK) - 1] + ")");
            for (int i = 1; i < 5; i++) {
                String day3;
                Calendar c = Calendar.getInstance();
                calendar5.set(Calendar.DATE, bday);
                calendar5.set(Calendar.MONTH, bmonth - 1);
                // The subtraction makes i = 1 test the current year while day 29 of month 2 is
                // still ahead, and next year otherwise. For example, in a year divisible by 4
                // before that day, the first pass matches it, so upcmg1 shows that year and upcmg2
                // the year four later.
                int year = c.get(Calendar.YEAR) + i - (cMonth < bmonth || (cMonth == bmonth && cDay < bday) ? 1 : 0);
                if (year % 4 == 0) {
                    c.set(Calendar.DATE, bday);
                    c.set(Calendar.MONTH, bmonth - 1);
                    c.set(Calendar.YEAR, year);
                    upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + year);
                    day3 = day_of_week[c.get(Calendar.DAY_OF_WEEK) - 1];
                    upcmg1.setText("" + day3);
                    x = year + 4;
                    calendar2.set(Calendar.YEAR, x);
                    upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + x);
                    String day4 = day_of_week[calendar2.get(Calendar.DAY_OF_WEEK) - 1];
                    upcmg2.setText("" + day4);
                }
            }
        } else {
            // The year offsets run from cYear to cYear+5 in the order calendar, calendar2,
            // calendar3, calendar4, calendar5, calendar6, so calendar5 is cYear+4 and calendar6 is
            // cYear+5.
            calendar.set(Calendar.YEAR, cYear);
            calendar2.set(Calendar.YEAR, cYear + 1);
            calendar3.set(Calendar.YEAR, cYear + 2);
            calendar4.set(Calendar.YEAR, cYear + 3);
            calendar5.set(Calendar.YEAR, cYear + 4);
            calendar6.set(Calendar.YEAR, cYear + 5);

            // When the date is still ahead this year, the five rows run from cYear to cYear+4,
            // with weekdays from calendar through calendar5; the next branch covers the same case
            // within the current month.
            if (cMonth < bmonth) {
                String day5 = day_of_week[calendar5.get(Calendar.DAY_OF_WEEK) - 1];
                String day6 = day_of_week[birthCalendar.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + cYear);
                String day4 = day_of_week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg1.setText("" + day4);
                String day1 = day_of_week[calendar2.get(Calendar.DAY_OF_WEEK) - 1];
                String day2 = day_of_week[calendar3.get(Calendar.DAY_OF_WEEK) - 1];
                String day3 = day_of_week[calendar4.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg2.setText("" + day1);
                upcmg3.setText("" + day2);
                upcmg4.setText("" + day3);
                upcmg5.setText("" + day5);
                birthday.setText("(" + day6 + ")");
                upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 1));
                upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 2));
                upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 3));
                upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 4));
            } else if (cMonth == bmonth && cDay < bday) {
                String day5 = day_of_week[calendar5.get(Calendar.DAY_OF_WEEK) - 1];
                String day6 = day_of_week[birthCalendar.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + cYear);
                String day4 = day_of_week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg1.setText("" + day4);
                String day1 = day_of_week[calendar2.get(Calendar.DAY_OF_WEEK) - 1];
                String day2 = day_of_week[calendar3.get(Calendar.DAY_OF_WEEK) - 1];
                String day3 = day_of_week[calendar4.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg2.setText("" + day1);
                upcmg3.setText("" + day2);
                upcmg4.setText("" + day3);
                upcmg5.setText("" + day5);
                birthday.setText("(" + day6 + ")");
                upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 1));
                upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 2));
                upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 3));
                upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 4));
            } else {
                // On the day itself or after it, the rows start next year and run from cYear+1 to
                // cYear+5, reading calendar2 through calendar6. That is why upcmg4 takes day7 from
                // calendar5 and upcmg5 takes day12 from calendar6.
                String day7 = day_of_week[calendar5.get(Calendar.DAY_OF_WEEK) - 1];
                String day8 = day_of_week[birthCalendar.get(Calendar.DAY_OF_WEEK) - 1];
                String day9 = day_of_week[calendar2.get(Calendar.DAY_OF_WEEK) - 1];
                String day10 = day_of_week[calendar3.get(Calendar.DAY_OF_WEEK) - 1];
                String day11 = day_of_week[calendar4.get(Calendar.DAY_OF_WEEK) - 1];
                String day12 = day_of_week[calendar6.get(Calendar.DAY_OF_WEEK) - 1];
                upcmg1.setText("" + day9);
                upcmg2.setText("" + day10);
                upcmg3.setText("" + day11);
                upcmg4.setText("" + day7);
                upcmg5.setText("" + day12);
                birthday.setText("(" + day8 + ")");
                upcmg1_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 1));
                upcmg2_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 2));
                upcmg3_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 3));
                upcmg4_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 4));
                upcmg5_txt.setText(pad(bday) + "-" + pad(bmonth) + "-" + (cYear + 5));
            }
        }
        // rege must hold three slash-separated numbers in the order years, months, days; with
        // fewer tokens nextToken throws NoSuchElementException, and a non-number fails in parseInt
        // below.
        StringTokenizer st = new StringTokenizer(rege, "/");
        reyear = st.nextToken();
        remonth = st.nextToken();
        reday = st.nextToken();

        name_txt.setText(username);
        birthdate.setText(pad(bday) + "-" + pad(bmonth) + "-" + byear);

        year_int = Integer.parseInt(reyear);
        month_int = Integer.parseInt(remonth);
        // A month count of 12 or more is folded into one extra year with 0 months, so 4/12/3
        // becomes 5 years 0 months 3 days; the day count is left as it is.
        if (month_int > 11) {
            year_int++;
            month_int = 0;
        }
        day_int = Integer.parseInt(reday);

        // Converts the age to milliseconds with fixed lengths: 365.2425 days per year
        // (31556952000), a twelfth of that per month (2629746000) and 1 day (86400000). The L
        // suffix keeps the products in long. For example, 1 y 2 m 3 d gives 31556952000 +
        // 5259492000 + 259200000 = 37075644000 ms.
        millcalc = year_int * 31556952000L + month_int * 2629746000L + day_int * 86400000L;

        // Each unit is truncated from the previous one, so 37075644000 ms gives 37075644 s, 617927
        // min, 10298 h, 429 days and 61 weeks.
        seccalc = millcalc / 1000;
        mincalc = seccalc / 60;
        hrcalc = mincalc / 60;
        daycalc = hrcalc / 24;
        weekcalc = daycalc / 7;
        // Whole months only, so 1 year 2 months gives 14 and the days are ignored.
        monthcalc = year_int * 12 + month_int;

        year_res.setText("" + year_int);
        month_res.setText("" + monthcalc);
        week_res.setText("" + weekcalc);
        day_res.setText("" + daycalc);
        hrs_res.setText("" + hrcalc);
        min_res.setText("" + mincalc);
        sec_res.setText("" + seccalc);
        millisec_res.setText("" + millcalc);
        // pad keeps the summary at two digits, so 7 shows as 07 and 23 as 23.
        years.setText("" + pad(year_int));
        months.setText("" + pad(month_int));
        days.setText("" + pad(day_int));

        // Lucky number: sum of the last digits of the birth year, month and day
        int m;
        // Each test takes only the last digit, once, with no loop: birth year 1987, month 6 and
        // day 14 give 7 + 6 + 4 = 17, and leave byear, bmonth and bday as 198, 0 and 1.
        if (byear > 0) {
            m = byear % 10;
            sum3 += m;
            byear = byear / 10;
        }
        if (bmonth > 0) {
            m = bmonth % 10;
            sum1 += m;
            bmonth = bmonth / 10;
        }
        if (bday > 0) {
            m = bday % 10;
            sum2 += m;
            bday = bday / 10;
        }
        sum = sum1 + sum2 + sum3;
        sp.putInt(Result_activity.this, "lucky", sum);
        // Writes hair, zname, zyear, zmonth and zday to sp, using the unchanged copies bday1,
        // bmonth1 and byear1, before starting CrazyCalculator. The floating button's listener
        // below is identical, so a change to one belongs in the other.
        crazycal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Result_activity.this, "hair", 2);
                sp.putString(Result_activity.this, "zname", username);
                sp.putInt(Result_activity.this, "zyear", byear1);
                sp.putInt(Result_activity.this, "zmonth", bmonth1);
                sp.putInt(Result_activity.this, "zday", bday1);
                Intent in = new Intent(Result_activity.this, CrazyCalculator.class);
                startActivity(in);
            }
        });

        crazy_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.putInt(Result_activity.this, "hair", 2);
                sp.putString(Result_activity.this, "zname", username);
                sp.putInt(Result_activity.this, "zyear", byear1);
                sp.putInt(Result_activity.this, "zmonth", bmonth1);
                sp.putInt(Result_activity.this, "zday", bday1);
                Intent in = new Intent(Result_activity.this, CrazyCalculator.class);
                startActivity(in);
            }
        });

        // Only the end of a gesture matters: an upward scroll hides the floating button and a
        // downward one brings it back, while other states change nothing.
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                if (scrollState == ScrollState.UP) {
                    slideOutFab(crazy_fab);
                } else if (scrollState == ScrollState.DOWN) {
                    slideInFab(crazy_fab);
                }
            }
        });
    }

    /**
     * Acts only when the button sits exactly at the offset that slideOutFab leaves, its height
     * plus bottom margin, for example 56 + 16 = 72 pixels. At any other translation, including 0
     * or mid-animation, it returns without change. The parameter shadows the field of the same
     * name.
     */
    public void slideInFab(FloatingActionButton crazy_fab) {
        // The button's layout params must be MarginLayoutParams, or this cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams p =
                (ViewGroup.MarginLayoutParams) crazy_fab.getLayoutParams();
        final int margin = p.bottomMargin;
        float translationY = crazy_fab.getHeight() + margin;
        float currentTranslation = crazy_fab.getTranslationY();
        if (currentTranslation != translationY) return;
        // Made visible first so that the 200 ms slide back to translation 0 can be seen; the
        // listener adds nothing to the default behaviour.
        crazy_fab.setVisibility(View.VISIBLE);
        crazy_fab.animate().setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).start();
    }

    /**
     * Acts only from translation 0, so repeated upward gestures, or one during a slide, do
     * nothing. It moves the button down by its height plus bottom margin and makes it INVISIBLE
     * when the animation ends, which is the state slideInFab checks for.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams p =
                (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        final int margin = p.bottomMargin;
        float currentTranslation = mFab.getTranslationY();
        if (currentTranslation != 0) return;
        mFab.animate().setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(mFab.getHeight() + margin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mFab.setVisibility(View.INVISIBLE);
                    }
                }).start();

    }

    /**
     * Any value below 10, negatives included, gets a leading "0", so 7 gives "07" and 12 gives
     * "12".
     */
    public String pad(int input) {
        return input < 10 ? "0" + input : "" + input;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Up navigation closes the activity, and share goes through the permission check; every item,
     * handled or not, is reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.share:
                GalleryPermissionFun();
                break;
        }
        return true;
    }

    /**
     * Returns a new animation on each call. It scales the view between 90% and 83% about its
     * centre over 500 ms and reverses forever, which gives the crazy calculator button its pulse.
     */
    public Animation zoomAnim() {
        Animation anim1 = new ScaleAnimation(0.9f, 0.83f, 0.9f, 0.83f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        anim1.setDuration(500);
        anim1.setRepeatCount(Animation.INFINITE);
        anim1.setRepeatMode(Animation.REVERSE);
        return anim1;
    }

    /**
     * Runs on every return to the foreground, so Navigation.load_addFromMain is called again with
     * ads_lay1 each time before the ads layout is made visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Navigation.load_addFromMain(Result_activity.this, ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);
    }

    /**
     * Below API 23 permissions are granted at install, so share() runs at once. On newer versions
     * share() runs only if WRITE_EXTERNAL_STORAGE is already granted; otherwise a dialog explains
     * the need first.
     */
    public void GalleryPermissionFun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);

                // A stored 2 means the last denial allowed no further prompt, so the text points
                // the user to Settings.
                if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                    txt.setText("To share the Content/Images,Please grant the following permission in Settings");
                } else {
                    txt.setText("To share the Content/Images,Please grant the following permission");
                }

                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With state 2 a new request would show no prompt, so OK opens this app's
                        // details page in Settings; otherwise it requests the permission with code
                        // 154, which onRequestPermissionsResult matches. Either way the dialog
                        // closes and share() is not called, so the user taps share again after
                        // granting.
                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                            final Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            dialog.dismiss();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    154);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                share();
            }
        } else {
            share();
        }
    }

    /**
     * Records the answer to request 154 in sp1 under permission. It stores 1 when granted, and 2
     * when denied with shouldShowRequestPermissionRationale false, meaning the system will not
     * prompt again. It stores 0 when denied with a rationale still allowed. Empty results, as when
     * the request is interrupted, leave the state unchanged, and other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 154: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sp1.putInt(getApplicationContext(), "permission", 1);
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!shouldShowRequestPermissionRationale(permissions[0])) {
                        sp1.putInt(getApplicationContext(), "permission", 2);
                    } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        sp1.putInt(getApplicationContext(), "permission", 0);
                    }
                }
            }
        }
    }

    /**
     * Renders res_share from its drawing cache into a JPEG (quality 90) at a fixed path on
     * external storage. Any earlier file is deleted first, so each share overwrites it. The image
     * is then offered through a chooser together with promotional text. Errors are printed and
     * shown in a toast.
     */
    public void share() {
        v = res_share;
        // Enables the drawing cache so that getDrawingCache returns the current pixels of
        // res_share, with the name, photo and results as shown.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        int width = v.getWidth();
        int height = v.getHeight();
        // Width and height come from the laid-out view, so the bitmap matches its on-screen size.
        Bitmap bitmap = Bitmap.createScaledBitmap(v.getDrawingCache(), width, height, false);
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/NAgeCalculator/share_image_age");
        // The result of mkdirs isn't checked; if the directory can't be created, opening the file
        // below throws and lands in the catch.
        myDir.mkdirs();
        String fname = "age_calculator.jpg";
        File file = new File(myDir, fname);

        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The text travels with the image as EXTRA_TEXT, so targets that accept both
                // receive both.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this free Age calculator app which includes Anniversary calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n" + "\n" + "" + "Click the below link to download this app:\n" + "\n" + "https://app.example/download");
                startActivity(Intent.createChooser(shareIntent, "Share Card Using"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }
}

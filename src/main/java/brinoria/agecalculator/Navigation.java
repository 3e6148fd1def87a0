/*
 * Runs the app's main screen: a fullscreen activity with a toolbar, a side drawer of action rows,
 * and a ViewPager whose header text and page code follow the page being shown. onCreate opens the
 * private SQLite database "myDB" and creates the notification and birthlist tables if they are
 * missing. It then schedules or clears birthday reminders from the stored "remaindme" flag, arms
 * the daily alarm, starts banner and interstitial ads, and reports the messaging token to the
 * server in background tasks. Persistent flags live in the static SharedPreference1 instance sp1,
 * which the settings dialog, the exit flow and the static ad helper all share. The back key first
 * returns to page 0, then closes the drawer, then needs a second press before the rate dialog or
 * an interstitial leads to finishing; backup and restore copy the raw database file between app
 * storage and external storage on worker threads and report through main-thread Handlers.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Navigation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {


    /**
     * Shared banner built by load_add and moved between containers by load_addFromMain; it is
     * static because load_addFromMain is static and is also called from otfun's dialog.
     */
    public  static AdView adView;
    /**
     * The request of the most recent load_add call; each load_add call, including a retry after a
     * failed load, replaces it.
     */
    public static AdRequest request;
    /**
     * Container the shared banner is placed into; load_addFromMain overwrites it with whatever
     * layout it is given, and load_add's onAdLoaded puts the banner back into it.
     */
    public static LinearLayout add;
    String t;
    int f=0;
    /**
     * Back presses counted on page 0 with the drawer closed: 0 shows the "press one more time"
     * toast, and any nonzero value takes the exit path in onKeyDown.
     */
    int back_flag=0;
    TextView ver_name;
    TextView heading_txt;
    TextView notify_txt;
    Toolbar toolbar;
    DrawerLayout drawer;
    LinearLayout navigationView;
    /**
     * Page code set by onPageScrolled: positions 0, 1, 2, 3, 4, 5 map to 0, 6, 2, 3, 4, 5.
     * onKeyDown only tests whether it is 0, so every other page sends the back key to page 0.
     */
    int z;
    String version_name;
    /**
     * Opened in onCreate; tablescreated, visible, remaindon and remaindoff all query it, so none
     * of them can run before onCreate has assigned it.
     */
    SQLiteDatabase myDB=null;
    /**
     * Starts at 0 and becomes 1 as soon as any button in the rate flow is tapped; the dismiss
     * listeners in ratefun read it to decide whether closing a dialog should continue to the exit
     * ad or finish.
     */
    int feedcheck;
    /**
     * Loaded once in onCreate; every exit path checks isLoaded and falls back to finish when no ad
     * is ready.
     */
    InterstitialAd interstitialAd;
    RelativeLayout notify_lay;
    LinearLayout ads_lay1;
    RelativeLayout ads_lay;
    int vercode=0;
    ViewPager viewPager;
    RelativeLayout notification_rel;
    PagerTabStrip pagerSlidingTabStrip;
    String layout_bg;
    RelativeLayout feedback_rel;
    RelativeLayout rateus_rel;
    RelativeLayout moreapps_rel;
    RelativeLayout share_rel;
    RelativeLayout backup_rel;
    RelativeLayout restore_rel;
    RelativeLayout gift_rel;
    RelativeLayout disclaimer_rel;
    RelativeLayout privacy_rel;
    RelativeLayout settings_rel;
    /**
     * Preference helper used for every stored flag here; onCreate replaces it with a new instance,
     * and it stays static so load_addFromMain can read "addloded".
     */
    static SharedPreference1 sp1=new SharedPreference1();
    /**
     * Created in onCreate and used only by updateGCM's main-thread callback to store "vcode".
     */
    static SharedPreference sp;
    /**
     * Settings-dialog switches: tg for the birthday reminders ("remaindme") and tg1 for the daily
     * reminder ("remaind_daily").
     */
    ToggleButton tg,tg1;
    EditText name;
    private  String vername;

    CheckBox vibrate,auto_save;
    /**
     * Registered in onResume and unregistered in onPause, so each resume must be matched by a
     * pause or unregisterReceiver throws for a receiver that is not registered.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * On any broadcast it acquires and at once releases a wake lock through WakeLocker.
     */
    private final BroadcastReceiver mHandleMessageReceiverdic = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };

    /**
     * Builds the whole screen in one pass; the thread policy is replaced first with one that
     * permits every operation, so disk and network calls made on the UI thread are not flagged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Applied after setContentView, so the content is laid out with the status bar hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
      /*
        * ********************Drawer layout Initialising *******************
         */
        toolbar = (Toolbar) findViewById(R.id.toolbar);
       // The toolbar colour is fixed here and does not read the stored "ap_themes" value that the
       // dialogs use.
       toolbar.setBackgroundColor(Color.parseColor("#2f4e00"));
        navigationView = (LinearLayout) findViewById(R.id.nav_view);
        notification_rel= (RelativeLayout) findViewById(R.id.nav_notify);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        feedback_rel= (RelativeLayout) findViewById(R.id.nav_feedback);
        rateus_rel= (RelativeLayout) findViewById(R.id.nav_rateus);
        moreapps_rel= (RelativeLayout) findViewById(R.id.nav_more_apps);
        share_rel= (RelativeLayout) findViewById(R.id.nav_share);
        settings_rel= (RelativeLayout) findViewById(R.id.nav_settings);

      backup_rel= (RelativeLayout) findViewById(R.id.nav_backup);
       restore_rel= (RelativeLayout) findViewById(R.id.nav_restore);
       gift_rel= (RelativeLayout) findViewById(R.id.nav_gift);
       disclaimer_rel= (RelativeLayout) findViewById(R.id.nav_disclaimer);
       privacy_rel= (RelativeLayout) findViewById(R.id.privacy_rel);

        // Each drawer row performs its action and then closes the drawer; the rate-us row is the
        // one that leaves the drawer open.
        notification_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notify_intent=new Intent(Navigation.this,Noti_Fragment.class);
                startActivity(notify_intent);
                drawer.closeDrawer(navigationView);
            }
        });

        feedback_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send_feed();
                drawer.closeDrawer(navigationView);
            }
        });

        rateus_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_fun();
            }
        });

        moreapps_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(intent);
                drawer.closeDrawer(navigationView);
            }
        });
        share_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_fun();
                drawer.closeDrawer(navigationView);
            }
        });
        backup_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupfun();
                drawer.closeDrawer(navigationView);
            }
        });
        restore_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backup file is checked before any permission prompt, and its path must match
                // the folder and "myDB.db" name that backup() writes.
                if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleApps/Age Calculator/myDB.db").exists()) {
                    restorefun();
                } else {
                    Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_SHORT).show();
                }
                drawer.closeDrawer(navigationView);
            }
        });

        gift_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules this activity's destruction, so the startActivity call
                // that follows it still launches Opening_Activity with "loadadd" set to 2.
                Intent gift_intent=new Intent(Navigation.this,Opening_Activity.class);
                gift_intent.putExtra("loadadd",2);
                finish();
                startActivity(gift_intent);
                // Cancels the notification posted with id 100 once the user follows this row.
                NotificationManager nmgr=(NotificationManager)getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
                nmgr.cancel(100);
                drawer.closeDrawer(navigationView);

            }
        });

        privacy_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy page opens only when Utils.isNetworkAvailable reports a connection;
                // otherwise only a toast is shown.
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(Navigation.this, Main_policy.class);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(Navigation.this, "Please connect to your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
        disclaimer_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new disclaimer dialog on each tap; its single button only dismisses it.
                final Dialog d = new Dialog(Navigation.this, R.style.Theme_AppCompat_Dialog_Alert);
                d.setContentView(R.layout.alert_dialog_layout);
                d.setTitle("DISCLAIMER");
                TextView ok = (TextView) d.findViewById(R.id.all_del);
                Button yes_del = (Button) d.findViewById(R.id.yes_del);
                RelativeLayout relativeLayout= (RelativeLayout) d.findViewById(R.id.rel_alert);
                // When no theme is stored ("ap_themes" is empty) the default drawables are
                // applied; any stored theme keeps the layout's own backgrounds.
                if(sp1.getString(Navigation.this, "ap_themes").equals("")) {
                    relativeLayout.setBackgroundResource(R.drawable.button8);
                    yes_del.setBackgroundResource(R.drawable.button3);
                }
                yes_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        d.dismiss();
                    }
                });
                ok.setText("DISCLAIMER\n\nThis age calculator app with anniversary and flames calculator is mainly designed and developed for fun purpose alone and not to hurt anybody personally. This app mainly designed to make fun by finding their age, anniversary, age difference and calculate flames.This was completely a free app we had deployed in the Google play store.\n\nUse this free fun full app and share your joy!");
                d.show();
                drawer.closeDrawer(navigationView);
            }
        });

        settings_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog is rebuilt on each tap. Listeners are attached before the
                // stored state is applied, so each setChecked call below fires them and rewrites
                // the same preference value.
                final Dialog setting_dia=new Dialog(Navigation.this,R.style.AppTheme);
                setting_dia.setContentView(R.layout.activity_settings_activity);


                tg= (ToggleButton) setting_dia.findViewById(R.id.tg_but);
                tg1= (ToggleButton) setting_dia.findViewById(R.id.dtg_but);
                vibrate= (CheckBox) setting_dia.findViewById(R.id.vibrate_chck);
                auto_save= (CheckBox) setting_dia.findViewById(R.id.autosave_chck);
                ImageButton dia_dismiss= (ImageButton) setting_dia.findViewById(R.id.dia_dismiss);
                dia_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setting_dia.dismiss();
                    }
                });

                // Writes the checkbox state straight back to the "vibrate" preference on every
                // change.
                vibrate.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                sp1.putBoolean(Navigation.this,"vibrate", true);
                            }

                            if (!isChecked) {
                                sp1.putBoolean(Navigation.this,"vibrate", false);
                            }
                    }
                });
                if (sp1.getBoolean(Navigation.this,"vibrate") ){
                    vibrate.setChecked(true);}
                else {
                    vibrate.setChecked(false);
                }
                // "remaindme" uses 0 for on and 1 for off. Turning the switch on reschedules every
                // birthday alarm, and turning it off clears the shown birthday notifications.
                tg.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            tg.setBackgroundResource(R.drawable.on_icon);
                            sp1.putInt(Navigation.this,"remaindme", 0);
                            remaindon();
                        }
                        if (!isChecked) {
                            tg.setBackgroundResource(R.drawable.switch_off_icon);
                            sp1.putInt(Navigation.this,"remaindme", 1);
                            remaindoff();
                        }
                    }
                });

                // When the stored value is 0, setChecked(true) on an unchecked switch fires the
                // listener, so remaindon runs twice. Each row's alarm uses the row id as request
                // code with FLAG_UPDATE_CURRENT, so the second run replaces the first rather than
                // adding a duplicate.
                if (sp1.getInt(Navigation.this,"remaindme")==0){
                    tg.setChecked(true);
                    tg.setBackgroundResource(R.drawable.on_icon);
                    remaindon();
                }
                // A stored value other than 0 or 1 matches neither branch, which leaves the switch
                // as the layout defines it and schedules nothing.
                if (sp1.getInt(Navigation.this,"remaindme")==1){
                    tg.setChecked(false);
                    tg.setBackgroundResource(R.drawable.switch_off_icon);
                    remaindoff();
                }

                // "remaind_daily" uses the same 0 = on, 1 = off encoding but is only stored here;
                // no alarm is changed from this switch.
                tg1.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            tg1.setBackgroundResource(R.drawable.on_icon);
                            sp1.putInt(Navigation.this,"remaind_daily", 0);
                        }
                        if (!isChecked) {
                            tg1.setBackgroundResource(R.drawable.switch_off_icon);
                            sp1.putInt(Navigation.this,"remaind_daily", 1);
                        }
                    }
                });

                if (sp1.getInt(Navigation.this,"remaind_daily")==0){
                    tg1.setChecked(true);
                    tg1.setBackgroundResource(R.drawable.on_icon);

                }
                if (sp1.getInt(Navigation.this,"remaind_daily")==1){
                    tg1.setChecked(false);
                    tg1.setBackgroundResource(R.drawable.switch_off_icon);

                }

                // "autosave" uses the opposite encoding to the switches: 1 is on and 0 is off.
                auto_save.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            sp1.putInt(getApplicationContext(),"autosave", 1);
                        }
                        if (!isChecked) {
                            sp1.putInt(getApplicationContext(),"autosave", 0);
                        }
                    }
                });
                if (sp1.getInt(getApplicationContext(),"autosave")==0){
                    auto_save.setChecked(false);}
                if (sp1.getInt(getApplicationContext(),"autosave")==1){
                    auto_save.setChecked(true);}
                setting_dia.show();
                drawer.closeDrawer(navigationView);
            }
        });




        /*
        * ********************Drawer layout close *******************
         */

        ver_name = (TextView) findViewById(R.id.version_name);
        // If the package lookup fails, version_name stays null and the label reads "Version:"
        // followed by "null".
        PackageManager manager = this.getPackageManager();
        if (manager != null) {
            try {
                version_name = manager.getPackageInfo(
                        this.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                version_name = null;
            }
            ver_name.setText("Version:\t" + version_name);
        }

        notify_lay = (RelativeLayout) findViewById(R.id.notify_lay);
        heading_txt = (TextView) findViewById(R.id.heading_txt);
        notify_txt = (TextView) findViewById(R.id.notify_txt);

        // Unlike the drawer's notification row, this tapped banner finishes the main screen before
        // opening Noti_Fragment.
        notify_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent n_fragment = new Intent(Navigation.this, Noti_Fragment.class);
                finish();
                startActivity(n_fragment);
            }
        });
        // "appopen" is 1 while the screen is in use; onPause, exit_dia and the back-key paths
        // write 0.
        sp1 = new SharedPreference1();
        sp= new SharedPreference();
      sp1.putInt(getApplicationContext(),"appopen",1);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerSlidingTabStrip = (PagerTabStrip)findViewById(R.id.pager_title_strip);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment_adapter adapter = new Fragment_adapter(this, fragmentManager);
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        // onPageScrolled reports the first page currently shown, so the header and z change during
        // a drag and not only when a page settles; dragging from page 1 back toward page 0 already
        // reports position 0.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    heading_txt.setText("Age Calculator");
                    z = 0;
                }
                if (position == 1) {
                    heading_txt.setText("Age Difference");
                    z = 6;
                }
                if (position == 2) {
                    heading_txt.setText("Flames");
                    z = 2;
                }
                if (position == 3) {
                    heading_txt.setText(" Love Calculator");
                    z = 3;
                }
                if (position == 4) {
                    heading_txt.setText(" Date Difference");
                    z = 4;
                }
                if (position == 5) {
                    heading_txt.setText(" List");
                    z = 5;
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /* Jump directly to the List page when the launching intent asks for it */

        Bundle b=getIntent().getExtras();
        // A missing "gotopg" extra reads as false, so only an explicit true jumps to page 5.
        if(b!=null){
            boolean b1=b.getBoolean("gotopg");
            if(b1){
                viewPager.setCurrentItem(5);
            }
        }


        // The database file is created under the app's databases directory as "myDB", the exact
        // file that backup() copies and restore() overwrites.
        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        // Must run after myDB is opened; it creates noti_cal, which visible() reads in onResume.
        tablescreated();

        // Dates are stored as text columns; remaindon reads month and day with getInt and treats
        // month as 1-based by subtracting 1.
        myDB.execSQL("create table if not exists birthlist(id integer NOT NULL PRIMARY KEY AUTOINCREMENT,name varchar,gender varchar,event varchar,year varchar,month varchar,day varchar,photo BLOB);");

        // Reminders are rescheduled on each launch only when the list has rows; remaindon's own
        // exception handling already shows a toast, so this catch covers failures outside its
        // loop.
        if(sp1.getInt(Navigation.this,"remaindme")==0) {
            Cursor c=myDB.rawQuery("select * from birthlist",null);
            if(c.getCount()!=0) {
                try {
                    remaindon();
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"List is Empty now",Toast.LENGTH_SHORT).show();
                }
            }
            c.close();
        }
        if(sp1.getInt(Navigation.this,"remaindme")==1) {
            remaindoff();
        }

        // Setting year, month and day to their current values leaves the time at now, so the alarm
        // below is due at once. "sett_date" takes the zero-based Calendar month, so the third
        // month is written with 2 after Utils.pad.
        if(sp1.getInt(this,"daily_notify")==0) {
            Calendar mCalendar = Calendar.getInstance();
            int y = mCalendar.get(Calendar.YEAR);
            int m = mCalendar.get(Calendar.MONTH);
            int d = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.YEAR, y);
            mCalendar.set(Calendar.MONTH, m);
            mCalendar.set(Calendar.DAY_OF_MONTH, d);
            sp1.putString(this, "sett_date", Utils.pad("" + mCalendar.get(Calendar.DAY_OF_MONTH)) + "/" + Utils.pad("" + mCalendar.get(Calendar.MONTH)) + "/" + mCalendar.get(Calendar.YEAR));


            // Request code 0 gives the same PendingIntent on every launch, so AlarmManager.set
            // replaces the earlier pending alarm instead of adding another; RTC does not wake the
            // device.
            Intent myIntent = new Intent(this, Daily_Notification.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, mCalendar.getTimeInMillis(), pendingIntent);
        }

        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        // Builds the shared banner; the second banner from adds goes into ads_lay1 only when a
        // network is reported, and ads_lay1 itself becomes visible only when that ad loads.
        load_add(add);
        interstitialAd = new InterstitialAd(Navigation.this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (Utils.isNetworkAvailable(this))
        {
            adds(ads_lay1);
            ads_lay.setVisibility(View.VISIBLE);
        }

        smallestWidth();

        // Subscribes to the "global" messaging topic whenever a "registrationComplete" broadcast
        // arrives while the screen is resumed.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("registrationComplete")) {

                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }

            }
        };

        // With "isvalid" 0 and a non-empty stored token, the current token is posted through
        // gcmpost_update2. Otherwise, when the version code stored in "fcm_update" is below the
        // installed one, gcmpost_update1 sends an update. Both tasks store the installed code in
        // "fcm_update" afterwards, so the update path runs once per version.
        SharedPreference1 pref=new SharedPreference1();
        if(pref.getInt(Navigation.this,"isvalid")==0) {


            if (pref.getString(Navigation.this,"token").length()>0) {
                String tok = FirebaseInstanceId.getInstance().getToken();
                new gcmpost_update2().execute(tok);
            }
        }else if(pref.getInt(Navigation.this,"fcm_update")<Utils.versioncode_get(Navigation.this))
        {
            String tok=FirebaseInstanceId.getInstance().getToken();
            new gcmpost_update1().execute(tok);
        }
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
    }




    /**
     * Registration here pairs with unregisterReceiver in onPause; visible() refreshes the unread
     * badge each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mRegistrationBroadcastReceiver, new android.content.IntentFilter("registrationComplete"));
        visible();
    }


 /**
  * Converts the screen size to dp and stores it for other screens. For example, 1080x1920 pixels
  * at density 3.0 gives 360x640 dp, so "smallestWidth" is saved as "360.0". The "density" key
  * holds densityDpi, not the scale factor.
  */
 public void smallestWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        float scaleFactor = metrics.density;

        float widthDp = widthPixels / scaleFactor;
        float heightDp = heightPixels / scaleFactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        System.out.println("Width Pixels : " + widthPixels);
        System.out.println("Height Pixels : " + heightPixels);
        System.out.println("Dots per inch : " + metrics.densityDpi);
        System.out.println("Scale Factor : " + scaleFactor);
        System.out.println("Smallest Width : " + smallestWidth);

     sp1.putString(getApplicationContext(), "smallestWidth",smallestWidth+"");
     sp1.putString(getApplicationContext(), "widthPixels",widthPixels+"");
     sp1.putString(getApplicationContext(), "heightPixels",heightPixels+"");
     sp1.putString(getApplicationContext(), "density",metrics.densityDpi+"");





 }

    /**
     * Posts on a new thread, then hands control back through a Handler bound to the calling
     * thread's Looper, so it must be called from the UI thread. Exceptions from updateGCM1 are
     * swallowed, so "vcode" is stored even when the post fails.
     */
    public void updateGCM(final String vcode,final String vname) {

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {

                            // Integer.parseInt throws NumberFormatException on the UI thread if
                            // vcode is not a plain integer.
                            sp.putInt(getApplicationContext(), "vcode",Integer.parseInt(vcode));

                    }
                };
                runOnUiThread(run);
            }
        };

        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    updateGCM1(vcode,vname);

                } catch (Exception exp) {


                }
                handler.sendEmptyMessage(0);
            }
        };
        t.start();
    }
   /**
    * Blocking form POST; it runs on updateGCM's worker thread. The device id from Utils.android_id
    * is sent in the "email" field, and the response is only logged line by line. An IOException
    * ends the call silently.
    */
   public void updateGCM1(String vcode,String vname){
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/appgcm/gcmagecal/update.php");

        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);
            nameValuePairs.add(new BasicNameValuePair("vcode", vcode+""));
            nameValuePairs.add(new BasicNameValuePair("vname", vname));
            nameValuePairs.add(new BasicNameValuePair("email", Utils.android_id(Navigation.this)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            org.apache.http.HttpResponse response = httpClient.execute(httpPost);

            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while ((line = rd.readLine()) != null) {

                Log.e("HttpResponse", line);

            }

        } catch (IOException e) {
        }


    }

    /**
     * Builds both message dialogs but shows one: type "s" shows the plain text dialog and type "w"
     * shows the link dialog, while any other type shows nothing. In the "w" dialog, msg is passed
     * to otfun as the page address.
     */
    public void gcmfun(final String msg, final String title,String type,String imgurl,String url){

            final Dialog dialog_s = new Dialog(Navigation.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            dialog_s.setContentView(R.layout.cross_app);

                Button button1=(Button)dialog_s.findViewById(R.id.button1);
            button1.setText("Ok");
            TextView version2=(TextView)dialog_s.findViewById(R.id.version2);
            TextView textView2=(TextView)dialog_s.findViewById(R.id.textView2);

            // Concatenating with "" turns a null title or message into the text "null" instead of
            // failing.
            version2.setText(""+title);
            textView2.setText(""+msg);

                button1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog_s.dismiss();

                    }
                });

            final Dialog dialog_w = new Dialog(Navigation.this,android.R.style.Theme_Translucent_NoTitleBar);
            dialog_w.setContentView(R.layout.notification_url);
            TextView heading=(TextView)dialog_w.findViewById(R.id.txtHeading);
            Button btnClkHere=(Button)dialog_w.findViewById(R.id.btnClkHere);

            heading.setText(title);

            btnClkHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // Without a network only a toast is shown; the link dialog is dismissed in both
                // cases.
                if (Utils.isNetworkAvailable(Navigation.this)) {
                    otfun(title, msg);
                }else {
                    Utils.toast_normal(Navigation.this, "Hey buddy, connect to the network");
                }dialog_w.dismiss();
                }
            });


            if (type.equals("s")) {
                dialog_s.show();


            } else if (type.equals("w")) {
                dialog_w.show();
            }
        }

    /**
     * Shows a dialog with a JavaScript-enabled WebView and moves the shared banner into the
     * dialog's addview layout. Links tapped inside the page open in an outside browser, because
     * shouldOverrideUrlLoading starts a VIEW intent and returns true.
     */
    public  void otfun(String heading, String url){
        Dialog ot_dialog=new Dialog(Navigation.this,android.R.style.Theme_Translucent_NoTitleBar);
        ot_dialog.setContentView(R.layout.otdia);
        TextView title= (TextView) ot_dialog.findViewById(R.id.title);
        title.setText(heading);
        LinearLayout ll= (LinearLayout) ot_dialog.findViewById(R.id.addview);
        load_addFromMain(Navigation.this,ll);

        WebView mWebview  = (WebView)ot_dialog. findViewById(R.id.webView2);
        mWebview.getSettings().setJavaScriptEnabled( true );
        mWebview.loadUrl(url);
        // Returning true consumes long presses, so the WebView shows no text selection or context
        // menu.
        mWebview.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                return true;
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A progress dialog is shown at each page start and dismissed through
                // Utils.mProgress when loading finishes; the try/catch ignores failures to dismiss
                // it.
                Utils.mProgress(Navigation.this,"Loading Please Wait",true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            try{	Utils.mProgress.dismiss();}catch(Exception e){}
                super.onPageFinished(view, url);
            }

            // Load errors are ignored; the dialog stays open with whatever the WebView shows.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }


        });

        ot_dialog.show();
    }
    /**
     * Adds a fresh smart banner to the given layout on each call; the layout is shown only from
     * onAdLoaded, so a failed load leaves it hidden.
     */
    public void adds(LinearLayout l) {
        final LinearLayout ll = l;
        AdView mAdView = new AdView(Navigation.this);
        AdSize size = AdSize.SMART_BANNER;
        mAdView.setAdSize(size);
        mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        ll.addView(mAdView);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ll.setVisibility(View.VISIBLE);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Back key trace: on a page with z not 0 it returns to page 0; on page 0 an open drawer is
     * closed; otherwise the first press shows a toast and sets back_flag. A later press then runs
     * ratefun when "caltest" is 1, or else shows the interstitial or finishes. The shown code does
     * not reset back_flag. The key is always consumed here.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_BACK) {

                if (z != 0) {
                    viewPager.setCurrentItem(0);

                } else {

                    if (drawer.isDrawerOpen(GravityCompat.START)) {
                        drawer.closeDrawer(GravityCompat.START);
                    } else {
                        if (back_flag != 0){
                            if (sp1.getInt(this, "caltest") == 1) {
                                ratefun();
                            } else {

                                // The exit dialog starts from onAdClosed, so finishing waits until
                                // the user closes the interstitial.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                    interstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            exit_dia();
                                        }
                                    });
                                } else {
                                    // "appopen" is cleared before finish so other components see
                                    // the app as closed.
                                    sp1.putInt(getApplicationContext(),"appopen",0);
                                    finish();
                                }
                            }
                        }else {
                            back_flag++;
                            sp1.putInt(getApplicationContext(),"appopen",0);
                            Utils.toast_normal(this,"Press one more time to exit");

                        }

                    }

                }
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Exit-time rating flow with three dialogs: ratedia asks first, yesratedialog offers the store
     * page, and feedratedialog collects feedback. A stored "ratecheckval" of 1 means the first
     * question was already answered, so later exits skip straight to the ad or finish.
     */
    public void ratefun() {

        final Dialog ratedia = new Dialog(Navigation.this, android.R.style.Theme_Translucent_NoTitleBar);
        ratedia.setContentView(R.layout.rate);
        Button button2 = (Button) ratedia.findViewById(R.id.button2);
        Button button1 = (Button) ratedia.findViewById(R.id.button1);
        LinearLayout like_dialay= (LinearLayout) ratedia.findViewById(R.id.like_dialay);

        final Dialog yesratedialog = new Dialog(Navigation.this, android.R.style.Theme_Translucent_NoTitleBar);
        yesratedialog.setContentView(R.layout.rate1);
        LinearLayout ratefedd_lay= (LinearLayout) yesratedialog.findViewById(R.id.ratefedd_lay);
        Button button21 = (Button) yesratedialog.findViewById(R.id.button2);
        Button button11 = (Button) yesratedialog.findViewById(R.id.button1);

        // With no stored theme, the default button and panel drawables are applied to both rating
        // dialogs.
        if(sp1.getString(Navigation.this,"ap_themes").equals("")) {
            button21.setBackgroundResource(R.drawable.button3);
            button11.setBackgroundResource(R.drawable.button3);
            button2.setBackgroundResource(R.drawable.button3);
            button1.setBackgroundResource(R.drawable.button3);
            like_dialay.setBackgroundResource(R.drawable.button8);
            ratefedd_lay.setBackgroundResource(R.drawable.button8);
        }

        final Dialog feedratedialog = new Dialog(Navigation.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        feedratedialog.setContentView(R.layout.send_feedback);
        Button button3 = (Button) feedratedialog.findViewById(R.id.btnSend);
        final EditText txtFeedBack = (EditText) feedratedialog.findViewById(R.id.editText1);
        TextView privacy_txt = (TextView) feedratedialog.findViewById(R.id.privacy_txt);
        final EditText user_mail = (EditText) feedratedialog.findViewById(R.id.email);
        // The privacy link toggles the soft keyboard before leaving, since the feedback dialog
        // forces it open.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Navigation.this.INPUT_METHOD_SERVICE);

        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.toggleSoftInput(imm.SHOW_IMPLICIT, 0);
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(Navigation.this, Main_policy.class);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(Navigation.this, "Please connect to your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clears any error marker on the feedback field as soon as the text changes.
        txtFeedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                txtFeedBack.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Empty feedback only shows a toast and no network only shows a toast. Otherwise the text
        // is posted on a worker thread, and the "sent" toast appears at once without waiting for
        // the result. Dismissing the dialog triggers its dismiss listener, which continues to the
        // exit.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtFeedBack.getText().toString().length() == 0) {

                    Utils.toast_normal(Navigation.this, "Please type your feedback or suggestion, Thank you");
                } else if (Utils.isNetworkAvailable((Navigation.this))) {
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            runOnUiThread(run);
                        }
                    };
                    Thread t1 = new Thread() {
                        @Override
                        public void run() {
                            try {
                                send_feedback(txtFeedBack.getText().toString(), user_mail.getText().toString());

                            } catch (Exception exp) {

                            }
                            handler.sendEmptyMessage(0);
                        }
                    };
                    t1.start();
                    Utils.toast_normal(Navigation.this, "Feedback sent, Thank you");
                    feedratedialog.dismiss();

                } else {
                    Utils.toast_normal(Navigation.this, "Hey buddy, connect to the network");
                }

            }

        });


        // If no app handles the market intent, the exception is caught; the dialog is dismissed
        // and the activity finishes either way.
        button21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String packageName = getPackageName();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                    System.out.println();
                }
                yesratedialog.dismiss();
              finish();
            }
        });
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // feedcheck is set before yesratedialog is dismissed, so that dismiss listener
                // does not take the exit path while the feedback dialog is opening.
                feedcheck = 1;
                InputMethodManager manager = (InputMethodManager) getSystemService(Navigation.this.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                feedratedialog.show();
                yesratedialog.dismiss();

            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting feedcheck before ratedia.dismiss() stops ratedia's dismiss listener from
                // exiting; the flow moves on to yesratedialog.
                feedcheck = 1;
                sp1.putInt(getApplicationContext(), "ratecheckval", 1);
                ratedia.dismiss();
                yesratedialog.show();

            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same ordering: ratecheckval and feedcheck are set before the dismiss so that
                // ratedia's listener does nothing and the feedback dialog opens instead.
                sp1.putInt(getApplicationContext(), "ratecheckval", 1);
                feedcheck = 1;
                ratedia.dismiss();
                InputMethodManager manager = (InputMethodManager) getSystemService(Navigation.this.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                feedratedialog.show();
            }
        });
        // Exits only when feedcheck is still 0. On the button2 path feedcheck is already 1, so
        // closing this dialog by back leaves the screen open.
        yesratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();
                    }

                }
            }
        });
        // Closing the first question without tapping a button (feedcheck 0) goes straight to the
        // interstitial or finish.
        ratedia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 0) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();
                    }

                }
            }
        });

        // Reversed test: the feedback dialog is only reached after feedcheck becomes 1, so
        // dismissing it, whether sent or cancelled, continues to the exit.
        feedratedialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (feedcheck == 1) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                exit_dia();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        });
        // "ratecheckval" 0 means the user has not answered yet, so the question is shown; any
        // other value skips to the ad or finish.
        if (sp1.getInt(getApplicationContext(), "ratecheckval") == 0) {
            ratedia.show();
        }
        else{
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        exit_dia();
                    }
                });
            } else {
                finish();
            }

        }

    }

    /**
     * Shows a non-cancellable fullscreen panel and finishes the activity 1200 ms later. The panel
     * takes the stored theme colour for an empty theme or for each of the five listed colour
     * strings; any other value keeps the layout's background.
     */
    public void exit_dia()
    {
        final Dialog exit_dia=new Dialog(Navigation.this,android.R.style.Theme_NoTitleBar_Fullscreen);

        exit_dia.setContentView(R.layout.exit_lay);
        RelativeLayout exit_dialay= (RelativeLayout) exit_dia.findViewById(R.id.exit_dialay);
        sp1.putInt(getApplicationContext(),"appopen",0);
        if(sp1.getString(Navigation.this,"ap_themes").equals("")) {
            exit_dialay.setBackgroundColor(Color.parseColor("#cceb9d"));
        }
        else if(sp1.getString(Navigation.this,"ap_themes").equals("#553500"))
        {
            exit_dialay.setBackgroundColor(Color.parseColor("#553500"));
        }
        else if(sp1.getString(Navigation.this,"ap_themes").equals("#421e46"))
        {
            exit_dialay.setBackgroundColor(Color.parseColor("#421e46"));
        }
        else if(sp1.getString(Navigation.this,"ap_themes").equals("#2f4e00"))
        {
            exit_dialay.setBackgroundColor(Color.parseColor("#2f4e00"));
        }
        else if(sp1.getString(Navigation.this,"ap_themes").equals("#6d000a"))
        {
            exit_dialay.setBackgroundColor(Color.parseColor("#6d000a"));
        }
        else if(sp1.getString(Navigation.this,"ap_themes").equals("#3f142c"))
        {
            exit_dialay.setBackgroundColor(Color.parseColor("#3f142c"));
        }
        exit_dia.setCanceledOnTouchOutside(false);
        exit_dia.setCancelable(false);
        // The Handler is created on the UI thread, so the delayed finish and dismiss run there;
        // dismiss follows finish and sits in a try/catch because the window may already be gone.
        final Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
               try {
                 exit_dia.dismiss();
               }catch (Exception e)
               { e.printStackTrace();
               }

            }
        },1200);

        exit_dia.show();

    }

    /**
     * Blocking UTF-8 form POST of the feedback, email, version code and device model; it runs only
     * on the worker threads started by the feedback dialogs. IOExceptions are printed here, and
     * other exceptions are caught and ignored by those threads.
     */
    public void send_feedback(String feedback,String email) {
        android.content.pm.PackageInfo packageInfo = null;

        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://api.example/apps/appfeedback.php");
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(6);

            nameValuePairs.add(new BasicNameValuePair("type", "Age_Calculator"));
            nameValuePairs.add(new BasicNameValuePair("feedback", feedback));
            nameValuePairs.add(new BasicNameValuePair("email", email));
            nameValuePairs.add(new BasicNameValuePair("vcode", packageInfo.versionCode + ""));
            nameValuePairs.add(new BasicNameValuePair("model", Utils.getDeviceName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            org.apache.http.HttpResponse response = httpClient.execute(httpPost);
            BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while ((line = rd.readLine()) != null) {

                Log.e("HttpResponse", line);

            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the app's store page as an https address, which any handler for web links can open.
     */
    public void rate_fun() {

        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Navigation.this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
    }

    /**
     * The chooser lets the user pick the target app for the subject and message text.
     */
    public void share_fun(){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Age Calculator");
        sendIntent.putExtra(Intent.EXTRA_TEXT , "Install this free Age calculator app which includes Love calculator,Anniversary" +
                "" +" calculator,Age Difference findings between people,Flames Calculator and an amazing crazy calculator.\n\n" +
                "Click the below link to download this app:\n\nhttps://share.example/age-calculator");
        startActivity(Intent.createChooser(sendIntent, "Share via"));

    }

    /**
     * Same feedback form as in ratefun, but sending or closing it leaves the screen open; the soft
     * keyboard is forced up before the dialog shows.
     */
    public void send_feed(){
        final Dialog rating_dialog = new Dialog(Navigation.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        rating_dialog.setContentView(R.layout.send_feedback);
        Button button3 = (Button) rating_dialog.findViewById(R.id.btnSend);
        final EditText txtFeedBack = (EditText) rating_dialog.findViewById(R.id.editText1);
        TextView privacy_txt = (TextView) rating_dialog.findViewById(R.id.privacy_txt);
        final EditText user_mail = (EditText) rating_dialog.findViewById(R.id.email);

        privacy_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Navigation.this.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(imm.SHOW_IMPLICIT, 0);
                if (Utils.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(Navigation.this, Main_policy.class);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(Navigation.this, "Please connect to your internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (txtFeedBack.getText().toString().length() == 0) {

                    Utils.toast_normal(Navigation.this, "Please type your feedback or suggestion, Thank you");
                } else if (Utils.isNetworkAvailable((Navigation.this))) {
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                }
                            };
                            runOnUiThread(run);
                        }
                    };
                    Thread t1 = new Thread() {
                        @Override
                        public void run() {
                            try {
                                send_feedback(txtFeedBack.getText().toString(), user_mail.getText().toString());

                            } catch (Exception exp) {

                            }
                            handler.sendEmptyMessage(0);
                        }
                    };
                    t1.start();
                    Utils.toast_normal(Navigation.this, "Feedback sent, Thank you");
                    rating_dialog.dismiss();

                } else {
                    Utils.toast_normal(Navigation.this, "Hey buddy, connect to the network");
                }

            }

        });

        final InputMethodManager manager = (InputMethodManager) getSystemService(Navigation.this.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        rating_dialog.show();
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * The drawer uses RelativeLayout rows with their own click listeners, so menu selections are
     * accepted here without any action.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return  true;
    }

    /**
     * Posts the current token, device id and version name and code through ServerUtilities.gcmpost
     * off the UI thread. onPostExecute, which runs on the UI thread, then records the installed
     * version code in "fcm_update".
     */
    private class gcmpost_update2 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerUtilities.gcmpost(params[0],Utils.android_id(Navigation.this),Utils.versionname_get(Navigation.this),Utils.versioncode_get(Navigation.this),Navigation.this);

            return "";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            SharedPreference1 pref1=new SharedPreference1();
            pref1.putInt(Navigation.this,"fcm_update",Utils.versioncode_get(Navigation.this));

        }

    }

    /**
     * Sends the version name, version code and current token through ServerUtilities.gcmupdate,
     * then stores the installed version code so onCreate skips this update until the version
     * changes.
     */
    private class gcmpost_update1 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            ServerUtilities.gcmupdate(Navigation.this, Utils.versionname_get(Navigation.this), Utils.versioncode_get(Navigation.this), params[0]);

            return "";

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            SharedPreference1 pref1=new SharedPreference1();
            pref1.putInt(Navigation.this,"fcm_update",Utils.versioncode_get(Navigation.this));

        }

    }

    /**
     * Moves the shared banner into l. Its old parent is emptied with removeAllViews, so every
     * child of that container is removed, not just the banner. The banner is attached only when
     * "addloded" is 1, and any exception is swallowed.
     */
    public  static void load_addFromMain(Context c,LinearLayout l){
        add=l;

        try {
            if (adView != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            if (sp1.getInt(c,"addloded")==1) {
                add.setVisibility(View.VISIBLE);
                add.removeAllViews();
                add.addView(adView);
            }
        }catch (Exception e){


        }
    }

    /**
     * Creates a new banner and resets "addloded" to 0 until it loads. On load it sets 1 and places
     * the banner into add; on failure it calls itself again, which rebuilds the banner and sends a
     * new request.
     */
    public  void load_add(LinearLayout l){
        final LinearLayout ll=l;
        adView = new AdView(Navigation.this);
        AdSize size = AdSize.SMART_BANNER;
        adView.setAdSize(size);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        request = new AdRequest.Builder().build();

        sp1.putInt(getApplicationContext(), "addloded", 0);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                sp1.putInt(getApplicationContext(), "addloded", 1);
                load_addFromMain(Navigation.this, add);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                load_add(ll);
            }

        });
        adView.loadAd(request);

        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    /**
     * noti_cal holds the received notifications; visible() counts the rows whose isclose is 0 for
     * the badge.
     */
    public void tablescreated() {
        String creatalbe = "noti_cal";
        String s = "CREATE TABLE IF NOT EXISTS " + creatalbe + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);";
        myDB.execSQL(s);

    }

    /**
     * Badge rule: 0 unclosed rows hides the count, 1 to 8 shows the number, and 9 or more shows
     * "9+"; for example, 12 rows display "9+".
     */
    public void visible() {
        Cursor c = null;

        c=myDB.rawQuery("select * from noti_cal where isclose=0",null);
        if(c.getCount()!=0){

            notify_txt.setVisibility(View.VISIBLE);
            if(c.getCount()<9){
                notify_txt.setText(""+c.getCount());
            }
            else{
                notify_txt.setText("9+");
            }

        }else {
            notify_txt.setVisibility(View.INVISIBLE);
        }
        c.close();



    }




    /**
     * Shows a blocking progress dialog, then copies the raw database file on a worker thread. The
     * Handler, created on the UI thread, dismisses the dialog and toasts the result string passed
     * in msg.obj.
     */
    public void backup() {


        final ProgressDialog dialog = ProgressDialog.show(Navigation.this, "Age Calculator",
                "Creating Backup Please wait....", true);
        final Handler hand = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        };

        Thread th = new Thread() {
            @Override
            public void run() {
                String result = "Backup Done Successfully";
                try {

                    // This path must match the package name and the "myDB" name used by
                    // openOrCreateDatabase.
                    File file = new File(Environment.getDataDirectory()
                            + "/data/brinoria.agecalculator/databases/myDB");
                    File sdCard = Environment.getExternalStorageDirectory();

                    File dir = new File(sdCard.getAbsolutePath() + "/ExampleApps/Age Calculator/");
                    // Creates the backup folder chain when it is missing; copying fails with an
                    // exception if it still cannot be created.
                    dir.mkdirs();
                    File file1 = new File(dir, "myDB.db");
                    // try-with-resources closes both streams even on failure; the loop copies
                    // 1024-byte chunks until read returns -1 at end of file.
                    try (FileInputStream fis1 = new FileInputStream(file);
                         FileOutputStream fos1 = new FileOutputStream(file1)) {

                        byte[] buff1 = new byte[1024];
                        int read1 = 0;
                        while ((read1 = fis1.read(buff1)) > 0) {
                            fos1.write(buff1, 0, read1);
                        }
                    }


                } catch (Exception e) {
                    result = "Backup unsuccessful!";
                    Log.d("CopyFileFromAssetsToSD", e.getMessage());
                }
                // The result string travels in msg.obj to the UI-thread Handler, which is the only
                // place the dialog and toast are touched.
                hand.obtainMessage(0, result).sendToTarget();
            }
        };
        th.start();
    }


    /**
     * Mirror of backup(): copies the external "myDB.db" over the app's database file on a worker
     * thread and reports through a UI-thread Handler. A missing backup file gets its own message
     * through the FileNotFoundException branch.
     */
    public void restore() {

        final ProgressDialog dialog = ProgressDialog.show(Navigation.this, "Age Calculator",
                "Creating Restore Please wait....", true);

        final Handler hands = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                dialog.dismiss();
                toast((String) msg.obj);

            }
        };


        Thread th = new Thread() {
            @Override
            public void run() {
                String result = "Restore done successfully!";
                try {

                    String inFileName = "/data/data/brinoria.agecalculator/databases/myDB";

                    String sdcardpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleApps/Age Calculator/";

                    File sd = new File(sdcardpath);

                    String pathtodownload = sd.getPath();

                    // The backup is opened before the live database is truncated for writing
                    try (InputStream source = new FileInputStream(pathtodownload + "/myDB.db");
                         FileOutputStream dest = new FileOutputStream(inFileName)) {

                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = source.read(buffer)) > 0) {
                            dest.write(buffer, 0, length);
                        }
                        dest.flush();
                    }

                } catch (FileNotFoundException e) {

                    result = "Restore unsuccessful! File not found! Directory does not exist?";
                    e.printStackTrace();
                } catch (IOException e) {

                    result = "Restore unsuccessful!";
                    e.printStackTrace();
                }

                hands.obtainMessage(0, result).sendToTarget();

            }
        };
        th.start();

    }
    /**
     * Concatenating with "" shows "null" for a null message.
     */
    private void toast(String msg) {
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For each birthlist row it sets a 07:00 alarm on the next occurrence of the row's month and
     * day. The row id is the request code, so each run replaces that row's earlier alarm, and
     * MyReceiver gets the id as "req". Any exception in the loop shows one toast and stops
     * scheduling the remaining rows.
     */
    public void remaindon(){
        Calendar calendar=Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        Cursor c=myDB.rawQuery("select * from birthlist",null);
        if(c.getCount()!=0){
            try {
                for (int i=0;i<c.getCount();i++){
                    c.moveToPosition(i);
                    int requestcode=c.getInt(c.getColumnIndex("id"));
                    int month=c.getInt(c.getColumnIndex("month"));
                    int date=c.getInt(c.getColumnIndex("day"));
                    // Trace with today in the sixth month (m+1 = 6) on day 10: a row for month 6,
                    // day 15 passes the second test and gets this year, while month 6, day 10 or
                    // any earlier month falls to the last branch and gets next year.
                    if( (m+1)<month) {
                        calendar.set(Calendar.MONTH, month-1);
                        calendar.set(Calendar.YEAR, y);
                        calendar.set(Calendar.DATE, date);
                        // Hour, minute and second are set, but the millisecond field keeps
                        // whatever it was when the calendar was read.
                        calendar.set(Calendar.HOUR_OF_DAY,7);
                        calendar.set(Calendar.MINUTE,0);
                        calendar.set(Calendar.SECOND,0);
                    }else if((m+1)==month&&d<date){
                        calendar.set(Calendar.MONTH, month-1);
                        calendar.set(Calendar.YEAR, y);
                        calendar.set(Calendar.DATE, date);
                        calendar.set(Calendar.HOUR_OF_DAY,7);
                        calendar.set(Calendar.MINUTE,0);
                        calendar.set(Calendar.SECOND,0);

                    }else{
                        calendar.set(Calendar.MONTH, month-1);
                        calendar.set(Calendar.YEAR, y+1);
                        calendar.set(Calendar.DATE, date);
                        calendar.set(Calendar.HOUR_OF_DAY,7);
                        calendar.set(Calendar.MINUTE,0);
                        calendar.set(Calendar.SECOND,0);
                    }

                    Intent myIntent = new Intent(Navigation.this, MyReceiver.class);
                    myIntent.putExtra("req",requestcode);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(Navigation.this, requestcode, myIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    // RTC_WAKEUP lets the reminder fire while the device is asleep.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }

            }
            catch (Exception e)
            {
                Toast.makeText(getApplicationContext(),"Add some details to the list",Toast.LENGTH_SHORT).show();
                System.out.println("add some details");
            }



        }
        c.close();

    }
    /**
     * For each birthlist row it cancels the shown notification whose id equals the row id, the
     * same number remaindon uses as the alarm request code.
     */
    public  void remaindoff(){
        Cursor c=myDB.rawQuery("select * from birthlist",null);

        if(c.getCount()!=0){
            for (int i=0;i<c.getCount();i++){
                c.moveToPosition(i);
                int id=c.getInt(c.getColumnIndex("id"));
                NotificationManager nmgr=(NotificationManager)getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
                nmgr.cancel(id);
            }
        }
        c.close();

    }
    /**
     * Pairs with onResume's registerReceiver and marks the app as no longer open in "appopen".
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mRegistrationBroadcastReceiver);
        sp1.putInt(getApplicationContext(),"appopen",0);
    }

    /**
     * On Android M and later without storage permission, a prompt is shown. When "permission" is 2
     * (denied with no further prompts), it sends the user to the app's settings page; otherwise it
     * requests the permission with code 154. A grant does not start the backup, so the user taps
     * the row again.
     */
    public void backupfun() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog permission_dialog = new Dialog(Navigation.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                permission_dialog.setContentView(R.layout.permission_dialog_layout);
                final TextView txt = (TextView) permission_dialog.findViewById(R.id.txt);

                if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                    txt.setText("To Backup/Restore the saved details,Please grant the following permission in App Settings");
                } else {
                    txt.setText("To Backup/Restore the saved details,Please grant the following permission");
                }
                TextView txt1 = (TextView) permission_dialog.findViewById(R.id.permission_ok);
                txt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri1 = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri1);
                            startActivity(intent);
                           permission_dialog.dismiss();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);
                            permission_dialog.dismiss();
                        }
                    }
                });

                permission_dialog.show();
            } else {
                backup();
            }
        } else {
            backup();
        }

    }
    /**
     * Same permission gate as backupfun, leading to restore() instead.
     */
    public void restorefun(){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                final Dialog permission_dialog = new Dialog(Navigation.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                permission_dialog.setContentView(R.layout.permission_dialog_layout);
                final TextView txt = (TextView) permission_dialog.findViewById(R.id.txt);

                if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                    txt.setText("To Backup/Restore the saved details,Please grant the following permission in App Settings");
                } else {
                    txt.setText("To Backup/Restore the saved details,Please grant the following permission");
                }
                TextView txt1 = (TextView) permission_dialog.findViewById(R.id.permission_ok);
                txt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (sp1.getInt(getApplicationContext(), "permission") == 2) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                           permission_dialog.dismiss();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 154);
                            permission_dialog.dismiss();
                        }
                    }
                });
                permission_dialog.show();
            } else {
                restore();
            }
        } else {
            restore();
        }
    }

    /**
     * Request 154 stores 1 on grant and 2 when denied with no rationale to show, which makes the
     * next prompt open the settings page. It stores 0 when denied but the system can still ask. An
     * empty result leaves the stored value unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 154) {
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

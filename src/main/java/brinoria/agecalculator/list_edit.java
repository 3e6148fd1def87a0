/*
 * Edits one saved row of the birthlist table (name, day, month, year, event type, gender and a
 * Base64 photo) and reschedules its reminder alarm. onCreate takes the record id and date from the
 * launching intent, loads the row into the form, and wires the calculate ripple to validate the
 * date against today before starting LongRunningTask. That task's background calc() encodes a
 * photo, checks the date with DateTest and looks for a matching row, then either calls update() or
 * leaves a code in post. onPostExecute reads post to finish, ask through yesnodia(), or show an
 * error. Photo picking runs through permission dialogs, camera or gallery intents and crop
 * intents, all landing in onActivityResult, which sets mybmp1 for update() to store.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Single screen that also acts as the click listener for the radio buttons, calendar button, photo
 * view and name clear button; onClick tells them apart by view id.
 */
public class list_edit extends AppCompatActivity implements View.OnClickListener {

    AgeCalculation age = new AgeCalculation();
    /**
     * yr, month and day seed the date picker and use a 0-based month as DatePickerDialog expects;
     * the end fields hold today's date with a 1-based month, matching what the user types.
     */
    int yr = 1996, month = 1, day = 1, endYear, endMonth, endDay;
    private ProgressDialog progress;
    EditText eventday, name, event_month, event_year;
    RippleView calculate, clear;
    RelativeLayout calc_lay, clear_lay, calender_lay;
    Cursor cursor;
    Bitmap mybmp1;
    SQLiteDatabase db;
    Button del_ok, name_clr;
    /**
     * Request codes 1, 2, 3, 5 and 8 let onActivityResult tell gallery, gallery crop, camera crop,
     * camera and pick results apart, so they must stay distinct.
     */
    private static int REQUEST_CROP_ICON = 2;
    RadioButton male, female, birthday, anniversary;
    String temp, event2, gender3, username, name3, gender2, event3, layout_bg, t1;
    Button calender;
    final int PIC_CROP = 3;
    private Uri picUri;
    final int PICK_IMAGE_REQUEST = 8;
    SharedPreference1 sp1 = new SharedPreference1();
    private static int RESULT_LOAD_IMG = 1;
    static final int CAMERA_CAPTURE = 5;
    int img = R.drawable.white_border1;
    /**
     * img_str holds the path of the cropped image file that calc() decodes; it is empty after
     * clear(), and calc() then falls back to photoState or the stored photo.
     */
    String img_str = "", imagePath;
    File imageFile;
    Dialog photoDialog, alertDialog;
    TextView lay_calc, lay_clear, birthday_txt, anniversary_txt, gender_txt, name_txt, occasion_txt, alldel;
    RelativeLayout ads_lay;
    LinearLayout ads_lay1;
    RelativeLayout mainfrag;
    String id1, rage, bday3, bmonth3, byear3;
    /**
     * id_arm is the numeric record id, used both as the alarm extra and as the PendingIntent
     * request code.
     */
    int id_arm, bday1, bmonth1, byear1;
    ImageView photo1;
    DateTest test = new DateTest();
    /**
     * loaded stays 0 while onCreate fills the date fields, which keeps the text watchers from
     * moving focus during that setup. post carries the outcome of calc() to onPostExecute: 0
     * saved, 1 duplicate found, 2 invalid date.
     */
    int loaded = 0, post = 0, month1;
    byte[] photoBytes;
    /**
     * photoState is set to 2 whenever there is no usable stored photo; calc() then writes an empty
     * photo instead of re-encoding the cursor's value.
     */
    int photoState;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.detectAll().penaltyLog().build());
        setContentView(R.layout.add_dialog);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(false);

        // The same private database handle serves the initial load, calc() and update(), and
        // onDestroy closes it.
        db = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        ads_lay1 = (LinearLayout) findViewById(R.id.ads_lay1);
        ads_lay = (RelativeLayout) findViewById(R.id.ads_lay);
        birthday_txt = (TextView) findViewById(R.id.birthday_txt);
        name_txt = (TextView) findViewById(R.id.name_txt);
        gender_txt = (TextView) findViewById(R.id.gender);
        occasion_txt = (TextView) findViewById(R.id.occasion);
        anniversary_txt = (TextView) findViewById(R.id.anniversary_txt);
        eventday = (EditText) findViewById(R.id.eventday);
        event_month = (EditText) findViewById(R.id.event_month);
        event_year = (EditText) findViewById(R.id.eventyear);
        mainfrag = (RelativeLayout) findViewById(R.id.mainfrag);
        name = (EditText) findViewById(R.id.urname);
        name_clr = (Button) findViewById(R.id.name_clr);
        calc_lay = (RelativeLayout) findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout) findViewById(R.id.clear_lay);
        calender_lay = (RelativeLayout) findViewById(R.id.calender_lay);
        male = (RadioButton) findViewById(R.id.male);
        female = (RadioButton) findViewById(R.id.female);
        birthday = (RadioButton) findViewById(R.id.birthday);
        anniversary = (RadioButton) findViewById(R.id.anniversary);
        photo1 = (ImageView) findViewById(R.id.photo);
        calender = (Button) findViewById(R.id.calender);
        calculate = (RippleView) findViewById(R.id.calculate);
        clear = (RippleView) findViewById(R.id.clear);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme8)));

        // The padded strings bday3, bmonth3 and byear3 are kept so calc() can tell whether a
        // duplicate match is this very record. For example, a day extra of 7 becomes "07". id2
        // arrives as text and must parse as an int.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            username = extras.getString("name2");
            name3 = extras.getString("name2");
            bday1 = extras.getInt("day2");
            bday3 = String.valueOf(pad(bday1));
            bmonth1 = extras.getInt("month2");
            bmonth3 = String.valueOf(pad(bmonth1));
            byear1 = extras.getInt("year2");
            byear3 = String.valueOf(pad(byear1));
            id1 = extras.getString("id2");
            id_arm = Integer.parseInt(id1);
        }

        lay_calc = (TextView) findViewById(R.id.lay_calculate);
        lay_clear = (TextView) findViewById(R.id.lay_clear);

        // An empty result for key thbg1 or ap_themes selects the literal default color; any stored
        // value must be a string Color.parseColor accepts, or parsing throws.
        if (sp1.getString(list_edit.this, "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(list_edit.this, "thbg1");
        }

        if (sp1.getString(list_edit.this, "ap_themes").equals("")) {
            t1 = "#cceb9d";
        } else {
            t1 = sp1.getString(list_edit.this, "ap_themes");
        }

        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));

        // Only the default theme swaps in these drawable backgrounds; a custom theme keeps the
        // layout's own.
        if (sp1.getString(list_edit.this, "ap_themes").equals("")) {
            lay_calc.setBackgroundResource(R.drawable.button3);
            lay_clear.setBackgroundResource(R.drawable.button3);

            mainfrag.setBackgroundColor(Color.parseColor("#cceb9d"));
            calender_lay.setBackgroundResource(R.drawable.color3);
        }
        // Once two digits are in the day field, focus jumps to the month field; the loaded check
        // stops this while onCreate sets the initial text.
        eventday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (eventday.length() == 2 && loaded != 0) {
                    event_month.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        event_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two month digits move focus on to the year field.
                if (event_month.length() == 2 && loaded != 0) {
                    event_year.requestFocus();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        event_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With four year digits the cursor is parked at the end of the field.
                if (event_year.length() == 4 && loaded != 0) {
                    event_year.setSelection(4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the name has at least one character.
                if (name.getText().toString().length() > 0) {
                    name_clr.setVisibility(View.VISIBLE);
                } else {
                    name_clr.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Calendar.MONTH is 0-based, so one is added to compare with the typed month; for example
        // June reads as 5 and becomes 6.
        Calendar c1 = Calendar.getInstance();
        endYear = c1.get(Calendar.YEAR);
        endMonth = c1.get(Calendar.MONTH);
        endMonth = endMonth + 1;
        endDay = c1.get(Calendar.DAY_OF_MONTH);

        age.getCurrentDate();

        male.setOnClickListener(this);
        female.setOnClickListener(this);
        birthday.setOnClickListener(this);
        anniversary.setOnClickListener(this);
        calender.setOnClickListener(this);
        photo1.setOnClickListener(this);
        name.setOnClickListener(this);
        name_clr.setOnClickListener(this);

        // The cursor stays open as a field because calc() later re-reads the photo column from it;
        // onDestroy closes it.
        cursor = db.rawQuery("select * from birthlist where id='" + id1 + "'", null);
        cursor.moveToFirst();

        event2 = cursor.getString(cursor.getColumnIndex("event"));
        gender2 = cursor.getString(cursor.getColumnIndex("gender"));
        try {
        // A non-null photo column is Base64-decoded into mybmp1 and shown. A null column, or any
        // exception while decoding, shows the placeholder and sets photoState to 2.
        if (cursor.getString(cursor.getColumnIndex("photo"))!=null){
            photoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("photo")), 0);
            mybmp1 = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            photo1.setImageBitmap(mybmp1);
         } else {
        photo1.setBackgroundResource(R.drawable.photo_icon);
        mybmp1 = null;
        photoState = 2;
        }


        }catch (Exception e){
            photo1.setBackgroundResource(R.drawable.photo_icon);
            mybmp1 = null;
            photoState = 2;
        }

        // An empty photo string decodes to zero bytes and a null bitmap, so this check restores
        // the placeholder and marks the record as having no photo.
        if ("".equals(cursor.getString(cursor.getColumnIndex("photo")))) {
            photo1.setBackgroundResource(R.drawable.photo_icon);
            photoState = 2;
        }

        // These setText calls fire the watchers while loaded is still 0, so focus does not jump;
        // loaded is set to 1 just after.
        name.setText("" + username);
        eventday.setText("" + pad(bday1));
        event_month.setText("" + pad(bmonth1));
        event_year.setText("" + pad(byear1));

        loaded = 1;

        // Any event text other than exactly "Birthday Date" is treated as an anniversary, and any
        // gender other than "Male" as female.
        if (event2.equals("Birthday Date")) {
            event3 = "Birthday Date";
            anniversary.setChecked(false);
            birthday.setChecked(true);
            anniversary_txt.setVisibility(View.INVISIBLE);
            birthday_txt.setVisibility(View.VISIBLE);

        } else {
            event3 = "Anniversary Date";
            birthday.setChecked(false);
            anniversary.setChecked(true);
            birthday_txt.setVisibility(View.INVISIBLE);
            anniversary_txt.setVisibility(View.VISIBLE);
        }

        if (gender2.equals("Male")) {
            male.setChecked(true);
            female.setChecked(false);
        } else {
            male.setChecked(false);
            female.setChecked(true);
        }
        clear.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                clear();

            }

        });

        // The values in gender3 and event2 are read from whichever radio of each pair is checked
        // at press time; calc() and update() then write them.
        calculate.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                if (male.isChecked()) {
                    gender3 = "Male";
                }

                if (female.isChecked()) {
                    gender3 = "Female";
                }
                if (birthday.isChecked()) {
                    event2 = "Birthday Date";
                }
                if (anniversary.isChecked()) {
                    event2 = "Anniversary Date";
                }

                // Checks run in order, and the first failure shows its message. With today as day
                // 10 of month 6: 20/06 of this year fails the first date check, a later year fails
                // the second, month 07 of this year fails the third, and 20/05 of this year passes
                // to the task.
                if (name.length() == 0) {
                    dialog1();
                    alertDialog.show();
                    alldel.setText("Enter your name");
                } else if (eventday.length() == 0 || event_month.length() == 0 || event_year.length() == 0) {
                    dialog1();
                    alertDialog.show();
                    alldel.setText("Please select/Enter the date");
                } else if (Integer.parseInt(eventday.getText().toString()) > endDay && Integer.parseInt(event_month.getText().toString()) >= endMonth && Integer.parseInt(event_year.getText().toString()) >= endYear) {
                    dialog1();
                    alertDialog.show();
                    alldel.setText("Invalid date has been selected/Entered");

                } else if (Integer.parseInt(event_year.getText().toString()) > endYear) {
                    dialog1();
                    alertDialog.show();
                    alldel.setText("Invalid date has been selected/Entered");

                } else if (Integer.parseInt(event_month.getText().toString()) > endMonth && Integer.parseInt(event_year.getText().toString()) >= endYear) {
                    dialog1();
                    alertDialog.show();
                    alldel.setText("Invalid date has been selected/Entered");
                } else {

                    // The database work runs off the UI thread; LongRunningTask decides afterwards
                    // whether to finish or show a dialog.
                    new LongRunningTask().execute();

                }

            }
        });
    }


    @Override
    public void onClick(View v) {

        // Each radio click unchecks its partner, so exactly one of male/female and one of
        // birthday/anniversary stays checked. The event label visible on screen follows the same
        // choice.
        switch (v.getId()) {
            case R.id.male:
                female.setChecked(false);

                break;
            case R.id.female:
                male.setChecked(false);

                break;
            case R.id.birthday:
                anniversary.setChecked(false);
                anniversary_txt.setVisibility(View.INVISIBLE);
                birthday_txt.setVisibility(View.VISIBLE);

                break;
            case R.id.anniversary:
                birthday.setChecked(false);
                birthday_txt.setVisibility(View.INVISIBLE);
                anniversary_txt.setVisibility(View.VISIBLE);

                break;
            case R.id.name_clr:
                name.setText("");
                break;
            case R.id.calender:

                date_fun();
                break;
            case R.id.photo:
                // A fresh chooser dialog is built on every tap; onActivityResult later dismisses
                // it once a cropped image arrives.
                photoDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
                photoDialog.setContentView(R.layout.pick_photo);

                ImageButton camera_btn = (ImageButton) photoDialog.findViewById(R.id.camera);
                ImageButton gallery_btn = (ImageButton) photoDialog.findViewById(R.id.gallery);

                photoDialog.show();

                // Neither button launches directly: each goes through its permission check first,
                // and the capture or pick starts only if permission is already held.
                camera_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraPermissionFun();
                    }
                });
                gallery_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GalleryPermissionFun();
                    }
                });
                break;


        }
    }


    /**
     * Resets the form to an empty entry with male and birthday selected and no photo. Setting
     * photoState to 2 and emptying img_str and mybmp1 means a later save writes an empty photo.
     * loaded stays 1, so focus auto-advance keeps working.
     */
    public void clear() {
        eventday.setText("");
        event_year.setText("");
        event_month.setText("");
        name.setText("");
        male.setChecked(true);
        female.setChecked(false);
        birthday.setChecked(true);
        anniversary.setChecked(false);
        photo1.setImageResource(R.drawable.photo_icon);
        temp = "";
        mybmp1 = null;
        eventday.setHint("DD");
        event_month.setHint("MM");
        event_year.setHint("YYYY");
        img_str = "";
        name.requestFocus();
        yr = 1996;
        month = 1;
        day = 1;
        loaded = 1;
        photoState = 2;
        post = 0;
    }

    /**
     * The picker opens at the last chosen date, which starts at 1 January 1996. Month values from
     * the picker are 0-based, so choosing March gives selectedMonth 2, month1 3 and the text "03".
     */
    public void date_fun() {

        final DatePickerDialog dialog = new DatePickerDialog(this, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                yr = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                month1 = month + 1;

                eventday.setText("" + pad(day));
                event_month.setText("" + pad(month1));
                event_year.setText("" + pad(yr));
                event_year.setSelection(4);

            }
        }, yr, month, day);

        dialog.show();
    }

    /**
     * Left-pads single-digit values to two characters, so 7 becomes "07" and 12 stays "12". A
     * negative number also gets the prefix, so -3 becomes "0-3".
     */
    public String pad(int a) {

        if (a < 10) {
            return "0" + a;
        } else {
            return "" + a;
        }
    }

    /**
     * Each call replaces alertDialog and alldel, so callers must call this before
     * alertDialog.show() and alldel.setText(), as every caller here does.
     */
    public void dialog1() {
        alertDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        alertDialog.setContentView(R.layout.alert_dialog_layout);

        alldel = (TextView) alertDialog.findViewById(R.id.all_del);
        del_ok = (Button) alertDialog.findViewById(R.id.yes_del);
        RelativeLayout rel_alert = (RelativeLayout) alertDialog.findViewById(R.id.rel_alert);

        if (sp1.getString(list_edit.this, "ap_themes").equals("")) {
            rel_alert.setBackgroundResource(R.drawable.button8);
            del_ok.setBackgroundResource(R.drawable.button3);
        }

        del_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater m = getMenuInflater();
        m.inflate(R.menu.backbtn, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home arrow closes the screen, but true is returned for every item, so none
        // reach the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Runs both from the background task via calc() and on the UI thread from yesnodia(). The
     * fields must hold digits, or parseInt throws.
     */
    public void update() {

        int day = Integer.parseInt(eventday.getText().toString());
        int month = Integer.parseInt(event_month.getText().toString());
        int year = Integer.parseInt(event_year.getText().toString());
        // The stored photo is derived from mybmp1 at this moment, so whatever the form shows is
        // what gets saved; no bitmap means an empty string.
        if (mybmp1 != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mybmp1.compress(Bitmap.CompressFormat.PNG, 100, out);
            temp = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);

        } else {
            temp = "";
        }
        ContentValues a1 = new ContentValues();
        a1.put("name", name.getText().toString());
        a1.put("day", day);
        a1.put("month", month);
        a1.put("event", event2);
        a1.put("gender", gender3);
        a1.put("year", year);
        a1.put("photo", temp);

        // The row is matched by its id, and every listed column is overwritten.
        db.update("birthlist", a1, "id=" + id1, null);


        Calendar ae = Calendar.getInstance();
        int year2 = ae.get(Calendar.YEAR);
        int m1 = ae.get(Calendar.MONTH);
        int d1 = ae.get(Calendar.DAY_OF_MONTH);
        // Only the day and month of the record matter for the alarm; its own year is ignored. With
        // today as day 10 of month 6, a record on 11/06 fires this year, while one on 10/06 falls
        // to the next-year branch. A 29/02 record in a non-leap year rolls to 1 March, because
        // Calendar is lenient by default.
        if ((m1 + 1) < month) {

            // The alarm is set for 07:00:00 on that day; milliseconds are not reset, so they carry
            // over from the current time.
            ae.set(Calendar.MONTH, month - 1);
            ae.set(Calendar.YEAR, year2);
            ae.set(Calendar.DATE, day);
            ae.set(Calendar.HOUR_OF_DAY, 7);
            ae.set(Calendar.MINUTE, 0);
            ae.set(Calendar.SECOND, 0);

        } else if ((m1 + 1) == month && d1 < day) {

            ae.set(Calendar.MONTH, month - 1);
            ae.set(Calendar.YEAR, year2);
            ae.set(Calendar.DATE, day);
            ae.set(Calendar.HOUR_OF_DAY, 7);
            ae.set(Calendar.MINUTE, 0);
            ae.set(Calendar.SECOND, 0);

        } else {
            // the date has already passed this year, so remind next year
            ae.set(Calendar.MONTH, month - 1);
            ae.set(Calendar.YEAR, year2 + 1);
            ae.set(Calendar.DATE, day);
            ae.set(Calendar.HOUR_OF_DAY, 7);
            ae.set(Calendar.MINUTE, 0);
            ae.set(Calendar.SECOND, 0);
        }
        AlarmManager am = (AlarmManager) this.getSystemService(this.ALARM_SERVICE);
        Intent intents = new Intent(this, MyReceiver.class);
        intents.putExtra("req", id_arm);
        // Because the request code is the record id and FLAG_UPDATE_CURRENT is used, each save
        // replaces this record's earlier pending alarm rather than adding another. MyReceiver gets
        // the id as the extra "req".
        PendingIntent pi = PendingIntent.getBroadcast(this, id_arm, intents, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, ae.getTimeInMillis(), pi);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The ad container is refilled on every resume, including when returning from the camera,
        // gallery or settings screens.
        Navigation.load_addFromMain( list_edit.this,ads_lay1);
        ads_lay.setVisibility(View.VISIBLE);
    }

    public void cameraPermissionFun() {
            // Before API 23, permissions are granted at install, so the camera starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // The camera path needs both camera and storage access, because the capture is
                // written to a file on external storage.
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    camera();
                } else {
                    final Dialog dialog = new Dialog(list_edit.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.permission_dialog_layout);
                    TextView txt1 = (TextView) dialog.findViewById(R.id.permission_ok);
                    TextView txt2 = (TextView) dialog.findViewById(R.id.txt);

                    // A stored "permission" value of 2 means an earlier request was denied with no
                    // rationale left to show. The dialog then sends the user to the app's settings
                    // page, since a new request would not show a prompt.
                    if (sp1.getInt(list_edit.this, "permission") == 2) {
                        txt2.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                    } else {
                        txt2.setText("To access Camera/Gallery, Please grant the following permissions");
                    }
                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sp1.getInt(list_edit.this, "permission") == 2) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                // Request code 153 routes the answer to
                                // onRequestPermissionsResult; the camera is not opened afterwards,
                                // so the user taps again once access is granted.
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                                dialog.dismiss();
                            }
                        }
                    });


                    dialog.show();
                }
            } else {
                camera();
            }
        }

    public void GalleryPermissionFun() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The gallery path checks only storage access, but asks for both permissions so
                // one grant covers the camera as well.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    final Dialog dialog = new Dialog(list_edit.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.permission_dialog_layout);
                    TextView txt2 = (TextView) dialog.findViewById(R.id.txt);

                    if (sp1.getInt(list_edit.this, "permission") == 2) {
                        txt2.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                    } else {
                        txt2.setText("To access Camera/Gallery, Please grant the following permissions");
                    }
                    TextView txt1 = (TextView) dialog.findViewById(R.id.permission_ok);

                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (sp1.getInt(list_edit.this, "permission") == 2) {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    gallery();
                }
            } else {
                gallery();
            }
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 153) {
            // The result indexes assume the two-permission request made with code 153. Both
            // granted stores 1. On a denial, if neither permission would show a rationale, 2 is
            // stored and later prompts go to settings; otherwise 0 is stored so the next tap asks
            // again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                sp1.putInt(list_edit.this, "permission", 1);
            } else if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);
                if (!showRationale && !showRationale1) {
                    sp1.putInt(list_edit.this, "permission", 2);

                } else {
                    if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {
                        sp1.putInt(list_edit.this, "permission", 0);
                    }
                }
            }
        }

    }

    public void camera(){

        try {
            //use standard intent to capture an image
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //we will handle the returned data in onActivityResult

            String picturePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/picture.jpg";

            picUri = Uri.fromFile(new File(picturePath));

            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);


            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void gallery(){

        // Picked images come back under RESULT_LOAD_IMG and go through the first branch of
        // onActivityResult, which then launches a crop.
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Branch order matters. The first two branches need a non-null intent; camera results,
            // which often carry no data when EXTRA_OUTPUT is given, fall through to the RESULT_OK
            // branch. Any cancel reaches the final toast, and any exception, such as a missing
            // output file, shows the generic error.
            if (requestCode == RESULT_LOAD_IMG && resultCode == RESULT_OK && null != intent) {
                File sdCard = Environment.getExternalStorageDirectory();
                imageFile = new File(sdCard.getAbsolutePath() + "/Brinoria/Age/image.jpg");
                imagePath = imageFile.getPath();
                imageFile.mkdir();
                Uri selectedImageUri = intent.getData();

                // The crop writes to IMAGE.jpg, and img_str is pointed at that file so calc()
                // later encodes it.
                Intent intentT = new Intent("com.android.camera.action.CROP");
                intentT.setDataAndType(selectedImageUri, "image/*");
                intentT.putExtra("scale", true);
                intentT.putExtra("circleCrop", new String(""));
                intentT.putExtra("return-data", false);
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

                intentT.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

                startActivityForResult(intentT, REQUEST_CROP_ICON);

            } else if (requestCode == REQUEST_CROP_ICON && resultCode == RESULT_OK && null != intent) {
                File f1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                Bitmap bitmap1 = BitmapFactory.decodeFile(f1.getAbsolutePath());
                photoDialog.dismiss();
                // The cropped image is stretched to 200x200 whatever its aspect, then kept in
                // mybmp1 for update() to store.
                Bitmap bMapScaled = Bitmap.createScaledBitmap(bitmap1, 200, 200, false);
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                bMapScaled.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                mybmp1 = bMapScaled;
                photo1.setImageBitmap(bMapScaled);
            }else if (resultCode == RESULT_OK) {

                // A capture goes on to be cropped; a crop result (PIC_CROP) is decoded from
                // IMAGE.jpg at the 420x420 size set in performCrop() and becomes the new photo.
                if (requestCode == CAMERA_CAPTURE) {
                    //get the Uri for the captured image
                    performCrop();

                    Log.d("picUri", picUri.toString());
                } else if (requestCode == PICK_IMAGE_REQUEST) {
                    picUri = intent.getData();

                    Log.d("uriGallery", picUri.toString());
                    performCrop();
                } else if (requestCode == PIC_CROP) {
                    Bitmap b1c = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");


                    ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                    b1c.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                    photo1.setImageBitmap(b1c);
                    mybmp1 = b1c;
                    photoDialog.dismiss();
                }
            } else {
                Toast.makeText(this, "You haven't picked Image", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a progress dialog, runs calc() in the background, then picks the next UI step from
     * post. Dialogs are shown only in onPostExecute, because calc() runs off the UI thread.
     */
    private class LongRunningTask extends AsyncTask<Void, Boolean, Boolean> {

        @Override
        protected void onPreExecute() {
            progress = ProgressDialog.show(list_edit.this, "Updating..",
                    "Please Wait..");
            // post is reset before each run, so a result code left from an earlier press cannot
            // leak into this one.
            post = 0;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            calc();
            return true;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // post stays 0 unless calc() found a duplicate (1), where the confirm dialog decides,
            // or an impossible date (2), where the message shows. Either way the screen stays open.
            if (result && post == 0) {
                progress.dismiss();
                Toast.makeText(list_edit.this, "Updated Successfully..", Toast.LENGTH_SHORT).show();
                finish();

            }
            // For a duplicate, the yes/no dialog decides whether to save anyway; the screen stays
            // open either way.
            if (post == 1) {
                progress.dismiss();
                yesnodia();
            }
            if (post == 2) {
                progress.dismiss();
                dialog1();
                alertDialog.show();
                alldel.setText("Invalid date has been selected/Entered");
            }

        }

    }

    /**
     * The crop is square (aspect 1:1) with a 420x420 output written to IMAGE.jpg, and img_str is
     * set to that path so calc() picks it up.
     */
    private void performCrop() {

        try {

            Intent cropIntent = new Intent("com.android.camera.action.CROP");

            cropIntent.setDataAndType(picUri, "image/*");

            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 420);
            cropIntent.putExtra("outputY", 420);

            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
            img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));

            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, PIC_CROP);
        } catch (
                ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Runs on the background thread; it only reads the views and database, and reports its outcome
     * through post or by calling update().
     */
    public void calc() {
        // Photo choice, in order: the cropped file at img_str if it decodes; otherwise empty when
        // photoState is 2; otherwise the stored photo re-encoded from the cursor. PNG ignores the
        // quality argument of 10.
        Bitmap bmp = BitmapFactory.decodeFile(img_str);
         if (bmp != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
                temp = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

            } else if (photoState == 2) {
                temp = "";
            } else {
             photoBytes = Base64.decode(cursor.getString(cursor.getColumnIndex("photo")), 0);
            Bitmap bmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);

             ByteArrayOutputStream stream = new ByteArrayOutputStream();
             bmap.compress(Bitmap.CompressFormat.PNG, 10, stream);
                temp = Base64.encodeToString(stream.toByteArray(),
                        Base64.DEFAULT);

            }


         // DateTest expects exactly dd/MM/yyyy, so a one-digit day or month typed without padding
         // fails here.
         String date1 = eventday.getText().toString() + "/" + event_month.getText().toString() + "/" + event_year.getText().toString();
         boolean val = test.isValidDate(date1);

         if (val) {
               int day1 = Integer.parseInt(eventday.getText().toString());
               int month = Integer.parseInt(event_month.getText().toString());
               int year = Integer.parseInt(event_year.getText().toString());

             // The lookup ignores case for the name only; day, month and year are compared as
             // numbers converted to text, and the event must match too.
             Cursor csr = db.rawQuery("select * from birthlist where name=? collate nocase and year=? and month=? and day=? and event=?",
                     new String[]{name.getText().toString(), String.valueOf(year), String.valueOf(month), String.valueOf(day1), event2});

            if(csr.getCount()==0){
                update();
               }else {
                // A match counts as this record itself when name and date text equal the original
                // values; the event is not compared. This name check is case-sensitive while the
                // query is not, so renaming "ann" to "Ann" on the same date finds the old row and
                // asks for confirmation.
                if (name3.equals(name.getText().toString()) && byear3.equals(event_year.getText().toString()) && bmonth3.equals(event_month.getText().toString()) && bday3.equals(eventday.getText().toString())) {
                          update();
                      } else {
                    post = 1;
                }
            }
            csr.close();

                } else {
                // Off the UI thread: onPostExecute shows the message.
                post = 2;
            }
         }


    @Override
    protected void onDestroy() {
        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();
        super.onDestroy();
    }

    public class DateTest {
        /**
         * Returns false for null, for text whose trimmed length is not 10, or for text a strict
         * dd/MM/yyyy parse rejects. For example, a day of 31 with month 04, or a day of 29 with
         * month 02 in a non-leap year, fails.
         */
        public boolean isValidDate(String inDate) {

            if (inDate == null)
                return false;

            //set the format to use as a constructor argument
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            if (inDate.trim().length() != dateFormat.toPattern().length())
                return false;

            // Non-lenient parsing stops out-of-range days or months from rolling over into a valid
            // later date.
            dateFormat.setLenient(false);

            try {
                //parse the inDate parameter
                dateFormat.parse(inDate.trim());
            } catch (ParseException pe) {
                return false;
            }
            return true;
        }
    }

    /**
     * The message follows event2 as chosen at press time. "Yes" resets post and saves on the UI
     * thread but leaves the screen open; "No" only closes the dialog, leaving the form as it was.
     */
    public void yesnodia(){
        final Dialog dd = new Dialog(this, R.style.Base_Theme_AppCompat_Dialog_Alert);
        dd.setContentView(R.layout.delete_list_dialog);

        TextView txt = (TextView) dd.findViewById(R.id.txt_del);
        if(event2.equals("Birthday Date")){
            txt.setText("The Entered Name and Date of Birth already exists. Do you want to save it as new one?");
        }
        else {
            txt.setText("The Entered Name and Anniversary Date already exists. Do you want to save it as new one?");
        }

        Button yes = (Button) dd.findViewById(R.id.yes_del);
        Button no = (Button) dd.findViewById(R.id.no_del);
        RelativeLayout rel_alert = (RelativeLayout) dd.findViewById(R.id.yesno_rel);

        if (sp1.getString(list_edit.this, "ap_themes").equals("")) {
            rel_alert.setBackgroundResource(R.drawable.button8);
            yes.setBackgroundResource(R.drawable.button3);
            no.setBackgroundResource(R.drawable.button3);
        }

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
               post=0;
                update();
                dd.dismiss();

            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dd.dismiss();

            }
        });

        dd.show();
    }

}

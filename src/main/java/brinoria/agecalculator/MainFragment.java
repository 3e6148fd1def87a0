/*
 * Implements the input screen of an age calculator. The user enters a name, a gender, an occasion
 * and a date, typed or picked, and can add a photo. The calculate action checks the date against
 * today, runs AgeCalculation, and starts CalActivity with the name, the date and the result.
 * onCreateView binds the views, applies theme colors from sp1, resets the form through clear() and
 * wires the listeners. Photos go through a permission check, a camera or gallery intent, and a
 * crop intent that writes a fixed file on external storage; onActivityResult then decodes that
 * file into photo1 and the static mybmp.
 */
package brinoria.agecalculator;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class MainFragment extends Fragment implements View.OnClickListener {

    View v;

    /**
     * Receives the birth date on each accepted calculate; its getCurrentDate() is called once in
     * onCreateView, before any calculation uses it.
     */
    AgeCalculation age = new AgeCalculation();
    TextView name_txt, gender_txt, occasion_txt, lay_calc, lay_clear, birthday_txt, anniversary_txt;
    Button clear1, calculate1;
    EditText name, eventday, event_month, event_year;
    ImageView photo1;
    /**
     * rage is the string from age.getResult() sent to CalActivity as the "rage" extra; layout_bg
     * is the background color of the two button containers.
     */
    String rage, layout_bg;
    RadioButton male, female, birthday, anniversary;
    RippleView calculate, clear;
    RelativeLayout calc_lay, clear_lay, calender_lay, mainfrag, alertdialog;
    Dialog d, d2;
    Button del_ok, calender, name_clr;
    TextView alldel;
    /**
     * Static, so t1, the color parsed for the calculate and clear ripples, is shared by every
     * instance of the fragment and reassigned on each onCreateView.
     */
    static String temp = "", t1;
    String fi;
    File fil;
    /**
     * Static store that receives the gender and occasion choices on calculate and is wiped by
     * clear() through clearSharedPreference.
     */
    static SharedPreference sp = new SharedPreference();

    /**
     * endYear, endMonth and endDay hold today's date with a 1-12 month. They are captured once in
     * onCreateView, so the future-date checks compare against the day the view was built, not the
     * moment of the click.
     */
    int endYear, endMonth, endDay, month1, day2, month2, year2;
    TextInputLayout first_name;

    /**
     * Date Related
     */
    int yr = 1996;
    /**
     * Initial selection for the date picker. The month is zero-based, as DatePickerDialog expects,
     * so 1 opens on February. onDateSet overwrites all three with the picked values, and clear()
     * restores them.
     */
    int month = 1;
    int day = 1;

    /**
     * Last photo shown in photo1, set by both crop paths and cleared by clear(); being static, it
     * outlives this fragment instance.
     */
    static Bitmap mybmp;
    /**
     * Request codes that route results in onActivityResult: 5 camera capture, 1 gallery pick, 2
     * crop of a gallery image, 3 crop started by performCrop, 8 a picked image to be cropped
     * through performCrop.
     */
    static final int CAMERA_CAPTURE = 5;
    private static int RESULT_LOAD_IMG = 1;
    private static int REQUEST_CROP_ICON = 2;
    final int PIC_CROP = 3;
    final int PICK_IMAGE_REQUEST = 8;
    /**
     * Strict dd/MM/yyyy check, used as the last validation step before the age is calculated.
     */
    DateTest test = new DateTest();
    /**
     * Second preference store, holding the theme values ap_themes and thbg1, the permission state
     * read by the permission dialogs, and the caltest flag.
     */
    SharedPreference1 sp1 = new SharedPreference1();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.detectAll().penaltyLog().build());
        v = inflater.inflate(R.layout.mainfragment, container, false);

        // With pan mode the window shifts so the focused field stays visible, instead of the
        // layout being resized when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        name_txt = (TextView) v.findViewById(R.id.name_txt);
        gender_txt = (TextView) v.findViewById(R.id.gender);
        occasion_txt = (TextView) v.findViewById(R.id.occasion);
        lay_calc = (TextView) v.findViewById(R.id.lay_calculate);
        calc_lay = (RelativeLayout) v.findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout) v.findViewById(R.id.clear_lay);
        lay_clear = (TextView) v.findViewById(R.id.lay_clear);
        birthday_txt = (TextView) v.findViewById(R.id.birthday_txt);
        anniversary_txt = (TextView) v.findViewById(R.id.anniversary_txt);
        eventday = (EditText) v.findViewById(R.id.eventday);
        event_month = (EditText) v.findViewById(R.id.event_month);
        event_year = (EditText) v.findViewById(R.id.eventyear);
        mainfrag = (RelativeLayout) v.findViewById(R.id.mainfrag);
        name = (EditText) v.findViewById(R.id.urname);
        name_clr = (Button) v.findViewById(R.id.name_clr);
        first_name = (TextInputLayout) v.findViewById(R.id.first_name);

        System.out.println("device id=" + Utils.android_id(getActivity()));

        // An empty stored ap_themes means no theme was chosen, so the default #2f4e00 is used; any
        // stored value must be a string Color.parseColor accepts, or the call further down throws.
        if (sp1.getString(getActivity(), "ap_themes").equals(""))
            t1 = "#2f4e00";
        else
            t1 = sp1.getString(getActivity(), "ap_themes");

        // Shows the clear button only while the name has text. INVISIBLE keeps its space in the
        // layout, so the field does not shift when it toggles.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (name.getText().toString().length() > 0)
                    name_clr.setVisibility(View.VISIBLE);
                else
                    name_clr.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Moves focus to the month once two day digits are present, and the next watcher moves it
        // from month to year the same way. Text set by the date picker fires these watchers too.
        eventday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (eventday.length() == 2)
                    event_month.requestFocus();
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
                if (event_month.length() == 2)
                    event_year.requestFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Once four year digits are present the cursor is put after the last one.
        event_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (event_year.length() == 4)
                    event_year.setSelection(4);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        male = (RadioButton) v.findViewById(R.id.male);
        female = (RadioButton) v.findViewById(R.id.female);
        birthday = (RadioButton) v.findViewById(R.id.birthday);
        anniversary = (RadioButton) v.findViewById(R.id.anniversary);
        photo1 = (ImageView) v.findViewById(R.id.photo);
        calender = (Button) v.findViewById(R.id.calender);
        calculate = (RippleView) v.findViewById(R.id.calculate);
        clear = (RippleView) v.findViewById(R.id.clear);
        calender_lay = (RelativeLayout) v.findViewById(R.id.calender_lay);

        // Same default rule as t1: an empty thbg1 falls back to #cceb9d for the containers behind
        // the buttons.
        if (sp1.getString(getActivity(), "thbg1").equals(""))
            layout_bg = "#cceb9d";
        else
            layout_bg = sp1.getString(getActivity(), "thbg1");

        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));

        // No stored theme: drawable backgrounds and black text are applied. A stored theme skips
        // this block and keeps the layout's own styling, except for the colors set from t1 and
        // layout_bg.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            lay_calc.setBackgroundResource(R.drawable.button3);
            lay_clear.setBackgroundResource(R.drawable.button3);
            mainfrag.setBackgroundColor(Color.parseColor("#cceb9d"));
            calender_lay.setBackgroundResource(R.drawable.color3);
            occasion_txt.setTextColor(getResources().getColor(R.color.black));
            name_txt.setTextColor(getResources().getColor(R.color.black));
            gender_txt.setTextColor(getResources().getColor(R.color.black));
            birthday_txt.setTextColor(getResources().getColor(R.color.black));
            male.setTextColor(getResources().getColor(R.color.black));
            female.setTextColor(getResources().getColor(R.color.black));
            birthday.setTextColor(getResources().getColor(R.color.black));
            anniversary.setTextColor(getResources().getColor(R.color.black));
            anniversary_txt.setTextColor(getResources().getColor(R.color.black));
        }
        calculate.setBackgroundColor(Color.parseColor(t1));
        clear.setBackgroundColor(Color.parseColor(t1));

        // Resets every input before first use. t is still 0 here, so clear() does not pull focus
        // to the name field while the screen first appears.
        clear();

        // Calendar.MONTH is zero-based, so one is added to compare with the 1-12 month the user
        // types.
        Calendar ca = Calendar.getInstance();
        endYear = ca.get(Calendar.YEAR);
        endMonth = ca.get(Calendar.MONTH);
        endMonth = endMonth + 1;
        endDay = ca.get(Calendar.DATE);

        age.getCurrentDate();

        male.setOnClickListener(this);
        female.setOnClickListener(this);
        birthday.setOnClickListener(this);
        anniversary.setOnClickListener(this);
        calender.setOnClickListener(this);
        photo1.setOnClickListener(this);
        name.setOnClickListener(this);
        name_clr.setOnClickListener(this);


        // Setting t to 1 before clear() makes the reset also request focus on the name field.
        clear.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                t = 1;
                clear();
            }
        });

        calculate.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Stores the current radio choices before validation, so they are written even
                // when a dialog rejects the input.
                if (male.isChecked())
                    sp.putBoolean(getActivity(), "gender", true);
                if (female.isChecked())
                    sp.putBoolean(getActivity(), "gender", false);
                if (birthday.isChecked())
                    sp.putBoolean(getActivity(), "occasion", true);
                if (anniversary.isChecked())
                    sp.putBoolean(getActivity(), "occasion", false);

                // dialog1() must run first, because it creates d and assigns alldel; the message
                // is set on the dialog's own TextView after show().
                if (name.length() == 0) {
                    dialog1();
                    d.show();
                    alldel.setText("Enter your name");

                } else {

                    // All three date fields must be non-empty; otherwise the "select/Enter the
                    // date" message is shown.
                    if (eventday.length() != 0 && event_month.length() != 0 && event_year.length() != 0) {


                        // With today as day 15 of month 6 in year Y, the first check rejects input
                        // 20/06/Y (20 > 15, 6 >= 6, Y >= Y). The second rejects any year after Y,
                        // and the third any month after 6 in year Y. Input 20/05/Y passes all
                        // three, because 5 < 6.
                        if (Integer.parseInt(eventday.getText().toString()) > endDay && Integer.parseInt(event_month.getText().toString()) >= endMonth &&
                                Integer.parseInt(event_year.getText().toString()) >= endYear) {

                            dialog1();
                            d.show();
                            alldel.setText("Invalid date has been selected/Entered");

                        } else if (Integer.parseInt(event_year.getText().toString()) > endYear) {

                            dialog1();
                            d.show();
                            alldel.setText("Invalid date has been selected/Entered");

                        } else if (Integer.parseInt(event_month.getText().toString()) > endMonth && Integer.parseInt(event_year.getText().toString()) >= endYear) {

                            dialog1();
                            d.show();
                            alldel.setText("Invalid date has been selected/Entered");


                        } else {

                            // Joins the fields as dd/MM/yyyy. DateTest requires exactly ten
                            // characters, so a day typed as 5 instead of 05 is rejected; values
                            // set by the date picker are zero-padded and always fit.
                            String test_str = eventday.getText().toString() + "/" + event_month.getText().toString() + "/" + event_year.getText().toString();

                            if (test.isValidDate(test_str)) {

                                year2 = Integer.parseInt(event_year.getText().toString());
                                month2 = Integer.parseInt(event_month.getText().toString());
                                // The month is passed to setDateOfBirth zero-based, while the
                                // intent below gets the 1-12 value back by adding one.
                                month2 = month2 - 1;
                                day2 = Integer.parseInt(eventday.getText().toString());
                                age.setDateOfBirth(year2, month2, day2);

                                // The year, month and day parts are computed in this order before
                                // getResult() reads the combined result.
                                age.calcualteYear();
                                age.calcualteMonth();
                                age.calcualteDay();

                                rage = age.getResult();
                                // Sets caltest to 1 in sp1 just before CalActivity is started.
                                sp1.putInt(getActivity(), "caltest", 1);
                                // CalActivity receives the name, the day, the 1-12 month, the year
                                // and the result string as extras.
                                Intent ye = new Intent(getActivity(), CalActivity.class);
                                ye.putExtra("name", name.getText().toString());
                                ye.putExtra("day", day2);
                                ye.putExtra("month", month2 + 1);
                                ye.putExtra("year", year2);
                                ye.putExtra("rage", rage);
                                startActivity(ye);

                            } else {

                                dialog1();
                                d.show();
                                alldel.setText("Invalid date has been selected/Entered");
                            }
                        }


                    } else {

                        dialog1();
                        d.show();
                        alldel.setText("Please select/Enter the date");

                    }

                }
            }
        });


        return v;
    }

    @Override
    public void onClick(View view) {

        // The paired radio buttons are kept exclusive here: checking one explicitly unchecks its
        // partner.
        switch (view.getId()) {

            case R.id.male:

                female.setChecked(false);
                break;

            case R.id.female:
                male.setChecked(false);
                break;

            // Switching occasion also swaps which of the two labels is visible, so only the label
            // for the selected occasion shows.
            case R.id.birthday:

                anniversary.setChecked(false);
                anniversary_txt.setVisibility(view.INVISIBLE);
                birthday_txt.setVisibility(view.VISIBLE);
                break;

            case R.id.anniversary:

                birthday.setChecked(false);
                birthday_txt.setVisibility(view.INVISIBLE);
                anniversary_txt.setVisibility(view.VISIBLE);
                // Only the anniversary choice is written to sp at click time; calculate writes
                // both choices again anyway.
                sp.putBoolean(getActivity(), "occasion", false);
                break;

            case R.id.calender:

                date_fun();
                break;

            case R.id.name_clr:

                name.setText("");
                break;

            case R.id.photo:

                // A new picker dialog is built on every photo tap and kept in d2, so the crop
                // result handlers can dismiss it once an image is shown.
                d2 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
                d2.setContentView(R.layout.pick_photo);

                ImageButton button1 = (ImageButton) d2.findViewById(R.id.camera);
                ImageButton button2 = (ImageButton) d2.findViewById(R.id.gallery);
                RelativeLayout rel_pic = (RelativeLayout) d2.findViewById(R.id.pickphoto_mainlay);


                if (sp1.getString(getActivity(), "ap_themes").equals("")) {
                    rel_pic.setBackgroundResource(R.drawable.button8);
                    button1.setBackgroundResource(R.drawable.button3);
                    button2.setBackgroundResource(R.drawable.button3);
                }

                d2.show();

                // Both buttons go through a permission check first; on API 23+ without the needed
                // grants they show an explanation dialog instead of launching anything.
                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraPermissionFun();
                    }
                });

                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        GalleryPermissionFun();

                    }
                });

                break;

        }
    }

    /**
     * Restores defaults: empty fields with DD/MM/YYYY hints, male and birthday checked, the
     * placeholder photo, no bitmap, an emptied sp store, and the picker start values. Focus moves
     * to the name field only after the clear ripple has set t.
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
        mybmp = null;

        eventday.setHint("DD");
        event_month.setHint("MM");
        event_year.setHint("YYYY");
        // Wipes the sp store, which also removes the gender and occasion flags written by
        // calculate.
        sp.clearSharedPreference(getActivity());
        img_str = "";
        yr = 1996;
        month = 1;
        day = 1;
        if (t != 0)
            name.requestFocus();

    }

    /**
     * Opens a picker at the last picked date, or at the defaults after clear(). The chosen date is
     * written into the three text fields, and the calculate path validates it like typed input.
     */
    public void date_fun() {

        DatePickerDialog.OnDateSetListener dp = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int select_year, int select_month, int select_day) {
                yr = select_year;
                month = select_month;
                day = select_day;
                month1 = month + 1;
                // The month is shown 1-12 while month keeps the zero-based value for the next
                // picker. Each setText fires the focus-advance watchers.
                eventday.setText(pad(day) + "");
                event_month.setText(pad(month1) + "");
                event_year.setText(pad(yr) + "");
            }
        };
        DatePickerDialog da = new DatePickerDialog(getActivity(), R.style.DialogTheme, dp, yr, month, day);
        da.show();
    }

    /**
     * Left-pads to at least two digits: 7 becomes "07", 12 stays "12", and a four-digit year is
     * returned unchanged.
     */
    public String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Builds a fresh alert on every call and rebinds d, alldel, del_ok and alertdialog to it;
     * callers show d and then set the message on alldel.
     */
    public void dialog1() {
        d = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        d.setContentView(R.layout.alert_dialog_layout);
        // With cancel disabled, back and outside taps do nothing, so the OK button below is the
        // only way to close the alert.
        d.setCancelable(false);
        alldel = (TextView) d.findViewById(R.id.all_del);
        del_ok = (Button) d.findViewById(R.id.yes_del);
        alertdialog = (RelativeLayout) d.findViewById(R.id.rel_alert);

        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            alertdialog.setBackgroundResource(R.drawable.button8);
            del_ok.setBackgroundResource(R.drawable.button3);
        }

        del_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                d.dismiss();

            }
        });

    }

    /**
     * Gallery flow: request 1 returns a picked image, which is sent to a crop that writes
     * IMAGE.jpg and comes back as request 2. Camera flow: request 5 leads to performCrop, which
     * comes back as request 3. Each flow decodes IMAGE.jpg into photo1 and mybmp.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // A cancelled pick or missing data falls through to the later checks and ends in the
            // "You haven't picked Image" toast.
            if (requestCode == RESULT_LOAD_IMG) {
                if (resultCode == RESULT_OK && null != data) {

                    File file1 = Environment.getExternalStorageDirectory();
                    fil = new File(file1.getAbsolutePath() + "/ExampleApps/Age/" + "image.jpg");
                    fi = fil.getPath();
                    fil.mkdir();

                    // The crop is told to write its result to IMAGE.jpg at the root of external
                    // storage rather than return the data, and the image is read back from that
                    // file.
                    Uri uri = data.getData();
                    Intent mIntent = new Intent("com.android.camera.action.CROP");
                    mIntent.setDataAndType(uri, "image/*");
                    mIntent.putExtra("scale", true);
                    mIntent.putExtra("circleCrop", new String(""));
                    mIntent.putExtra("return-data", false);

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                    img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";
                    mIntent.putExtra("output", Uri.fromFile(file));

                    startActivityForResult(mIntent, REQUEST_CROP_ICON);
                    // Returning here keeps this request out of the checks below while the crop
                    // activity runs.
                    return;

                }
            }

            if (requestCode == REQUEST_CROP_ICON) {
                // The image is read from the output file, so a crop app that returns no data
                // intent is handled here too.
                if (resultCode == RESULT_OK) {

                    Bitmap original = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
                    // d2 is the picker dialog opened from the photo tap; it is closed only once a
                    // cropped image has been decoded.
                    d2.dismiss();

                    // Scaled to a fixed 200 by 200 pixels whatever the crop's shape. If the file
                    // could not be decoded, original is null, and the resulting exception is
                    // caught below as "Something went wrong".
                    Bitmap scaled = Bitmap.createScaledBitmap(original, 200, 200, false);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
                    mybmp = scaled;
                    photo1.setImageBitmap(scaled);
                    return;
                }
            }


            // Reached for the camera result, performCrop's result, request 8, and any non-OK
            // result not handled above.
            if (resultCode == RESULT_OK) {

                if (requestCode == CAMERA_CAPTURE) {
                    performCrop();
                    // picUri was set by camera() before capture, so the crop works on the photo
                    // file the camera wrote.
                    Log.d("picUri", picUri.toString());
                } else if (requestCode == PICK_IMAGE_REQUEST) {

                    this.picUri = data.getData();

                    Log.d("uriGallery", picUri.toString());
                    performCrop();

                } else if (requestCode == PIC_CROP) {

                    // Unlike the gallery path, this bitmap is shown at the decoded size, which
                    // performCrop asks to be 420 by 420, without further scaling.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                    photo1.setImageBitmap(bitmap);
                    mybmp = bitmap;
                    d2.dismiss();
                }

            } else {
                // Any non-OK result that reaches this point, including a cancelled camera or crop,
                // shows this message.
                Toast.makeText(getActivity(), "You haven't picked Image", Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Failures such as a null bitmap from decodeFile or null intent data end here with a
            // generic message, and the photo stays unchanged.
            Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same value as Activity.RESULT_OK, defined locally so the result checks can use the name.
     */
    private static final int RESULT_OK = -1;
    /**
     * Source image for performCrop: the camera output file set by camera(), or the data URI of a
     * request 8 result.
     */
    private Uri picUri;

    /**
     * Starts a square crop of picUri whose result arrives as PIC_CROP. A missing crop activity is
     * reported with a toast, and no result follows.
     */
    private void performCrop() {

        // take care of exceptions
        try {

            Intent mIntent = new Intent("com.android.camera.action.CROP");
            mIntent.setDataAndType(picUri, "image/*");
            mIntent.putExtra("crop", "true");
            // aspect ratio of x and y
            mIntent.putExtra("aspectX", 1);
            mIntent.putExtra("aspectY", 1);
            // outputX and outputY are the width and height of the crop image
            mIntent.putExtra("outputX", 420);
            mIntent.putExtra("outputY", 420);

            // Same output file as the gallery crop, so each crop overwrites the previous
            // IMAGE.jpg.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg");
            img_str = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IMAGE.jpg";

            mIntent.putExtra("output", Uri.fromFile(file));
            startActivityForResult(mIntent, PIC_CROP);

        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {

            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();

        }

    }

    /**
     * From API 23 the camera needs both CAMERA and WRITE_EXTERNAL_STORAGE granted at runtime;
     * below that, permissions are granted at install and the camera opens directly. A grant given
     * through the prompt is only recorded in sp1, so the user taps the camera button again to open
     * it.
     */
    public void cameraPermissionFun() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                camera();
            } else {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);

                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);

                // State 2 is stored by onRequestPermissionsResult when the system will not show
                // the prompt again, so the text points to app settings instead.
                if (sp1.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sp1.getInt(getActivity(), "permission") == 2) {
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(i);
                            dialog.dismiss();
                        } else {
                            // Request code 153 is shared by both permission dialogs and handled in
                            // onRequestPermissionsResult.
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

    /**
     * The gallery needs only storage access, but the dialog below still requests camera and
     * storage together, so the same result handling applies.
     */
    public void GalleryPermissionFun() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                gallery();
            } else {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.permission_dialog_layout);
                TextView txt = (TextView) dialog.findViewById(R.id.txt);
                if (sp1.getInt(getActivity(), "permission") == 2) {
                    txt.setText("To access Camera/Gallery, Please enable the following permissions in App settings");
                } else {
                    txt.setText("To access Camera/Gallery, Please grant the following permissions");
                }

                TextView ok = (TextView) dialog.findViewById(R.id.permission_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sp1.getInt(getActivity(), "permission") == 2) {
                            Intent i = new Intent();
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                            startActivity(i);
                            dialog.dismiss();
                        } else {
                            // Requests both permissions in the order camera then storage, the
                            // order onRequestPermissionsResult checks before storing state 0.
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 153);
                            dialog.dismiss();
                        }

                    }
                });

                dialog.show();
            }
        } else {
            gallery();

        }
    }

    /**
     * Maps the outcome to the sp1 permission state: 1 when both are granted; 2 when at least one
     * is denied and neither may show a rationale; 0 when a rationale may still be shown. Fewer
     * than two results leaves the stored state unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 153) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                sp1.putInt(getActivity(), "permission", 1);

            } else if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED)) {

                // Rationale is false both for a granted permission and for one denied with "don't
                // ask again". For example, camera granted and storage denied permanently gives
                // false and false, so state 2 sends the next dialog to settings.
                boolean showRationale = shouldShowRequestPermissionRationale(permissions[0]);
                boolean showRationale1 = shouldShowRequestPermissionRationale(permissions[1]);

                if (!showRationale && !showRationale1) {
                    sp1.putInt(getActivity(), "permission", 2);

                } else if (Manifest.permission.CAMERA.equals(permissions[0]) && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[1])) {

                    sp1.putInt(getActivity(), "permission", 0);
                }
            }
        }
    }


    /**
     * Asks a camera app to write the full photo to picture.jpg at the root of external storage;
     * the result arrives as CAMERA_CAPTURE.
     */
    private void camera() {
        try {

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture.jpg";
            File pictureFile = new File(path);
            // picUri must be set before capture, because the CAMERA_CAPTURE branch crops this same
            // file through performCrop.
            picUri = Uri.fromFile(pictureFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(captureIntent, CAMERA_CAPTURE);
        }
        // respond to users whose devices do not support the capture action
        catch (ActivityNotFoundException anfe) {

            String errorMessage = "Whoops - your device doesn't support capturing images!";
            Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);

            toast.show();

        }
    }

    /**
     * Opens the system image picker; its result comes back under RESULT_LOAD_IMG and leads to the
     * crop with REQUEST_CROP_ICON.
     */
    public void gallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, RESULT_LOAD_IMG);
    }

    /**
     * Inner class with one instance per fragment, held in the field test.
     */
    public class DateTest {

        public boolean isValidDate(String strDate) {
            if (strDate == null) {
                return false;
            }
            SimpleDateFormat sdfrmt = new SimpleDateFormat("dd/MM/yyyy");
            sdfrmt.setLenient(false);

            // The pattern dd/MM/yyyy is ten characters, so only a ten-character trimmed input can
            // pass; 05/06/ followed by a four-digit year fits, while a one-digit day or a
            // two-digit year does not.
            if (strDate.trim().length() != sdfrmt.toPattern().length()) {
                return false;
            }

            try {
                // Parsing with lenient off rejects impossible values such as day 31 in month 4,
                // month 13 or day 29 in February of a non-leap year, and the ParseException turns
                // them into false.
                sdfrmt.parse(strDate.trim());
            }

            catch (ParseException e) {
                return false;
            }

            return true;

        }
    }

    /**
     * Stays 0 until the clear ripple first fires; after that, every clear() also focuses the name
     * field.
     */
    int t = 0;
    byte[] b = null;
    /**
     * Holds the path of the crop output file, assigned each time a crop intent is built and reset
     * to empty by clear().
     */
    String img_str = "";
    int img = R.drawable.white_border1;
}

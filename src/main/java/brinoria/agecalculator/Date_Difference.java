/*
 * Lets a user enter two names and two dates, either typed into day, month and year fields or
 * chosen in a date picker, and reports how far apart the dates are in years, months and days.
 * onCreateView binds the views, applies theme colors read from SharedPreference1, and wires text
 * watchers that move focus along the fields, as well as the calculate and clear buttons. Calculate
 * checks that every field is filled, then Result validates both dates through DateTest and
 * measures the gap with UTC calendars. It fills a full-screen result dialog built by dd_dialog,
 * naming whoever has the earlier date first. Problems are reported through the alert built by
 * dialog1, which must be created before its message text is set.
 */
package brinoria.agecalculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Views and intermediate results live in fields shared by onCreateView, the picker callbacks,
 * Result and the two dialog builders, so these methods read and write the same state instead of
 * passing values.
 */
public class Date_Difference extends Fragment implements View.OnClickListener {

    TextView alldel;
    RelativeLayout calender_lay1, calender_lay2, clear_lay, calc_lay;
    LinearLayout agedif_lay;
    /**
     * d is the result dialog and d1 the alert. dd_dialog and dialog1 rebuild them on every use,
     * and alldel, dd_name1, dd_name2, years, months and days point into whichever was built last.
     */
    Dialog d, d1;
    View v;
    SharedPreference1 sp1 = new SharedPreference1();
    DateTest test1 = new DateTest();
    TextInputLayout txt_name1, txt_name2;
    EditText day1, day2, month1, month2, year1, year2, name1, name2;
    TextView diff, lay_calc, lay_clear, name1_txt, name2_txt;
    RippleView calculate, clear;
    Calendar c1, c2;
    Button name_clr1, name_clr2, del_ok, date_btn1, date_btn2;
    Date mDate1, mDate2;
    /**
     * m_date1 and m_date2 are the two dates as UTC milliseconds. difyear, difmonth and difday hold
     * the split difference that Result shows.
     */
    long m_date1, m_date2, res_day, res_milli, difday, difyear, difmonth;
    String str_name1, str_name2, layout_bg, t1;
    /**
     * Parsed field values. The month ints are zero-based like Calendar months, while d1_month1 and
     * d2_month1 are one-based for display.
     */
    int year1_int, month1_int, day1_int, year2_int, month2_int, day2_int, res_day1, d1_month1, d2_month1;
    /**
     * Date each picker opens on: the last date chosen with that picker, or these values before any
     * pick. Months here are zero-based, as DatePickerDialog uses them, and typing in the fields
     * does not change them.
     */
    int d1_yr = 1996, d1_month = 10, d1_day = 30, d2_yr = 1996, d2_month = 11, d2_day = 30;
    Typeface riffic, font;
    TextView dd_name1, dd_name2, years, months, days;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        v = inflater.inflate(R.layout.datedifference, container, false);
        calender_lay1 = (RelativeLayout) v.findViewById(R.id.calender_lay1);
        calender_lay2 = (RelativeLayout) v.findViewById(R.id.calender_lay2);
        agedif_lay = (LinearLayout) v.findViewById(R.id.agedif_lay);
        calc_lay = (RelativeLayout) v.findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout) v.findViewById(R.id.clear_lay);
        txt_name1 = (TextInputLayout) v.findViewById(R.id.txt_name1);
        day1 = (EditText) v.findViewById(R.id.eventday1);
        day2 = (EditText) v.findViewById(R.id.eventday2);
        month1 = (EditText) v.findViewById(R.id.event_month1);
        month2 = (EditText) v.findViewById(R.id.event_month2);
        year1 = (EditText) v.findViewById(R.id.eventyear1);
        year2 = (EditText) v.findViewById(R.id.eventyear2);
        txt_name2 = (TextInputLayout) v.findViewById(R.id.txt_name2);
        name1 = (EditText) v.findViewById(R.id.name1);
        name2 = (EditText) v.findViewById(R.id.name2);
        diff = (TextView) v.findViewById(R.id.diff);
        calculate = (RippleView) v.findViewById(R.id.agedif_cal);
        clear = (RippleView) v.findViewById(R.id.agedif_reset);
        name_clr1 = (Button) v.findViewById(R.id.name_clrs);
        date_btn1 = (Button) v.findViewById(R.id.date1_btn);
        date_btn2 = (Button) v.findViewById(R.id.date2_btn);
        name1_txt = (TextView) v.findViewById(R.id.name1_txt);
        name2_txt = (TextView) v.findViewById(R.id.name2_txt);
        font = Typeface.createFromAsset(getActivity().getAssets(), "angrybirds.ttf");

        riffic = Typeface.createFromAsset(getActivity().getAssets(), "RifficFree-Bold.ttf");

        lay_calc = (TextView) v.findViewById(R.id.lay_calculate);
        lay_clear = (TextView) v.findViewById(R.id.lay_clear);

        // An empty stored value means no background color was saved, so a fixed default is used.
        // Any stored value must be a string Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        if (sp1.getString(getActivity(), "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(getActivity(), "thbg1");
        }

        // Same fallback for the theme color used behind the two date rows.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            t1 = "#2f4e00";
        } else {
            t1 = sp1.getString(getActivity(), "ap_themes");
        }

        agedif_lay.setBackgroundColor(Color.parseColor(layout_bg));
        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));
        calender_lay1.setBackgroundColor(Color.parseColor(t1));
        calender_lay2.setBackgroundColor(Color.parseColor(t1));
        agedif_lay.setBackgroundColor(Color.parseColor(layout_bg));

        // With no stored theme, drawables replace the plain colors set just above on the two date
        // rows, because setBackgroundResource overrides an earlier setBackgroundColor.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            lay_calc.setBackgroundResource(R.drawable.button3);
            lay_clear.setBackgroundResource(R.drawable.button3);
            calender_lay1.setBackgroundResource(R.drawable.color3);
            calender_lay2.setBackgroundResource(R.drawable.color3);
            name1_txt.setTextColor(getResources().getColor(R.color.black));
            name2_txt.setTextColor(getResources().getColor(R.color.black));
        }

        name1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the first name has text. Emptying the field,
                // including through the clear button, hides it again.
                if (name1.getText().toString().length() > 0) {
                    name_clr1.setVisibility(View.VISIBLE);
                } else {
                    name_clr1.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        name_clr2 = (Button) v.findViewById(R.id.name_clr2);

        name2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (name2.getText().toString().length() > 0) {
                    name_clr2.setVisibility(View.VISIBLE);
                } else {
                    name_clr2.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        day1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Two day digits move focus to the month, and two month digits move it to the
                // year. This also runs when a picker fills the fields, since setText triggers text
                // watchers.
                if (day1.length() == 2) {
                    month1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        month1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (month1.length() == 2) {
                    year1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        year1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the cursor after the fourth year digit once the year is complete.
                if (year1.length() == 4) {
                    year1.setSelection(4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        day2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (day2.length() == 2) {
                    month2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        month2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (month2.length() == 2) {
                    year2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        year2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (year2.length() == 4) {
                    year2.setSelection(4);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //---------------------- Calculating-------------------

        calculate.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Checks run in field order and stop at the first gap, so only one alert appears.
                // dialog1 must run first because it creates d1 and assigns alldel. Only emptiness
                // is checked here; format and calendar validity are left to Result.
                if (name1.length() == 0) {
                    dialog1();
                    d1.show();
                    alldel.setText("Enter the first person name ");
                } else if (day1.length() == 0 || month1.length() == 0 || year1.length() == 0) {
                    dialog1();
                    d1.show();
                    alldel.setText("Please select/Enter the date");
                } else if (name2.length() == 0) {
                    dialog1();
                    d1.show();
                    alldel.setText("Enter the second person name ");
                } else if (day2.length() == 0 || month2.length() == 0 || year2.length() == 0) {
                    dialog1();
                    d1.show();
                    alldel.setText("Please select/Enter the date");
                } else {

                    sp1.putInt(getActivity(), "caltest", 1);

                    Result();

                }
            }
        });
        //--------------------- Clear All---------------------------
        clear.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                clearall();
            }
        });

        name_clr1.setOnClickListener(this);
        name_clr2.setOnClickListener(this);
        date_btn1.setOnClickListener(this);
        date_btn2.setOnClickListener(this);

        return v;
    }

    /**
     * Opens a picker on the stored first date. A pick is kept, so the next opening starts there,
     * and it is written to the fields zero-padded: day 5 and month index 2 become "05" and "03",
     * the two-digit form DateTest requires.
     */
    public void date_fun1() {

        new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                d1_yr = year;
                d1_month = monthOfYear;
                d1_day = dayOfMonth;

                d1_month1 = d1_month + 1;
                day1.setText("" + pad(d1_day));
                month1.setText("" + pad(d1_month1));
                year1.setText("" + pad(d1_yr));

            }
        }, d1_yr, d1_month, d1_day).show();
    }

    /**
     * Same as date_fun1, for the second date and its fields.
     */
    public void date_fun2() {

        new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                d2_yr = year;
                d2_month = monthOfYear;
                d2_day = dayOfMonth;

                d2_month1 = d2_month + 1;
                day2.setText("" + pad(d2_day));
                month2.setText("" + pad(d2_month1));
                year2.setText("" + pad(d2_yr));

            }
        }, d2_yr, d2_month, d2_day).show();
    }

    @Override
    public void onClick(View view) {

        // Routes the two picker buttons and the two name-clear buttons. Any other view given this
        // listener is ignored.
        switch (view.getId()) {
            case R.id.date1_btn:
                date_fun1();
                break;

            case R.id.date2_btn:
                date_fun2();
                break;

            case (R.id.name_clrs):
                name1.setText("");
                break;

            case (R.id.name_clr2):
                name2.setText("");
                break;

        }
    }

    public void Result() {

        // Joins the typed fields as day/month/year. An unpadded entry such as 5/3/2023 is only
        // eight characters, so it fails DateTest's length check.
        String final_str1 = day1.getText().toString() + "/" + month1.getText().toString() + "/" + year1.getText().toString();
        boolean res_dt1 = test1.isValidDate(final_str1);

        String final_str2 = day2.getText().toString() + "/" + month2.getText().toString() + "/" + year2.getText().toString();
        boolean res_dt2 = test1.isValidDate(final_str2);

        if (res_dt1 && res_dt2) {
            year1_int = Integer.parseInt(year1.getText().toString());
            // Minus one because Calendar months are zero-based.
            month1_int = Integer.parseInt(month1.getText().toString()) - 1;
            day1_int = Integer.parseInt(day1.getText().toString());

            year2_int = Integer.parseInt(year2.getText().toString());
            month2_int = Integer.parseInt(month2.getText().toString()) - 1;
            day2_int = Integer.parseInt(day2.getText().toString());

            // Calendar.getInstance() carries the current time of day. set(y, m, d) leaves that
            // time in place; c2 is a copy of c1, so both instants keep the same time of day. UTC
            // has no summer time, so the gap is whole days.
            c1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c1.set(year1_int, month1_int, day1_int);
            m_date1 = c1.getTimeInMillis();

            c2 = (Calendar) c1.clone();
            c2.set(year2_int, month2_int, day2_int);
            m_date2 = c2.getTimeInMillis();

            // Exactly one of this branch and the next runs, depending on which date is later.
            // Equal dates take this branch and give zero years, months and days.
            if (m_date1 >= m_date2) {

                res_milli = m_date1 - m_date2;

                // The whole months from the earlier date, one less while its day of the month is
                // not reached, and the days left after moving it on by them. For example, 1
                // February to 3 March 2023 gives 0 years, 1 month and 2 days.
                int allmonths = (year1_int - year2_int) * 12 + month1_int - month2_int - (day1_int < day2_int ? 1 : 0);
                // Moving the earlier date on by whole months clamps its day to the end of a
                // shorter month. So 31 January to 1 March 2023 gives allmonths 1, an anchor of 28
                // February, and one day left.
                Calendar c_res = (Calendar) c2.clone();
                c_res.add(Calendar.MONTH, allmonths);

                difday = (int) ((m_date1 - c_res.getTimeInMillis()) / (24 * 60 * 60 * 1000));
                // Twelve months make a year, so for example allmonths 27 gives 2 years and 3
                // months.
                difyear = allmonths / 12;
                difmonth = allmonths % 12;
            }
            if (m_date2 > m_date1) {

                res_milli = m_date2 - m_date1;

                // Mirror of the branch above with the roles swapped, measuring forward from the
                // first date.
                int allmonths = (year2_int - year1_int) * 12 + month2_int - month1_int - (day2_int < day1_int ? 1 : 0);
                Calendar c_res = (Calendar) c1.clone();
                c_res.add(Calendar.MONTH, allmonths);

                difday = (int) ((m_date2 - c_res.getTimeInMillis()) / (24 * 60 * 60 * 1000));
                difyear = allmonths / 12;
                difmonth = allmonths % 12;
            }

            str_name1 = name1.getText().toString();
            str_name2 = name2.getText().toString();

            // Decides who has the earlier date by comparing year, then month, then day. That
            // person's name goes in the first label followed by "is", and the other name goes in
            // the second. The figures are the same either way, since they were computed as a
            // non-negative gap.
            if (year1_int < year2_int) {
                dd_dialog();
                d.show();
                dd_name1.setText(str_name1 + "\t\tis");
                years.setText("" + pad(difyear));
                months.setText("" + pad(difmonth));
                days.setText("" + pad(difday));
                dd_name2.setText("" + str_name2);
                // Hides any same-day message left over from an earlier calculation.
                diff.setVisibility(View.INVISIBLE);
            }

            else if (year2_int < year1_int) {
                dd_dialog();
                d.show();
                dd_name1.setText(str_name2 + "\t\tis");
                years.setText("" + pad(difyear));
                months.setText("" + pad(difmonth));
                days.setText("" + pad(difday));
                dd_name2.setText("" + str_name1);
                diff.setVisibility(View.INVISIBLE);
            }

            else if (year1_int == year2_int) {
                if (month1_int < month2_int) {
                    dd_dialog();
                    d.show();
                    dd_name1.setText(str_name1 + "\t\tis");
                    years.setText("" + pad(difyear));
                    months.setText("" + pad(difmonth));
                    days.setText("" + pad(difday));
                    dd_name2.setText("" + str_name2);
                    diff.setVisibility(View.INVISIBLE);
                }

                else if (month1_int > month2_int) {
                    dd_dialog();
                    d.show();
                    dd_name1.setText(str_name2 + "\t\tis");
                    years.setText("" + pad(difyear));
                    months.setText("" + pad(difmonth));
                    days.setText("" + pad(difday));
                    dd_name2.setText("" + str_name1);
                    diff.setVisibility(View.INVISIBLE);
                }

                else if (month1_int == month2_int) {
                    if (day1_int < day2_int) {
                        dd_dialog();
                        d.show();
                        dd_name1.setText(str_name1 + "\t\tis");
                        years.setText("" + pad(difyear));
                        months.setText("" + pad(difmonth));
                        days.setText("" + pad(difday));
                        dd_name2.setText("" + str_name2);
                        diff.setVisibility(View.INVISIBLE);
                    } else if (day1_int > day2_int) {
                        dd_dialog();
                        d.show();
                        dd_name1.setText(str_name2 + "\tis");
                        years.setText("" + pad(difyear));
                        months.setText("" + pad(difmonth));
                        days.setText("" + pad(difday));
                        dd_name2.setText("" + str_name1);
                        diff.setVisibility(View.INVISIBLE);
                    }
                    else if (month1_int == month2_int) {
                        // Reached only when year, month and day all match, so a message in the
                        // main view replaces the result dialog. The nested checks all hold at this
                        // point.
                        if (year1_int == year2_int) {
                            if (day1_int == day2_int) {
                                diff.setTypeface(riffic);
                                diff.setText("Both are born on the same day");
                                diff.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            }
        } else {
            // Reached when either date fails DateTest, such as day 31 in a thirty-day month.
            dialog1();
            d1.show();
            alldel.setText("Invalid date has been selected/Entered");
        }

    }

    //--------- Add leading Zero to the single Digit -------
    public String pad(long c) {
        // Adds a leading zero below 10, so 7 becomes "07". Larger values, such as a four-digit
        // year, pass through unchanged.
        if (c < 10)
            return "0" + c;
        else
            return "" + c;
    }

    /**
     * Builds a new full-screen result dialog on each call and points dd_name1, dd_name2, years,
     * months and days at its views. Callers must call it before writing those fields and then show
     * d; its button dismisses it.
     */
    public void dd_dialog() {

        d = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        d.setContentView(R.layout.dd_layout);

        dd_name1 = (TextView) d.findViewById(R.id.dd_name1);
        dd_name2 = (TextView) d.findViewById(R.id.dd_name2);
        years = (TextView) d.findViewById(R.id.years);
        months = (TextView) d.findViewById(R.id.months);
        days = (TextView) d.findViewById(R.id.days);

        dd_name1.setTypeface(font);
        dd_name2.setTypeface(font);

        Button del_ok = (Button) d.findViewById(R.id.lay_dis);

        RelativeLayout ddres_mainlay = (RelativeLayout) d.findViewById(R.id.ddres_mainlay);

        // With no stored theme, the result panel gets a drawable background instead of the
        // default.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            ddres_mainlay.setBackgroundResource(R.drawable.button8);
        }

        del_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
    }

    /**
     * Builds a new alert that back presses and outside taps cannot dismiss, leaving the OK button
     * as the way to close it. It reassigns alldel and del_ok, so the message must be set after
     * this call.
     */
    public void dialog1() {

        d1 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        d1.setContentView(R.layout.alert_dialog_layout);
        d1.setCancelable(false);

        alldel = (TextView) d1.findViewById(R.id.all_del);
        del_ok = (Button) d1.findViewById(R.id.yes_del);

        RelativeLayout rel_alert = (RelativeLayout) d1.findViewById(R.id.rel_alert);

        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            rel_alert.setBackgroundResource(R.drawable.button8);
            del_ok.setBackgroundResource(R.drawable.button3);
        }

        del_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d1.dismiss();
            }
        });
    }

    // ------- Class to check whether the entered Date Valid are or NOT --------

    public class DateTest {
        /**
         * Returns true only for text that, once trimmed, is exactly as long as the pattern
         * dd/MM/yyyy and parses strictly under it. Null gives false.
         */
        public boolean isValidDate(String date) {
            if (date == null) {
                return false;
            }

            //--------------- Set the format to be checked from the given date -------
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            //---------------- The given date must have specified length --------------
            if (date.trim().length() != dateFormat.toPattern().length()) {
                // Ten characters are required, so a typed 5/3/2023 or a two-digit year is rejected
                // here before any parsing.
                return false;
            }

            // Strict parsing rejects dates that do not exist, such as 30/02/2023, instead of
            // rolling them into the next month.
            dateFormat.setLenient(false);

            try {
                // Only success matters; the parsed Date is discarded.
                dateFormat.parse(date.trim());
            } catch (ParseException pe) {
                return false;
            }

            //----------------- The date is valid ---------------
            return true;
        }
    }

    /**
     * Empties every name and date field, hides the same-day message and returns focus to the first
     * name. The picker start dates and the last computed figures are left as they were.
     */
    public void clearall() {
        name1.setText("");
        name2.setText("");
        day1.setText("");
        month1.setText("");
        year1.setText("");
        day2.setText("");
        month2.setText("");
        year2.setText("");
        diff.setVisibility(View.INVISIBLE);
        name1.requestFocus();
    }
}

/*
 * Lets the user enter or pick two dates and shows the span between them in a result dialog.
 * onCreateView inflates the layout and colours it from two saved theme strings. It also makes
 * focus jump forward as the six day, month and year fields fill, and hooks up the calculate, clear
 * and two date buttons. The pickers write padded text into the fields. Calculate checks that all
 * six fields are filled, then Result validates both strings strictly, turns them into UTC calendar
 * instants and shows years, months and days plus the totals. dialog1 and dialog2 rebuild their
 * dialog and rebind its text views on each call, so they must run before those views are written.
 */
package brinoria.agecalculator;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
 * Acts as its own click listener for the two date buttons; the calculate and clear controls use
 * ripple listeners instead.
 */
public class Daydifference extends Fragment implements View.OnClickListener

{
    View v;
    EditText day1, month1, year1, day2, month2, year2;


    int endDay, endMonth, endYear, t;
    TextView diff, years3, months3, days3, tyear, tmonth, tday;
    RippleView calculate, clear;
    Button del_ok;
    /**
     * The first picker opens on 30 November 1996 until a date is chosen, since Calendar months
     * count from 0. The second picker's fields are set to today in onCreateView. The *_int fields
     * hold the parsed field text, with months made zero-based.
     */
    int d1_yr = 1996, d1_month = 10, d1_day = 30, day1_int, month1_int, year1_int, day2_int, month2_int, year2_int, mon2, d2_yr, d2_month, d2_day, d1_month1, d2_month1;
    Button date_btn1, date_btn2;
    String t1, layout_bg;
    Typeface font, riffic;
    Dialog d, d1, d2;
    /**
     * Result splits the span into whole years, the months left over and the days left over, and
     * stores them here.
     */
    int difday, difmonth, difyear;
    /**
     * UTC instants of the two dates and the absolute gap between them in milliseconds.
     */
    long m_date1, m_date2, res_milli;
    int res_day1;
    RelativeLayout calender_lay1, calender_lay2, calc_lay, clear_lay;
    TextView lay_calc, lay_clear, from_txt, to_txt;
    Date mDate1, mDate2;


    /**
     * Validator for the dd/MM/yyyy strings that Result builds; sp1 reads the saved theme strings
     * and writes the caltest value.
     */
    DateTest test1 = new DateTest();
    SharedPreference1 sp1 = new SharedPreference1();
    LinearLayout dd_main_lay;
    TextView alldel;
    Calendar c1, c2, c3;
    TextInputLayout txt_name2;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        v = inflater.inflate(R.layout.activity_daydifference, container, false);

        dd_main_lay = (LinearLayout) v.findViewById(R.id.dd_mainlay);
        calender_lay1 = (RelativeLayout) v.findViewById(R.id.calender_lay1);
        calender_lay2 = (RelativeLayout) v.findViewById(R.id.calender_lay2);
        calc_lay = (RelativeLayout) v.findViewById(R.id.calc_lay);
        clear_lay = (RelativeLayout) v.findViewById(R.id.clear_lay);
        day1 = (EditText) v.findViewById(R.id.eventday1);
        day2 = (EditText) v.findViewById(R.id.eventday2);
        month1 = (EditText) v.findViewById(R.id.event_month1);
        month2 = (EditText) v.findViewById(R.id.event_month2);
        year1 = (EditText) v.findViewById(R.id.eventyear1);
        year2 = (EditText) v.findViewById(R.id.eventyear2);
        txt_name2 = (TextInputLayout) v.findViewById(R.id.txt_name2);
        from_txt = (TextView) v.findViewById(R.id.from_txt);
        to_txt = (TextView) v.findViewById(R.id.to_txt);
        Calendar calendar = Calendar.getInstance();
        // Seeds the second picker with today's date, so it opens there until the user picks
        // another.
        d2_yr = calendar.get(Calendar.YEAR);
        d2_month = calendar.get(Calendar.MONTH);
        d2_day = calendar.get(Calendar.DAY_OF_MONTH);
        diff = (TextView) v.findViewById(R.id.diff);

        calculate = (RippleView) v.findViewById(R.id.agedif_cal);
        clear = (RippleView) v.findViewById(R.id.agedif_reset);
        date_btn1 = (Button) v.findViewById(R.id.date1_btn);
        date_btn2 = (Button) v.findViewById(R.id.date2_btn);

        lay_calc = (TextView) v.findViewById(R.id.lay_calculate);
        lay_clear = (TextView) v.findViewById(R.id.lay_clear);

        // An empty stored value selects the built-in default colour. Any stored value must be a
        // colour string that Color.parseColor accepts, or the parse calls below throw.
        if (sp1.getString(getActivity(), "thbg1").equals("")) {
            layout_bg = "#cceb9d";
        } else {
            layout_bg = sp1.getString(getActivity(), "thbg1");
        }

        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            t1 = "#2f4e00";
        } else {
            t1 = sp1.getString(getActivity(), "ap_themes");
        }

        dd_main_lay.setBackgroundColor(Color.parseColor(layout_bg));
        calc_lay.setBackgroundColor(Color.parseColor(layout_bg));
        clear_lay.setBackgroundColor(Color.parseColor(layout_bg));
        calender_lay1.setBackgroundColor(Color.parseColor(t1));
        calender_lay2.setBackgroundColor(Color.parseColor(t1));


        // With no saved theme, drawables replace the plain colours just set on the two calendar
        // layouts, so this block must stay after those calls.
        if (sp1.getString(getActivity(), "ap_themes").equals("")) {
            lay_calc.setBackgroundResource(R.drawable.button3);
            lay_clear.setBackgroundResource(R.drawable.button3);
            from_txt.setTextColor(getResources().getColor(R.color.black));
            to_txt.setTextColor(getResources().getColor(R.color.black));
            calender_lay1.setBackgroundResource(R.drawable.color3);
            calender_lay2.setBackgroundResource(R.drawable.color3);
        }


        font = Typeface.createFromAsset(getActivity().getAssets(), "angrybirds.ttf");
        riffic = Typeface.createFromAsset(getActivity().getAssets(), "RifficFree-Bold.ttf");

        day1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus on once two day digits are in. The same pattern chains month to
                // year, and for the second date day2 to month2 to year2.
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
                if (year1.length() == 4) {
                    // The year is the last field of the date, so instead of moving focus this
                    // keeps the cursor after the fourth digit.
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

        calculate.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // Only checks that all six fields are non-empty. The format and calendar checks
                // happen in Result, and a failure of either kind shows the same error dialog.
                if (day1.length() != 0 && month1.length() != 0 && year1.length() != 0) {

                    if (day2.length() != 0 && month2.length() != 0 && year2.length() != 0) {
                        Result();
                    } else {
                        // dialog1 must run before alldel is written, because it creates the dialog
                        // and rebinds alldel to that new dialog's view.
                        dialog1();
                        d1.show();

                        alldel.setText("Please select/Enter the date");
                    }
                } else {
                    dialog1();
                    d1.show();

                    alldel.setText("Please select/Enter the date");
                }

            }

        });

        clear.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                clearall();
            }
        });
        // Both date buttons route through onClick below, which chooses the picker by view id.
        date_btn1.setOnClickListener(this);
        date_btn2.setOnClickListener(this);
        return v;
    }


    public void date_fun1() {
        // The picker reports a zero-based month. d1_month keeps that value so the picker reopens
        // on the last chosen date, while d1_month1 adds 1 for the field, so March is stored as 2
        // and shown as 03. Typed text does not change these fields.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                d1_yr = year;
                d1_month = monthOfYear;
                d1_day = dayOfMonth;
                d1_month1 = d1_month + 1;
                day1.setText("" + pad(d1_day));
                month1.setText("" + pad(d1_month1));
                year1.setText("" + pad(d1_yr));
            }
        }, d1_yr, d1_month, d1_day);
        dpd.show();
    }


    public void date_fun2() {
        // Mirrors date_fun1 for the second date, opening on today or on the last date picked here.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                d2_yr = year;
                d2_month = monthOfYear;
                d2_day = dayOfMonth;
                d2_month1 = d2_month + 1;
                day2.setText("" + pad(d2_day));
                month2.setText("" + pad(d2_month1));
                year2.setText("" + pad(d2_yr));
            }
        }, d2_yr, d2_month, d2_day);
        dpd.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.date1_btn:
                date_fun1();
                break;
            case R.id.date2_btn:
                date_fun2();
                break;
        }
    }

    public void Result() {
        String dobString = day1.getText().toString() + "/" + month1.getText().toString() + "/" + year1.getText().toString();
        // Validation runs on the raw field text joined with slashes. A one-digit day such as
        // 5/03/2023 is nine characters long, so the length check in isValidDate rejects it.
        final boolean firstDateValid = test1.isValidDate(dobString);

        String dobString1 = day2.getText().toString() + "/" + month2.getText().toString() + "/" + year2.getText().toString();
        final boolean secondDateValid = test1.isValidDate(dobString1);
        // Stores 1 under caltest on every call, before and regardless of the validity result.
        sp1.putInt(getActivity(), "caltest", 1);
        if (firstDateValid && secondDateValid) {
            year1_int = Integer.parseInt(year1.getText().toString());
            // Subtracting 1 gives the zero-based month that Calendar.set expects, so month 03
            // becomes 2.
            month1_int = Integer.parseInt(month1.getText().toString()) - 1;
            day1_int = Integer.parseInt(day1.getText().toString());
            year2_int = Integer.parseInt(year2.getText().toString());
            month2_int = Integer.parseInt(month2.getText().toString()) - 1;
            day2_int = Integer.parseInt(day2.getText().toString());

            if (month1_int >= month2_int) {
                mon2 = month1_int - month2_int;
            } else {
                mon2 = month2_int - month1_int;
            }
            // set() changes only year, month and day. The time of day comes from getInstance(),
            // and c2, a copy of c1, keeps the same one. UTC has no summer time, so the gap is
            // whole days.
            c1 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c1.set(year1_int, month1_int, day1_int);
            m_date1 = c1.getTimeInMillis(); //long value

            c2 = (Calendar) c1.clone();
            c2.set(year2_int, month2_int, day2_int);
            m_date2 = c2.getTimeInMillis(); //long value
            // Exactly one of this branch and the next one runs. Equal dates land here and give all
            // zeros.
            if (m_date1 >= m_date2) {

                if (month1_int >= month2_int) {
                    mon2 = month1_int - month2_int;
                } else {
                    mon2 = month1_int - month2_int;
                    mon2 = 12 + mon2;
                }
                res_milli = m_date1 - m_date2;

                // The whole months from the earlier date, one less while its day of the month is
                // not reached, and the days left after moving it on by them. For example, 1
                // February to 3 March 2023 gives 0 years, 1 month and 2 days.
                int allmonths = (year1_int - year2_int) * 12 + month1_int - month2_int - (day1_int < day2_int ? 1 : 0);
                // Calendar.add clamps to the last day of a shorter month. For 31 January 2023 to 1
                // March 2023, allmonths is 1, c becomes 28 February and difday is 1, giving 0
                // years, 1 month and 1 day.
                Calendar c = (Calendar) c2.clone();
                c.add(Calendar.MONTH, allmonths);
                difday = (int) ((m_date1 - c.getTimeInMillis()) / (24 * 60 * 60 * 1000));
                difyear = allmonths / 12;
                difmonth = allmonths % 12;
                // The whole span in days, which is shown as the total, unlike difday, which counts
                // only the days left after the whole months.
                int diffDays0 = (int) (res_milli / (24 * 60 * 60 * 1000));


                dialog2();
                d2.show();
                years3.setText("" + pad(difyear));
                months3.setText("" + pad(difmonth));
                days3.setText("" + pad(difday));
                tyear.setText("" + difyear);
                // difyear * 12 + difmonth equals allmonths, so this shows the total number of
                // whole months.
                tmonth.setText("" + (difyear * 12 + difmonth));
                tday.setText("" + diffDays0);
            }
            if (m_date2 > m_date1) {
                if (month2_int >= month1_int) {
                    mon2 = month2_int - month1_int;
                } else {
                    mon2 = month2_int - month1_int;
                    mon2 = 12 + mon2;

                }
                res_milli = m_date2 - m_date1;
                // With the first date 15 January 2020 and the second 10 March 2023, this is 36 + 2
                // - 0 - 1 = 37. c then moves to 15 February 2023 and difday is 23, giving 3 years,
                // 1 month and 23 days.
                int allmonths = (year2_int - year1_int) * 12 + month2_int - month1_int - (day2_int < day1_int ? 1 : 0);
                Calendar c = (Calendar) c1.clone();
                c.add(Calendar.MONTH, allmonths);
                difday = (int) ((m_date2 - c.getTimeInMillis()) / (24 * 60 * 60 * 1000));
                difyear = allmonths / 12;


                difmonth = allmonths % 12;
                int diffDays0 = (int) (res_milli / (24 * 60 * 60 * 1000));

                dialog2();
                d2.show();
                years3.setText("" + pad(difyear));
                months3.setText("" + pad(difmonth));
                days3.setText("" + pad(difday));
                tyear.setText("" + difyear);
                tmonth.setText("" + (difyear * 12 + difmonth));
                tday.setText("" + diffDays0);


            }
        } else {
            // Reached when either string fails isValidDate, for example 31/02/2023 or 29/02/2023.
            dialog1();
            d1.show();

            alldel.setText("Invalid date has been selected/Entered");
        }
    }

    /**
     * Adds a leading zero below 10, so 7 becomes 07 and 12 stays 12. Years pass through unchanged.
     */
    public String pad(long c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Builds a fresh error dialog on each call and rebinds alldel and del_ok to it; callers set
     * the message and show the dialog afterwards. Touching outside the dialog does not close it,
     * only the OK button does.
     */
    public void dialog1() {
        d1 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        d1.setContentView(R.layout.alert_dialog_layout);
        d1.setCanceledOnTouchOutside(false);
        alldel = (TextView) d1.findViewById(R.id.all_del);

        del_ok = (Button) d1.findViewById(R.id.yes_del);


        RelativeLayout rel_alert = (RelativeLayout) d1.findViewById(R.id.rel_alert);


        if((sp1.getString(getActivity(), "ap_themes").equals(""))){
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

    /**
     * Empties all six fields and returns focus to the first day field. The picker fields keep
     * their values, so the pickers still reopen on the last dates chosen.
     */
    public void clearall() {
        day1.setText("");
        month1.setText("");
        year1.setText("");
        day2.setText("");
        month2.setText("");
        year2.setText("");
        day1.requestFocus();

    }

    /**
     * Builds a fresh result dialog and rebinds the six result views to it, which Result then
     * fills. Because setCancelable is false, the dismiss button is the way to close it.
     */
    public void dialog2() {
        d2 = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog_Alert);
        d2.setContentView(R.layout.dd_result);
        d2.setCancelable(false);
        tyear = (TextView) d2.findViewById(R.id.tyears);
        tmonth = (TextView) d2.findViewById(R.id.tmonths);
        tday = (TextView) d2.findViewById(R.id.tdays);
        years3 = (TextView) d2.findViewById(R.id.years);
        months3 = (TextView) d2.findViewById(R.id.months);
        days3 = (TextView) d2.findViewById(R.id.days);
        Button lay_dis = (Button) d2.findViewById(R.id.lay_dis);
        lay_dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d2.dismiss();
            }
        });
    }

    public class DateTest {
        /**
         * Returns true only for a trimmed string exactly as long as the pattern, ten characters,
         * that parses with leniency off.
         */
        public boolean isValidDate(String input) {
            if (input == null) {
                return false;
            }
            String formatString = "dd/MM/yyyy";

            SimpleDateFormat format = new SimpleDateFormat(formatString);

            // Compares against the pattern's length, so 5/3/2023 fails here before any parsing.
            if (input.trim().length() != format.toPattern().length())
                return false;

            // Strict mode makes out-of-range parts such as month 13 or 30 February throw
            // ParseException instead of rolling over into the next month or year.
            format.setLenient(false);


            try {
                // strict parse of the trimmed input
                format.parse(input.trim());
                return true;
            } catch (ParseException pe) {

                return false;
            }

        }


    }
}

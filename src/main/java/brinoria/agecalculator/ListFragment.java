/*
 * Shows the rows of the SQLite table birthlist as a list, each with a name, an event date, a photo
 * and the months and days left until the date comes round again. onResume reloads every row
 * through set_Ada, and the sort button's popup menu reruns the query with an order or a
 * current-month filter through set_Ada1. Both methods refill the same parallel lists, which
 * Myadapter reads by position and the click handlers use to find a row's id and date. A row tap
 * runs the static AgeCalculation2 steps in a fixed order, because each step reads static fields
 * set by the one before. Scrolling up slides the sort button out of view and scrolling down brings
 * it back.
 */
package brinoria.agecalculator;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class ListFragment extends Fragment {
    /**
     * Scratch buffer for the Base64-decoded photo of the row being read; it is overwritten for
     * each row.
     */
    byte[] photoBytes;
    SQLiteDatabase db;
    Dialog d3;
    /**
     * Today's date as read in onCreateView, with the month one-based; cur_mon feeds the month
     * filter query.
     */
    int cur_mon, cur_day, cur_year;
    /**
     * id1, names, event, year, month, day and bitmap are parallel: index i in each describes the
     * same row, in the order the last query returned it, and set_Ada and set_Ada1 clear and refill
     * them together.
     */
    ArrayList<String> id1 = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<String> event = new ArrayList<String>();
    ArrayList<Integer> year = new ArrayList<Integer>();
    ArrayList<Integer> month = new ArrayList<Integer>();
    ArrayList<Integer> day = new ArrayList<Integer>();
    ArrayList<String> gender = new ArrayList<String>();
    String layout_bg;
    RelativeLayout list_mainlay;
    Myadapter adapter;
    ObservableListView list1;

    TextView nothing;
    View v;
    /**
     * Preference reader for the "thbg1" colour and the "ap_themes" key that decides the default
     * button backgrounds.
     */
    SharedPreference1 sp1 = new SharedPreference1();
    /**
     * Used when a row is deleted, to cancel the notification whose number is that row's id.
     */
    NotificationManager notificationManager;

    ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();

    SharedPreference sp = new SharedPreference();

    FloatingActionButton sort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        v=inflater.inflate(R.layout.addlist, container, false);

        // Every query and delete in this class goes through this handle to the private database
        // "myDB".
        db = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        list_mainlay=(RelativeLayout) v.findViewById(R.id.list_mainlay);

        list1=(ObservableListView) v.findViewById(R.id.list1);
        final Calendar c;

        c = Calendar.getInstance();
        cur_year = c.get(Calendar.YEAR);
        cur_mon = c.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so one is added: in March Calendar gives 2 and cur_mon
        // becomes 3, the form the month filter compares against.
        cur_mon = cur_mon + 1;
        notificationManager=(NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        cur_day = c.get(Calendar.DAY_OF_MONTH);

        // An empty stored value means no colour was chosen, so the fixed default is used.
        if (sp1.getString(getActivity(), "thbg1").equals("")) {
            layout_bg="#cceb9d";}
        else{
            layout_bg=sp1.getString(getActivity(),"thbg1");
        }

        sort = (FloatingActionButton)v.findViewById(R.id.fab_sort);
        sort.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The popup is anchored to the clicked sort button.
                IconizedMenu popup = new IconizedMenu(getActivity(), v);
                Menu menu = popup.getMenu();
                getActivity().getMenuInflater().inflate(R.menu.pop_up_menu, menu);
                // Each icon is mutated so that any change made to it stays on this menu's copy
                // rather than on every user of the shared drawable.
                for (int i = 0; i < menu.size(); i++) {
                    Drawable drawable = menu.getItem(i).getIcon();
                    if (drawable != null) {
                        drawable.mutate();
                    }
                }
                popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Cursor cursor;
                        // Each option runs its own query and hands the cursor to set_Ada1, which
                        // reads it and then closes it.
                        switch (item.getItemId()) {
                            case R.id.dateasc:
                                // The casts make the order numeric, so month 10 sorts after month
                                // 9 even when the values are held as text.
                                cursor = db.rawQuery("select * from birthlist order by cast(year as integer) asc,cast(month as integer) asc,cast(day as integer) asc", null);
                                set_Ada1(cursor);
                                popup.dismiss();
                                return true;
                            case R.id.dateses:
                                cursor = db.rawQuery("select * from birthlist order by cast(year as integer) desc,cast(month as integer) desc,cast(day as integer) desc", null);
                                set_Ada1(cursor);
                                popup.dismiss();
                                return true;
                            case R.id.nameasc:
                                cursor = db.rawQuery("select * from birthlist order by name asc", null);
                                set_Ada1(cursor);
                                popup.dismiss();
                                return true;
                            case R.id.namedes:
                                cursor = db.rawQuery("select * from birthlist order by name desc", null);
                                set_Ada1(cursor);
                                return true;
                            case R.id.month_fil:
                                // Keeps only rows whose month equals today's one-based month, for
                                // example 3 in March.
                                cursor = db.rawQuery("select * from birthlist where month=" + cur_mon, null);
                                set_Ada1(cursor);
                                popup.dismiss();
                                return true;
                            // Any other item is consumed without changing the list.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
        });
        list1.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
                // UP hides the button and DOWN shows it; the slide methods themselves ignore calls
                // made while the button is not at its resting or hidden offset.
                if(scrollState== ScrollState.UP)
                {
                    slideOutFab(sort);
                }
                else if(scrollState==ScrollState.DOWN)
                {
                    slideInFab(sort);
                }
            }
        });

        nothing=(TextView)v.findViewById(R.id.nothing);
        nothing.setTextColor(getResources().getColor(R.color.black));
        // Row views built in getView also set their own click listener, which does the same lookup
        // through the view's tag.
        list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                String id2 = id1.get(position);
                String name2 = names.get(position);
                int year2 = year.get(position);
                int month2 = month.get(position);
                int day2 = day.get(position);
                // The calls must run in this order, since each reads static fields set by the
                // previous one; month2 - 1 gives the zero-based month that setDateOfBirth expects
                // and adds back.
                AgeCalculation2.getCurrentDate();
                AgeCalculation2.setDateOfBirth(year2, month2 - 1, day2);
                AgeCalculation2.calcualteYear();
                AgeCalculation2.calcualteMonth();
                AgeCalculation2.calcualteDay();
                String rage2 = AgeCalculation2.getResult();

                // Sends the stored date, the name, the row id and the "years/months/days" result
                // to Result_activity.
                Intent in = new Intent(getActivity(), Result_activity.class);
                in.putExtra("year2", year2);
                in.putExtra("name2", name2);
                in.putExtra("month2", month2);
                in.putExtra("day2", day2);
                in.putExtra("id2", id2);
                in.putExtra("rage2", rage2);
                startActivity(in);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        set_Ada();}

    /**
     * Pads to at least two digits: pad(7) gives "07" and pad(12) gives "12".
     */
    public static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Reads every row of birthlist in the table's own order; with zero rows it hides the list and
     * shows "No details found", and the cursor is closed in both cases.
     */
    public void set_Ada() {
        Cursor q = db.rawQuery("select * from birthlist", null);
        if (q.getCount() != 0) {
            try {
                list1.setVisibility(View.VISIBLE);
                names.clear();
                event.clear();
                bitmap.clear();
                year.clear();
                month.clear();
                day.clear();
                id1.clear();
                nothing.setText("");

                // Each index is visited with moveToPosition, so rows end up in the lists in cursor
                // order.
                for (int i = 0; i < q.getCount(); i++) {
                    q.moveToPosition(i);
                    // Here the id is read as an int and turned into a string, the form id1 holds.
                    id1.add(String.valueOf(q.getInt(q.getColumnIndex("id"))));
                    names.add( q.getString(q.getColumnIndex("name")));
                    event.add( q.getString(q.getColumnIndex("event")));
                    // Year, month and day are read as strings and parsed; a value that is not a
                    // whole number throws, and the outer catch stops filling at that row.
                    year.add(Integer.valueOf(q.getString(q.getColumnIndex("year"))));
                    month.add(Integer.valueOf(q.getString(q.getColumnIndex("month"))));
                    day.add(Integer.valueOf(q.getString(q.getColumnIndex("day"))));
                    // Stored photo is Base64; fall back to the placeholder icon when missing or unreadable
                    try {
                        if (q.getString(q.getColumnIndex("photo")).length() != 0) {
                             photoBytes= Base64.decode(q.getString(q.getColumnIndex("photo")), Base64.DEFAULT);
                            bitmap.add(BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length));
                        }else
                        {
                            bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));
                        }
                    } catch (Exception e) {   bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));}
                    // The adapter holds these same list objects, so each adapter set here shows
                    // every row added so far; after the last pass it covers all rows.
                    adapter = new Myadapter(getActivity(), names, event, bitmap, year, month, day);
                    list1.setAdapter(adapter);

                }
            } catch (Exception e) {
            }
        } else {
            list1.setVisibility(View.GONE);
            nothing.setText("No details found");
        }
        q.close();
    }

    /**
     * Same filling as set_Ada, but for a cursor from the sort menu, so the rows follow that
     * query's order or filter; it closes the cursor it is given, so callers must not use it
     * afterwards.
     */
    public void set_Ada1(Cursor q) {
        if (q.getCount() != 0) {
            try {
                list1.setVisibility(View.VISIBLE);
                names.clear();
                event.clear();
                bitmap.clear();
                year.clear();
                month.clear();
                day.clear();
                id1.clear();
                nothing.setText("");

                for (int i = 0; i < q.getCount(); i++) {

                    q.moveToPosition(i);
                    // Here the id column is read straight as a string.
                    id1.add( q.getString(q.getColumnIndex("id")));
                    names.add( q.getString(q.getColumnIndex("name")));
                    event.add( q.getString(q.getColumnIndex("event")));
                    year.add(Integer.valueOf(q.getString(q.getColumnIndex("year"))));
                    month.add(Integer.valueOf(q.getString(q.getColumnIndex("month"))));
                    day.add(Integer.valueOf(q.getString(q.getColumnIndex("day"))));
                    try {
                        if (q.getString(q.getColumnIndex("photo")).length() != 0) {
                            photoBytes= Base64.decode(q.getString(q.getColumnIndex("photo")), Base64.DEFAULT);
                            bitmap.add(BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length));
                        }else
                        {
                            bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));
                        }
                    } catch (Exception e)
                    {   bitmap.add(BitmapFactory.decodeResource(getResources(), R.drawable.photo_icon));}

                    adapter = new Myadapter(getActivity(), names, event, bitmap, year, month, day);
                    list1.setAdapter(adapter);
                }
            } catch (Exception e) {
            }
        } else {
            list1.setVisibility(View.GONE);
            nothing.setText("No details found");
        }
        q.close();
    }

    /**
     * Draws one row per position from the fragment's lists, inflating a new view on every call;
     * getCount follows the names list.
     */
    class Myadapter extends BaseAdapter {
        Context context;
        ArrayList<String> event;
        ArrayList<String> name;
        ArrayList<Bitmap> bitmap;
        ArrayList<Integer> year, month, day;
        /**
         * Written by getView for the row being drawn: months and days left until the stored date
         * comes round.
         */
        int nxt_mon, nxt_day;

        public Myadapter(Context c, ArrayList<String> n, ArrayList<String> eve,
                         ArrayList<Bitmap> bmp, ArrayList<Integer> y,
                         ArrayList<Integer> m, ArrayList<Integer> d) {
            context = c;
            name = n;
            event = eve;
            bitmap = bmp;
            year = y;
            month = m;
            day = d;
        }

        @Override
        public int getCount() {
            return name.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself rather than the row's data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is not reused, so each call builds a fresh row view with fresh
            // listeners.
            View v = inflater.inflate(R.layout.list_layout, parent, false);

            RelativeLayout icon=(RelativeLayout)v.findViewById(R.id.list_mainlay1);
            // With no "ap_themes" value the row gets the default background drawable.
            if (sp1.getString(getActivity(), "ap_themes").equals("")) {
                icon.setBackgroundResource(R.drawable.button3);
            }

            // Months and days left until the next occurrence of the stored date
            Calendar calendar = Calendar.getInstance();
            int cur_mon = calendar.get(Calendar.MONTH);
            cur_mon = cur_mon + 1;
            int cur_day = calendar.get(Calendar.DAY_OF_MONTH);
            // Neither the month nor the day has passed: plain differences. Today 3/10 and stored
            // 5/15 give 2 months 5 days.
            if ((month.get(position) >= cur_mon) && (day
                    .get(position) >= cur_day)) {
                nxt_mon = month.get(position) - cur_mon;
                nxt_day = day.get(position) - cur_day;
            } else if ((month.get(position) > cur_mon)
                    && (day.get(position) < cur_day)) {
                // Later month but the day has passed: a month is borrowed and this month's length
                // added. Today 3/20 and stored 5/10 give 2 - 1 = 1 month and -10 + 31 = 21 days.
                nxt_mon = month.get(position) - cur_mon;
                nxt_day = day.get(position) - cur_day;
                // Months 1, 3, 5, 7, 8, 10 and 12 count as 31 days; every other month, February
                // included, counts as 30.
                if ((cur_mon == 1) || (cur_mon == 3) || (cur_mon == 5)
                        || (cur_mon == 7) || (cur_mon == 8) || (cur_mon == 10)
                        || (cur_mon == 12)) {
                    nxt_day = nxt_day + 31;
                } else {
                    nxt_day = nxt_day + 30;
                }
                nxt_mon = nxt_mon - 1;
            } else if ((month.get(position) < cur_mon)
                    && (day.get(position) >= cur_day)) {
                // Earlier month, day not passed: the months wrap by 12. Today 5/10 and stored 3/15
                // give -2 + 12 = 10 months and 5 days.
                nxt_mon = (month.get(position) - cur_mon);
                nxt_mon = nxt_mon + 12;
                nxt_day = day.get(position) - cur_day;
            } else if ((month.get(position) <= cur_mon)
                    && (day.get(position) < cur_day)) {
                // Month not later and day passed, including the same month: wrap by 12 and borrow
                // a month. Today 5/20 and stored 5/10 give 12 - 1 = 11 months and -10 + 31 = 21
                // days.
                nxt_mon = month.get(position) - cur_mon;
                nxt_mon = nxt_mon + 12;
                nxt_day = day.get(position) - cur_day;
                if ((cur_mon == 1) || (cur_mon == 3) || (cur_mon == 5)
                        || (cur_mon == 7) || (cur_mon == 8) || (cur_mon == 10)
                        || (cur_mon == 12)) {
                    nxt_day = nxt_day + 31;
                } else {
                    nxt_day = nxt_day + 30;
                }
                nxt_mon = nxt_mon - 1;
            }

            ((TextView) v.findViewById(R.id.listname)).setText((name.get(position)));
            TextView nxt_birth = (TextView) v.findViewById(R.id.nxt_birthday);
            // Only the exact text "Birthday Date" gets the birthday label; any other event is
            // shown as an anniversary.
            if (event.get(position).equals("Birthday Date")) {
                nxt_birth.setText("Next Birthday:\t" + pad(nxt_mon)
                        + "\tMonths\t" + pad(nxt_day) + "\tDays");
            } else {
                nxt_birth.setText("Next Anniversary:\t" + pad(nxt_mon)
                        + "\tMonths\t" + pad(nxt_day) + "\tDays");
            }
            ((TextView) v.findViewById(R.id.listevent)).setText((event.get(position)
                      + ":" + pad(day.get(position)) + "/" + pad(month
                    .get(position)) + "/" + pad(year.get(position))));
            ((ImageView) v.findViewById(R.id.listimg)).setImageBitmap((bitmap.get(position)));
            Button delete_list = (Button) v.findViewById(R.id.delete_list);
            delete_list.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A new dialog is built per click; it is final so the yes and no listeners can
                    // dismiss it.
                    final    Dialog  d3 = new Dialog(getActivity(), R.style.Base_Theme_AppCompat_Dialog_Alert);
                    d3.setContentView(R.layout.delete_list_dialog);
                    // Not cancelable, so only the yes or no button closes it.
                    d3.setCancelable(false);
                    Button yes = (Button) d3.findViewById(R.id.yes_del);
                    Button no = (Button) d3.findViewById(R.id.no_del);
                    RelativeLayout yesno_rel = (RelativeLayout) d3.findViewById(R.id.yesno_rel);
                    if (sp1.getString(getActivity(), "ap_themes").equals("")) {
                        yesno_rel.setBackgroundResource(R.drawable.button8);
                        yes.setBackgroundResource(R.drawable.button3);
                        no.setBackgroundResource(R.drawable.button3);

                    }

                    yes.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {

                            // position is the index captured when this row view was built; it is
                            // looked up in id1 as it stands at click time.
                            String ids=  id1.get(position);
                            db.execSQL("Delete  from " + "birthlist" + " where id=" + id1.get(position));
                            // The notification cancelled is the one whose number is the row id
                            // parsed as an int.
                            notificationManager.cancel(Integer.parseInt(ids));
                            // Reloads the whole table in its own order, so a sort or filter chosen
                            // earlier is dropped.
                            set_Ada();
                            Toast.makeText(getActivity(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            d3.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            d3.dismiss();
                        }
                    });
                    d3.show();
                }
            });

            // Edit passes the row id and stored date to list_edit; no age is computed on this
            // path.
            Button edit_list = (Button) v.findViewById(R.id.edit_list);

            edit_list.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String id2 = id1.get(position);
                    String name2 = names.get(position);
                    int year2 = year.get(position);
                    int month2 = month.get(position);
                    int day2 = day.get(position);
                    Intent in = new Intent(getActivity(),
                            list_edit.class);
                    in.putExtra("year2", year2);
                    in.putExtra("name2", name2);
                    in.putExtra("month2", month2);
                    in.putExtra("day2", day2);
                    in.putExtra("id2", id2);
                    startActivity(in);
                }
            });
            // The position is kept on the view as a string tag, and the click listener below reads
            // it back from there.
            v.setTag("" + position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id2 = id1.get(Integer.parseInt(v.getTag()
                            .toString()));
                    String name2 = (names.get(Integer.parseInt(v.getTag()
                            .toString())));
                    int year2 = (year.get(Integer.parseInt(v.getTag()
                            .toString())));
                    int month2 = (month.get(Integer.parseInt(v.getTag()
                            .toString())));
                    int day2 = (day.get(Integer.parseInt(v.getTag()
                            .toString())));

                    // Same fixed order of age steps as the list's own item click, with the month
                    // lowered to zero-based.
                    AgeCalculation2.getCurrentDate();
                    AgeCalculation2.setDateOfBirth(year2, month2 - 1, day2);
                    AgeCalculation2.calcualteYear();
                    AgeCalculation2.calcualteMonth();
                    AgeCalculation2.calcualteDay();
                    String rage2 = AgeCalculation2.getResult();

                    Intent in = new Intent(getActivity(),
                            Result_activity.class);
                    in.putExtra("year2", year2);
                    in.putExtra("name2", name2);
                    in.putExtra("month2", month2);
                    in.putExtra("day2", day2);
                    in.putExtra("id2", id2);
                    in.putExtra("rage2", rage2);
                    startActivity(in);
                }

            });
            return v;
        }
    }

    /**
     * Acts only when the button sits exactly at its hidden offset, its height plus bottom margin,
     * so repeated DOWN events while it is showing or moving do nothing; it then slides back to 0
     * over 200 ms.
     */
    public void slideInFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        int fabBottomMargin = layoutParams.bottomMargin;

        float bottomToTop = mFab.getHeight() + fabBottomMargin;
        if (mFab.getTranslationY() != bottomToTop) {
            return;
        }

        // Made visible first, because slideOutFab leaves the button invisible when its animation
        // ends.
        mFab.setVisibility(View.VISIBLE);
        mFab.animate().setStartDelay(0)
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
     * Acts only from the resting offset 0, then moves the button down by its height plus bottom
     * margin over 200 ms.
     */
    public void slideOutFab(final FloatingActionButton mFab) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFab.getLayoutParams();
        int fabBottomMargin = layoutParams.bottomMargin;
        if (mFab.getTranslationY() != 0) {
            return;
        }

        mFab.animate().setStartDelay(0)
                .setDuration(200)
                .setInterpolator(new FastOutLinearInInterpolator())
                .translationY(mFab.getHeight() + fabBottomMargin)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Hidden once it has moved out, and slideInFab makes it visible again
                        // before sliding it back.
                        mFab.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }
    // Age between a date of birth and today, produced as "years/months/days"
    public static class AgeCalculation2 {
        /**
         * start fields hold the date of birth with a one-based month, end fields hold today, and
         * res fields hold the result built up by the calculate steps.
         */
        static int startYear;
        static int startMonth;
        static int startDay;

        static int endYear;
        static int endMonth;
        /**
         * Calendar's zero-based month; endMonth is this plus one.
         */
        static int endMonth1;

        static int endDay;

        static int resYear;
        static int resMonth;
        static int resDay;

        /**
         * Records today in the end fields; the "dd-mm-yyyy" string it returns is ignored by the
         * callers in this class, for example day 5 of month 3 gives "05-03-" followed by the year.
         */
        public static String getCurrentDate() {
            Calendar calendar = Calendar.getInstance();
            endYear = calendar.get(Calendar.YEAR);
            endMonth1 = calendar.get(Calendar.MONTH);
            endMonth = endMonth1 + 1;
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
            return pad(endDay) + "-" + pad(endMonth) + "-" + pad(endYear);
        }

        public static void setDateOfBirth(final int dobYear, final int dobMonth,
                                          final int dobDay) {
            startYear = dobYear;
            startMonth = dobMonth;
            // The month passed in is 0-based, as Calendar gives it: it is raised by one to compare
            // with today's one-based month.
            startMonth = startMonth + 1;
            startDay = dobDay;
        }

        public static void calcualteYear() {
            // Plain year difference; calcualteMonth lowers it by one when the month and day have
            // not yet come round this year.
            resYear = endYear - startYear;
        }

        /**
         * With the month not yet passed it borrows a year. Same month, day not reached: 12 + 0 - 1
         * = 11 months and one year fewer. Today month 3, birth month 8 in an earlier year: 3 - 8 =
         * -5, plus 12 gives 7 months and one year fewer.
         */
        public static void calcualteMonth() {

            if (endMonth > startMonth) {
                resMonth = endMonth - startMonth;
            } else {
                resMonth = endMonth - startMonth;
                if (endMonth == startMonth && endDay < startDay) {
                    resMonth = 12 + resMonth;
                    resMonth = resMonth - 1;
                    resYear = resYear - 1;
                }
                if (endYear != startYear && endMonth != startMonth) {
                    resMonth = 12 + resMonth;
                    resYear = resYear - 1;
                }
            }
        }

        /**
         * Borrows a month when the day is not yet reached, as long as the month before endMonth
         * (December before January): 31 days for months 1, 3, 5, 7, 8, 10 and 12, otherwise 30,
         * February included. With endMonth 5, endDay 10 and startMonth 4, startDay 15, April
         * lends 30: resDay = -5 + 30 = 25 and resMonth drops by one.
         */
        public static void calcualteDay() {
            if (endDay >= startDay) {
                resDay = endDay - startDay;
            } else if (endDay < startDay) {
                resDay = endDay - startDay;
                // The month before endMonth lends its days, with December taken for January.
                int lent = endMonth == 1 ? 12 : endMonth - 1;
                if ((lent == 1) || (lent == 3) || (lent == 5)
                        || (lent == 7) || (lent == 8) || (lent == 10)
                        || (lent == 12)) {
                    resDay = resDay + 31;
                } else {
                    resDay = resDay + 30;
                }
                // Skipped in the same month because calcualteMonth already took that month away;
                // birth 5/20 and today 5/10 end as 11 months and -10 + 30 = 20 days.
                if(endMonth!=startMonth)
                {
                    resMonth=resMonth-1;
                }
            }
        }

        /**
         * A month count of 12 is folded into one more year and printed as 0.
         */
        public static String getResult() {
            if (resMonth == 12) {
                resYear = resYear + 1;
                resMonth = 0;
                return (resYear + "/" + resMonth + "/" + resDay);
            } else {
                return (resYear + "/" + resMonth + "/" + resDay);
            }
        }
    }

}

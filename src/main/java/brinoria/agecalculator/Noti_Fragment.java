/*
 * Shows the notifications stored in a local SQLite table and lets the user open one, delete one,
 * or delete them all. onCreate opens the database, creates the tables if needed and wires the list
 * and button listeners. onResume calls setada, which loads the rows newest first into parallel
 * arrays that the click handlers index by list position. Tapping a row marks it closed, then
 * gcmfun either starts ST_Activity or shows a text dialog or a link dialog, chosen by the row's
 * type and ntype. Closing any of these dialogs reloads the list, and the back key returns to
 * Navigation.
 */
package brinoria.agecalculator;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class Noti_Fragment extends AppCompatActivity {

    SQLiteDatabase myDB;
    TextView del_txt, txtNoNotification;
    Button noti_delete;
    ListView listView;
    /**
     * Parallel arrays filled by setada, one slot per row, so index i in every array describes the
     * same row at list position i; they stay null until a load finds at least one row.
     */
    String[] title, message, msgType, msgDate, msgTime, bm, ntype;
    SharedPreference sp1 = new SharedPreference();

    /**
     * Used by the create, select and update statements, but the delete statements in delet_fun
     * spell out noti_cal themselves, so renaming the table means changing both.
     */
    String tablenew = "noti_cal";
    /**
     * Id maps a list position to the row's primary key for updates and deletes; isclose is handed
     * to the adapter.
     */
    int[] Id,isclose;
    SharedPreference sharedPreference;

    LinearLayout ads_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.noti_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ads_lay= (LinearLayout) findViewById(R.id.ads_lay);

        sharedPreference=new SharedPreference();
        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // IF NOT EXISTS lets this run on every launch without losing stored rows.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS " + tablenew + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        myDB.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");

        Navigation.load_addFromMain(Noti_Fragment.this,(LinearLayout)findViewById(R.id.ads_lay));

        txtNoNotification = (TextView) findViewById(R.id.txtNoNotification);
        del_txt = (TextView) findViewById(R.id.del_txt);
        listView = (ListView) findViewById(R.id.listView1);
        noti_delete = (Button) findViewById(R.id.noti_delete);

        // The row is marked isclose 1 before gcmfun runs, so the reload triggered when a dialog
        // closes already sees the new value.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myDB.execSQL("update " + tablenew + " set isclose='1' where id='" + Id[position] + "'");
                gcmfun(message[position], title[position], msgType[position], msgDate[position], msgTime[position], Id[position], ntype[position], bm[position]);
            }
        });
        // Returning true consumes the long press, so the tap listener does not also open the
        // notification.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delet_fun(Id[position], 0);

                return true;
            }
        });

        // Delete-all passes id 0 and mode 1; delet_fun ignores the id for the table delete in that
        // mode.
        noti_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delet_fun(0, 1);
            }
        });
    }

    /**
     * Asks for confirmation in a full-screen dialog, and only the Yes button changes the table.
     * Mode 0 deletes the row whose id matches, and any other mode deletes every row. Either way
     * setada runs afterwards, so the list and the empty-state views match the table.
     */
    public void delet_fun(final int id, final int mode) {
        final Dialog no_datefun = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        no_datefun.setContentView(R.layout.nodate_dia);
        no_datefun.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout notidel_lay = (LinearLayout) no_datefun.findViewById(R.id.notidel_lay);
        Button btnok = (Button) no_datefun.findViewById(R.id.btnok);
        Button btnSet = (Button) no_datefun.findViewById(R.id.btnSet);
        TextView head_txt = (TextView) no_datefun.findViewById(R.id.head_txt);
        TextView msg_txt = (TextView) no_datefun.findViewById(R.id.editText1);

        // btnSet is the confirming Yes button and btnok the cancelling No, whatever their ids
        // suggest.
        btnSet.setText("Yes");
        btnok.setText("No");
        head_txt.setVisibility(View.GONE);

        if (mode == 0) {
            msg_txt.setText("Do you want to delete this notification ?");
        } else {
            msg_txt.setText("Do you want to delete all this notification ?");
        }

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the stored preference key "imgURL" plus the id; in delete-all mode the
                // id is 0, so only the key imgURL0 is removed.
                sharedPreference.removeString(Noti_Fragment.this,"imgURL"+id);

                if (mode == 0) {
                    myDB.execSQL("delete from noti_cal where id = '" + id + "'");
                } else {
                    myDB.execSQL("delete from noti_cal ");
                }
                setada();
                no_datefun.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_datefun.dismiss();
            }
        });
        no_datefun.show();
    }

    /**
     * Reloads the whole list from the table ordered by id descending. With no rows it shows the
     * empty message and hides the list and both delete controls, leaving the old arrays as they
     * were. Otherwise it rebuilds every array and sets a new adapter.
     */
    public void setada() {
        Cursor c = myDB.rawQuery("select * from " + tablenew + " order by id desc ", null);

        if (c.getCount() == 0) {
            txtNoNotification.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            del_txt.setVisibility(View.GONE);
            noti_delete.setVisibility(View.GONE);

        } else {

            txtNoNotification.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            del_txt.setVisibility(View.VISIBLE);
            noti_delete.setVisibility(View.VISIBLE);

            // Arrays are sized to the row count; for example, rows with ids 7, 5 and 2 give Id =
            // {7, 5, 2}, so tapping position 0 acts on id 7.
            Id = new int[c.getCount()];
            isclose =new int[c.getCount()];
            title = new String[c.getCount()];
            bm = new String[c.getCount()];
            message = new String[c.getCount()];
            msgType = new String[c.getCount()];
            msgDate = new String[c.getCount()];
            msgTime = new String[c.getCount()];
            ntype = new String[c.getCount()];


            // Columns are looked up by name, so the column order in the CREATE statement does not
            // matter here.
            for (int i = 0; i < c.getCount(); i++) {

                c.moveToPosition(i);
                Id[i] = c.getInt(c.getColumnIndex("id"));
                title[i] = c.getString(c.getColumnIndex("title"));
                message[i] = c.getString(c.getColumnIndex("message"));
                msgType[i] = c.getString(c.getColumnIndex("type"));
                isclose[i] = c.getInt(c.getColumnIndex("isclose"));

                msgDate[i] = c.getString(c.getColumnIndex("date"));
                msgTime[i] = c.getString(c.getColumnIndex("time"));
                ntype[i] = c.getString(c.getColumnIndex("ntype"));
                bm[i] = c.getString(c.getColumnIndex("bm"));
                System.out.println("cursor==="+c);
            }
            // The adapter gets only isclose, bm and ntype; title, message, type, date and time are
            // kept for the tap handler.
            notify_adapter adapter1 = new notify_adapter(Noti_Fragment.this,isclose,bm,ntype);
            listView.setAdapter(adapter1);
        }
        // The cursor is closed on both the empty and the filled path.
        c.close();
    }

    /**
     * Builds both a plain text dialog and a link dialog first, then shows at most one of them, or
     * leaves for ST_Activity, depending on type and ntype. For type s or w, ntype bt or bi starts
     * ST_Activity with the content as extras, and any other ntype shows the text or link dialog.
     * For type st, the content goes as extras or, for other ntypes, the id goes into the
     * preference Noti_id. Any other type shows nothing. type and ntype must be non-null, because
     * equals is called on them.
     */
    public void gcmfun(final String message, final String title, String type, String date, String time, final int id, final String ntype, final String bm) {
        //Normal
        final Dialog cross_app_dia = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        cross_app_dia.setContentView(R.layout.cross_app);
        Button ok = (Button) cross_app_dia.findViewById(R.id.button1);
        ok.setText("Ok");
        TextView t2 = (TextView) cross_app_dia.findViewById(R.id.version2);
        TextView t1 = (TextView) cross_app_dia.findViewById(R.id.textView2);
        // Concatenating with an empty string makes a null title or message display as the text
        // "null" rather than throwing.
        t2.setText("" + title);
        t1.setText("" + message);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cross_app_dia.dismiss();
            }
        });

        //WebView
        final Dialog dia_w = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar);
        dia_w.setContentView(R.layout.notification_url);
        TextView txtheading = (TextView) dia_w.findViewById(R.id.txtHeading);
        Button btnClkHere = (Button) dia_w.findViewById(R.id.btnClkHere);
        txtheading.setText(title);
        // The link button opens the notification's message as a URL only when a network is
        // available, and closes the link dialog in both cases.
        btnClkHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Utils.isNetworkAvailable(Noti_Fragment.this)) {
                    otfun(title,message);
                } else {
                    Utils.toast_normal(Noti_Fragment.this, "Hey buddy, connect to the network");
                }
                dia_w.dismiss();
            }
        });

        //action tyoe==============
        if (type.equals("s")) {

            if (ntype.equals("bt")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ni.putExtra("message", message);
                // In the s branch the title extra carries the row's bm value, not its title.
                ni.putExtra("title", bm);
                ni.putExtra("idd", id);
                ni.putExtra("Noti_add", 1);
                ni.putExtra("back", 1);
                // finish comes before startActivity, so this list does not stay underneath
                // ST_Activity.
                finish();
                startActivity(ni);

            }else   if (ntype.equals("bi")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ni.putExtra("message", message);
                ni.putExtra("title", bm);
                ni.putExtra("idd", id);
                ni.putExtra("Noti_add", 1);
                ni.putExtra("back", 1);
                finish();
                startActivity(ni);

            }else{
                // The dismiss listener is attached before show so that closing the dialog reloads
                // the list.
                dia_dismiss(cross_app_dia);
                cross_app_dia.show();
            }


        } else if (type.equals("st")) {
            if (ntype.equals("bt")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // For st with ntype bt, only the id and flags are sent, with no message or title.
                ni.putExtra("idd", id);
                ni.putExtra("Noti_add", 1);
                ni.putExtra("back", 1);
                finish();
                startActivity(ni);


            }else   if (ntype.equals("bi")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ni.putExtra("message", message);
                ni.putExtra("title", title);
                ni.putExtra("idd", id);
                ni.putExtra("Noti_add", 1);
                ni.putExtra("back", 1);
                finish();
                startActivity(ni);


            }else{
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);

                // This path passes the id through shared preferences under Noti_id instead of an
                // extra, and it does not set FLAG_ACTIVITY_CLEAR_TOP.
                sharedPreference.putInt(Noti_Fragment.this, "Noti_id", id);
                ni.putExtra("back", 1);
                finish();
                startActivity(ni);
            }
        } else if (type.equals("w")) {

            if (ntype.equals("bt")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ni.putExtra("message", message);
                ni.putExtra("title", title);

                ni.putExtra("idd", id);
                ni.putExtra("back", 1);
                ni.putExtra("Noti_add", 1);
                finish();
                startActivity(ni);
            }else   if (ntype.equals("bi")){
                Intent ni = new Intent(Noti_Fragment.this, ST_Activity.class);
                ni.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ni.putExtra("message", message);
                ni.putExtra("title", title);

                ni.putExtra("idd", id);
                ni.putExtra("Noti_add", 1);
                ni.putExtra("back", 1);
                finish();
                startActivity(ni);

            }else{
                dia_dismiss(dia_w);
                dia_w.show();

            }

        }

    }

    /**
     * Replaces any earlier dismiss listener on the dialog with one that reloads the list. Every
     * dialog shown from this activity that can change what the list should display is routed
     * through here.
     */
    public void dia_dismiss(Dialog dialog) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setada();
            }
        });
    }

    /**
     * Treats the notification message as a URL and loads it, with JavaScript on, in a WebView
     * inside a dialog that also carries an ad slot.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void otfun(String title,String message) {
        final Dialog r_app = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar);
        r_app.setContentView(R.layout.otdia);

        TextView ttl = (TextView) r_app.findViewById(R.id.title);
        ttl.setText(title);
        Navigation.load_addFromMain(Noti_Fragment.this,(LinearLayout)r_app.findViewById(R.id.addview));
        WebView wv = (WebView) r_app.findViewById(R.id.webView2);
        // Consuming the long click stops the WebView's own long-press handling.
        wv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        wv.getSettings().setJavaScriptEnabled(true);
        wv.loadUrl(message);

        wv.setWebViewClient(new WebViewClient() {
            // Links followed from the loaded page go to an external ACTION_VIEW intent, and
            // returning true keeps the WebView from loading them itself; the first loadUrl call is
            // not routed through here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A loading progress dialog is shown each time a page starts loading.
                Utils.mProgress(Noti_Fragment.this, "Loading Please Wait", true).show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                try {
                    // The exception is swallowed, so a missing or already closed progress dialog
                    // cannot crash page completion.
                    Utils.mProgress.dismiss();
                } catch (Exception e) {
                }

                super.onPageFinished(view, url);
            }
        });

        dia_dismiss(r_app);
        r_app.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ads and the list are reloaded on every resume, so returning from another screen
        // shows current rows and read state.
        Navigation.load_addFromMain(getApplicationContext(),ads_lay);
        setada();

    }

    @Override
    protected void onDestroy() {
        // The shared database handle is closed only here, so every query in this class relies on
        // the activity not having been destroyed.
        myDB.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean fun = false;
        switch (keyCode) {
            // Back starts Navigation with the extra dia set to 1 and finishes this activity; other
            // keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                Intent startnew = new Intent(Noti_Fragment.this, Navigation.class);
                startnew.putExtra("dia",1);
                finish();
                startActivity(startnew);
                fun = true;
                break;
            default:
                fun = super.onKeyDown(keyCode, event);
                break;
        }
        return fun;
    }

}

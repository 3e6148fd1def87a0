package brinoria.agecalculator;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows one pushed message (title and text), opened from the inbox (Noti_Fragment) or from a
 * notification. Missing title/message are read from the noti_cal row, which is marked as read.
 * Opened from the inbox ("back" = 1), closing it goes back to the inbox.
 */
public class ST_Activity extends AppCompatActivity {

    int back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cross_app);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        back = intent.getIntExtra("back", 0);
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // One inbox path passes the row id only through the "Noti_id" preference.
        int id = intent.hasExtra("idd") ? intent.getIntExtra("idd", 0)
                : new SharedPreference().getInt(this, "Noti_id");

        SQLiteDatabase myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        if (title == null || message == null) {
            Cursor c = myDB.rawQuery("select title,message from noti_cal where id=?", new String[]{"" + id});
            if (c.moveToFirst()) {
                if (title == null) {
                    title = c.getString(0);
                }
                if (message == null) {
                    message = c.getString(1);
                }
            }
            c.close();
        }
        myDB.execSQL("update noti_cal set isclose='1' where id=?", new Object[]{id});
        myDB.close();

        TextView t2 = (TextView) findViewById(R.id.version2);
        TextView t1 = (TextView) findViewById(R.id.textView2);
        t2.setText(title == null ? "" : title);
        t1.setText(message == null ? "" : message);

        Button ok = (Button) findViewById(R.id.button1);
        ok.setText("Ok");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    // The inbox finished itself before opening this screen, so it is started again.
    private void close() {
        if (back == 1) {
            startActivity(new Intent(ST_Activity.this, Noti_Fragment.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            close();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * ArrayAdapter that lists notification titles and shades each row by its read flag. The title
 * array sets the row count through super, and read and ntype are indexed by the same position, so
 * read must be at least as long as title.
 */
package brinoria.agecalculator;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class notify_adapter extends ArrayAdapter<String> {
    private final Activity context;
    private final int[] read;
    private final String[] title, ntype;

    public notify_adapter(Activity context,int[] read, String[] title, String[] ntype) {
        super(context, R.layout.notify_item, title);
        this.context = context;
        this.read= read;
        this.title = title;
        this.ntype = ntype;

    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on each call instead of reusing view, so each row's text and
        // background are set from scratch.
        View rowView = inflater.inflate(R.layout.notify_item, null, true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView1);

        txtTitle.setText(title[position]);

        // A read flag of 1 gives a white row. Any other value, including 0, gives the tinted
        // background that marks the item as unread.
        if (read[position] == 1) {

            rowView.setBackgroundColor(Color.parseColor("#ffffff"));

        } else {

            rowView.setBackgroundColor(Color.parseColor("#B2DFDB"));

        }


        return rowView;
    }

}

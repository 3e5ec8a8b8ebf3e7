/*
 * Fills a list whose cells each show two text lines and a radio button. The data is a list of
 * string maps keyed "text1", "text2" and "visibility". Each getView inflates a new cell, sets both
 * lines from the map at that position, picks the text alignment, and checks the radio button from
 * "visibility".
 */
package com.norralor.Record.views.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norralor.Record.R;

import java.util.List;
import java.util.Map;

public class CheckLinesAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, String>> items;
    private RadioButton checkBox;

    /**
     * The raw List is stored unchecked, so each entry must really be a Map<String, String>, or
     * reads will fail later.
     */
    public CheckLinesAdapter(Context ctx, List items) {
        context = ctx;
        this.items = items;
    }

    @Override
    public int getCount() {
        // There is one cell per map in the list.
        return items.size();
    }//end

    @Override
    public Object getItem(int position) {
        return position;
    }//end

    @Override
    public long getItemId(int position) {
        return position;
    }//end

    @Override
    public View getView(int position, View cell, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflate uses a null parent and a new cell is built on every call, so the recycled
        // cell passed in is never used.
        View v = inflater.inflate(R.layout.check_lines_cell, null);
        TextView line1 = (TextView) v.findViewById(R.id.lineOne);
        TextView line2 = (TextView) v.findViewById(R.id.lineTwo);
        checkBox = (RadioButton) v.findViewById(R.id.checked);
        line1.setText(items.get(position).get("text1"));
        line2.setText(items.get(position).get("text2"));
        if ("true".equals(items.get(1).get("visibility"))) {
            line1.setGravity(Gravity.RIGHT);
            line2.setGravity(Gravity.RIGHT);
        } else {
            // "text2" must be present here, because equals is called on its value.
            if (items.get(position).get("text2").equals("Arabic")) {
                line1.setGravity(Gravity.LEFT);
            }
        }
        // Boolean.valueOf gives true only for "true" in any letter case. A missing key or any
        // other text leaves the button unchecked.
        Boolean visibility = Boolean.valueOf(items.get(position).get("visibility"));
        checkBox.setChecked(visibility);
        return v;
    }
}

package com.pelsalia.unixcommands.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsalia.unixcommands.bean.DisplayPage;

import java.util.ArrayList;

/**
 * One row per group, showing its name. The adapter keeps the list it is given, so changes to that
 * list show after notifyDataSetChanged.
 */
public class GroupListAdapter extends ArrayAdapter<DisplayPage> {

    public GroupListAdapter(Activity activity, ArrayList<DisplayPage> groupDisplayPages) {
        super(activity, android.R.layout.simple_list_item_1, groupDisplayPages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        return row;
    }
}

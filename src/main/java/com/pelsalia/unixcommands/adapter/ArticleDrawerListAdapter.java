package com.pelsalia.unixcommands.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelsalia.unixcommands.bean.DrawerBean;

import java.util.ArrayList;

/**
 * One row per article, showing its name. The adapter keeps the list it is given, so changes to that
 * list show after notifyDataSetChanged.
 */
public class ArticleDrawerListAdapter extends ArrayAdapter<DrawerBean> {

    public ArticleDrawerListAdapter(Activity activity, ArrayList<DrawerBean> drawerBeen) {
        super(activity, android.R.layout.simple_list_item_1, drawerBeen);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getDrawerName());
        return row;
    }
}

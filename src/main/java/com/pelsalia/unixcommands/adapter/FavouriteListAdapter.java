/*
 * Lists favourite pages, each with its title and a subtitle built by walking up the page tree. The
 * subtitle is the group whose currentID equals the favourite's parentID, prefixed by the title of
 * that group's own parent when one is found. The full page list is read once in the constructor
 * from JSON stored in shared preferences under StaticValues.mainKey and parsed with Gson. Changes
 * to the stored JSON after construction are not seen by this adapter. Rows reuse views through a
 * ViewHolder kept in the view's tag.
 */
package com.pelsalia.unixcommands.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouriteListAdapter extends BaseAdapter {
    ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<>();
    ArrayList<DisplayPage> displayPages = new ArrayList<DisplayPage>();
    String TAG = "FavouriteListAdapter";

    LayoutInflater inflater;

    public FavouriteListAdapter(Context context, ArrayList<DisplayPage> favouriteDisplayPages) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
        this.favouriteDisplayPages = favouriteDisplayPages;

        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(context, StaticValues.mainKey);
        // The anonymous TypeToken subclass keeps the generic List<DisplayPage> type that Gson
        // needs to build DisplayPage elements.
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        List<DisplayPage> dps = gson.fromJson(json, type);
        displayPages.clear();
        displayPages.addAll(dps);
    }

    @Override
    public int getCount() {
        return favouriteDisplayPages.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteDisplayPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes when the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // Only a freshly inflated row looks up its TextViews; recycled rows read them back from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favourite_list_adapter_layout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.articleTitle = convertView.findViewById(R.id.article_title);
            viewHolder.groupTitle = convertView.findViewById(R.id.group_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DisplayPage groupDisplayPage = null;
        // There is no break, so when several pages share the matching currentID the last one wins;
        // a favourite with a null currentID or parentID gets no group.
        for (int i = 0; i < displayPages.size(); i++) {
            if (favouriteDisplayPages.get(position).getCurrentID() != null && favouriteDisplayPages.get(position).getParentID() != null && favouriteDisplayPages.get(position).getParentID().equals(displayPages.get(i).getCurrentID())) {
                groupDisplayPage = displayPages.get(i);
            }
        }

        viewHolder.articleTitle.setText(favouriteDisplayPages.get(position).getTitle());
        if (groupDisplayPage != null) {
            String groupTitle = groupDisplayPage.getTitle();

            DisplayPage domainDisplayPage = null;
            // Same last-match rule, here finding the page whose currentID equals the group's
            // parentID.
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                    domainDisplayPage = displayPages.get(i);
                }
            }

            if (domainDisplayPage != null) {
                // For example, domain "Files" and group "Copy" give "Files - Copy"; without a
                // domain only "Copy" is shown.
                groupTitle = domainDisplayPage.getTitle() + " - " + groupTitle;
            }

            viewHolder.groupTitle.setText(groupTitle);
            viewHolder.groupTitle.setVisibility(View.VISIBLE);
        } else {
            // Visibility is set in both branches because a recycled row may still show a previous
            // subtitle.
            viewHolder.groupTitle.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the two TextViews of a row so that findViewById runs only at inflation.
     */
    public class ViewHolder {
        TextView articleTitle;
        TextView groupTitle;
    }
}

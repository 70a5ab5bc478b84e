/*
 * Fills a grid with one tile per entry of domainDisplayPages. Each tile shows the entry's title
 * and a count of the pages in displayPages whose parentID equals the entry's currentID. It also
 * gets a background colour from a list that repeats every 13 entries and grows on demand, plus the
 * settings icon when settings are present. getItem and getItemId return null and 0 for every
 * position, so only getCount and getView carry data.
 */
package com.pelsalia.unixcommands.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.bean.SettingsBean;

import java.util.ArrayList;

public class DomainGridAdapter extends BaseAdapter {
    private Context mContext;
    SettingsBean settingsBean;
    /**
     * Full page list, scanned once per tile to count the children of that tile's entry.
     */
    ArrayList<DisplayPage> displayPages;

    /**
     * Each addColors call appends 13 colours. getView appends batches until the list reaches
     * the position it shows.
     */
    ArrayList<Integer> colors = new ArrayList<>();
    /**
     * One tile per entry; getCount returns its size.
     */
    ArrayList<DisplayPage> domainDisplayPages;

    public DomainGridAdapter(Context c, ArrayList<DisplayPage> domainDisplayPages, ArrayList<DisplayPage> displayPages, SettingsBean settingsBean) {
        mContext = c;
        this.domainDisplayPages = domainDisplayPages;
        this.displayPages = displayPages;
        this.settingsBean = settingsBean;
        // Appends the first batch here, so positions 0 to 12 find a colour without entering the
        // catch in getView.
        addColors(c);
    }

    public int getCount() {
        return domainDisplayPages.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        // A recycled convertView is reused as is; only a null one is inflated, and with a null
        // root the root element's layout_* attributes are not applied.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            grid = inflater.inflate(R.layout.domain_grid_adapter_layout, null);
        } else {
            grid = convertView;
        }

        TextView domainName = grid.findViewById(R.id.domain_name);
        TextView groupCount = grid.findViewById(R.id.group_count);
        ImageView domainIcon = grid.findViewById(R.id.domain_image);

        // Counting is a linear scan per tile, and pages with a null parentID are skipped; for
        // example, a tile whose currentID is 5 and three pages with parentID 5 shows "3
        // chapter(s)".
        int count = 0;
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID()
                    .equals(domainDisplayPages.get(position).getCurrentID()))
                count++;
        }
        domainName.setText(domainDisplayPages.get(position).getTitle());
        groupCount.setText(count + " " + "chapter(s)");

        // Position 13 is past the first batch, so one more batch is appended and the tile takes
        // index 13, which is grid_1_bg again; position 26 takes two more batches.
        try {
            // colors.get throws when position is at or past the list size; the catch then grows
            // the list in whole batches until size exceeds position and reads the colour again.
            grid.setBackgroundColor(colors.get(position));
        } catch (Exception e) {
            while (colors.size() <= position) {
                addColors(mContext);
            }
            grid.setBackgroundColor(colors.get(position));
        }

        // With null settings the icon is left untouched, so a recycled tile keeps whatever image
        // it already had.
        if (settingsBean != null) {
            domainIcon.setImageResource(settingsBean.getDomainGridIcon());
        }

        return grid;
    }

    /**
     * Appends in fixed order, so index i always holds grid_(i % 13 + 1)_bg; for example, index 27
     * gives 27 % 13 = 1, which is grid_2_bg.
     */
    public void addColors(Context c) {
        colors.add(ContextCompat.getColor(c, R.color.grid_1_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_2_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_3_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_4_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_5_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_6_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_7_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_8_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_9_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_10_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_11_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_12_bg));
        colors.add(ContextCompat.getColor(c, R.color.grid_13_bg));
    }
}

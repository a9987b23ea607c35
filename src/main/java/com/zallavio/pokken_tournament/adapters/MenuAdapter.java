/*
 * Adapts a list of MenuEntryObject entries into side-menu rows, each labelled with its tab's name.
 * The public selectedPosition field marks one row. That row is drawn with the main color and a
 * visible trait bar, and every other row gets the secondary color and a hidden bar. Rows are
 * recycled through a ViewHolder in the view tag, and the holder field is reset on each getView
 * call.
 */
package com.zallavio.pokken_tournament.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.objects.MenuEntryObject;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    /**
     * Starts at 0, so the first row is highlighted until a caller assigns another index. A new
     * value shows only when rows are bound again.
     */
    public int selectedPosition = 0;
    Context context;
    private final List<MenuEntryObject> mList;
    private final LayoutInflater mInflater;
    private ViewHolder holder;

    public MenuAdapter(Context c, List<MenuEntryObject> input) {
        this.context = c;
        this.mList = input;
        mInflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        // A null list is reported as empty rather than failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list or a position at or past the end.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_menu_left_item, parent, false);
            holder = new ViewHolder();
            holder.navMenuIcon = (ImageView) convertView.findViewById(R.id.navMenuIcon);
            holder.navMenuLabel = (TextView) convertView.findViewById(R.id.navMenuLabel);
            holder.trait = (RelativeLayout) convertView.findViewById(R.id.trait);
            // Set only at inflation because the bar color does not depend on the row;
            // Color.parseColor throws IllegalArgumentException if the resource string is not a
            // parsable color.
            holder.trait.setBackgroundColor(Color.parseColor(context.getResources().getString(R.string.color_main)));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TabsObject tabsObject = this.mList.get(position).getTabsObject();

        if (tabsObject != null) {
            holder.navMenuLabel.setText(tabsObject.getName());
            holder.navMenuLabel.setTextColor(Utils.colorFromHexa(context.getResources().getString(R.string.color_secondary)));
            // Resetting first matters for recycled rows: a row that was once selected would
            // otherwise keep its bar. With selectedPosition 2, row 2 gets the main color and a
            // visible bar, while rows 0 and 1 stay secondary with the bar hidden.
            holder.trait.setVisibility(View.INVISIBLE);

            if (selectedPosition == position) {
                holder.navMenuLabel.setTextColor(Utils.colorFromHexa(context.getResources().getString(R.string.color_main)));
                holder.trait.setVisibility(View.VISIBLE);
            }

            // Every row with a tab hides its icon, so the icon view takes no space.
            holder.navMenuIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Static nested holder caching one row's icon, label and trait bar.
     */
    static class ViewHolder {
        ImageView navMenuIcon;
        TextView navMenuLabel;
        RelativeLayout trait;
    }
}

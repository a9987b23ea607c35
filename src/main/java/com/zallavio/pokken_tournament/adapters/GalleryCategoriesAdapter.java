/*
 * Binds a list of TabsObject entries to grid cells inflated from frag_gallery_grid_adapter. Each
 * cell shows the tab name and description parsed as HTML, plus its image. A ViewHolder stored in
 * each cell's tag caches the view lookups, so recycled cells skip findViewById. The adapter keeps
 * the caller's list itself, so changes made through it are visible to the caller and the other way
 * round.
 */
package com.zallavio.pokken_tournament.adapters;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.List;

public class GalleryCategoriesAdapter extends BaseAdapter {

    /**
     * Used only for resource lookups while binding.
     */
    private Activity _act;
    private LayoutInflater mLayoutInflater;
    private List<TabsObject> tabsObjectList;

    public GalleryCategoriesAdapter(Activity activity, List<TabsObject> tabsObjectList) {
        super();
        this.tabsObjectList = tabsObjectList;
        this._act = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * clear data from the adapter
     */
    public void clearData() {
        // Empties the list that was passed to the constructor, so the caller's list is cleared
        // too. The notify call makes the attached grid ask again and find a count of 0.
        tabsObjectList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.tabsObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.tabsObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the grid has no cell to recycle, so one is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.frag_gallery_grid_adapter, parent, false);
            holder = new ViewHolder();

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.excerpt = (TextView) convertView.findViewById(R.id.excerpt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TabsObject tabsObject = tabsObjectList.get(position);

        // A null entry skips all binding, so the cell keeps whatever an earlier bind set on it.
        if (tabsObject != null) {
            holder.title.setText(Html.fromHtml(tabsObject.getName()));
            // The text color comes from the color_background string resource and is converted by
            // Utils.colorFromHexa on every bind.
            holder.title.setTextColor(Utils.colorFromHexa(this._act.getResources().getString(R.string.color_background)));
            holder.excerpt.setText(Html.fromHtml(tabsObject.getDescription()));
            holder.excerpt.setTextColor(Utils.colorFromHexa(this._act.getResources().getString(R.string.color_background)));

            // Ion loads only for a non-empty image string. Null or "" clears the ImageView, which
            // a recycled cell may have used for another category's image.
            if (tabsObject.getImages() != null && tabsObject.getImages().length() > 0) {
                Ion.with(holder.img)
                        .load(tabsObject.getImages());
            } else {
                holder.img.setImageDrawable(null);
            }
        }

        return convertView;
    }

    /**
     * Static, so a holder holds no reference to the adapter, only to one cell's child views.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView excerpt;
    }
}

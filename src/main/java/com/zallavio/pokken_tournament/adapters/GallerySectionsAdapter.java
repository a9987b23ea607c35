/*
 * Binds a list of PostsObject entries to grid cells inflated from frag_gallery_grid_adapter. Each
 * cell shows the post title and excerpt parsed as HTML, plus an image. Cells are recycled through
 * a ViewHolder kept in each view's tag, so child lookups happen once per inflated cell. The list
 * is the caller's own object, not a copy, so clearing it here clears it for the caller.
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
import com.zallavio.pokken_tournament.objects.PostsObject;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.List;

public class GallerySectionsAdapter extends BaseAdapter {

    /**
     * Held only to read string resources during binding.
     */
    private Activity _act;
    private LayoutInflater mLayoutInflater;
    private List<PostsObject> postsObjectList;

    public GallerySectionsAdapter(Activity activity, List<PostsObject> postsObjectList) {
        super();
        this.postsObjectList = postsObjectList;
        this._act = activity;
        this.mLayoutInflater = LayoutInflater.from(activity);
    }

    /**
     * clear data from the adapter
     */
    public void clearData() {
        // Clears the constructor's list in place and then notifies the grid, which then reports
        // zero cells.
        postsObjectList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.postsObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.postsObjectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only when the grid provides no recycled cell to
        // reuse.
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

        PostsObject postsObject = postsObjectList.get(position);

        // A null post leaves the cell's previous text and image untouched.
        if (postsObject != null) {
            holder.title.setText(Html.fromHtml(postsObject.getTitle()));
            // Both text views take their color from the color_background string resource,
            // converted by Utils.colorFromHexa on each bind.
            holder.title.setTextColor(Utils.colorFromHexa(this._act.getResources().getString(R.string.color_background)));
            holder.excerpt.setText(Html.fromHtml(postsObject.getExcerpt()));
            holder.excerpt.setTextColor(Utils.colorFromHexa(this._act.getResources().getString(R.string.color_background)));

            // Loading is skipped when the image string is null or empty, and the image that a
            // recycled cell showed for another post is cleared.
            if (postsObject.getImages() != null && postsObject.getImages().length() > 0) {
                Ion.with(holder.img)
                        .load(postsObject.getImages());
            } else {
                holder.img.setImageDrawable(null);
            }
        }

        return convertView;
    }

    /**
     * Static nested class with package access, holding the three child views of one cell.
     */
    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView excerpt;
    }
}

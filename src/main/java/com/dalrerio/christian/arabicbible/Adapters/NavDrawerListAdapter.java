/*
 * Turns a list of NavDrawerItem rows into row views for a ListView or Spinner: each row inflates
 * drawer_list_item and puts the item's title into its title TextView. The constructor keeps a
 * reference to the caller's list, so the row count and titles follow that list.
 */
package com.dalrerio.christian.arabicbible.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.Models.NavDrawerItem;
import com.dalrerio.christian.arabicbible.R;

import java.util.ArrayList;

/** Shows each item's title; used by the book lists and the quick-jump spinners. */
public class NavDrawerListAdapter extends BaseAdapter {
    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private final Context context;
    private final ArrayList<NavDrawerItem> navDrawerItems;

    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids follow positions and do not stay with an item
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Inflating with attachToRoot false applies the
        // parent's layout params without adding the row to the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(navDrawerItems.get(position).getTitle());
        return convertView;
    }
}

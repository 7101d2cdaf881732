/*
 * Adapts a list of Person records to a grid, one name per cell, with each item id taken from the
 * database row id. Cells are TextViews inflated from item_doll and reused when the grid passes one
 * back. setItems replaces the list and tells the grid to redraw.
 */
package com.pellator.voodoodoll.androidmarket.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.database.model.Person;

import java.util.ArrayList;

/**
 * Grid cells of the doll list, each showing a doll's name.
 */
public class DollsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after the
     * next notifyDataSetChanged.
     */
    private ArrayList<Person> items;

    public DollsAdapter(Context context, ArrayList<Person> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(ArrayList<Person> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Person getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the stored row id rather than the position, so a grid click hands the listener
        // the doll's id directly.
        return items.get(position)._id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is; the cast assumes the root view of item_doll is a
        // TextView.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = (TextView) LayoutInflater.from(context).inflate(R.layout.item_doll, parent, false);
        }
        cell.setText(getItem(position).name);
        return cell;
    }
}

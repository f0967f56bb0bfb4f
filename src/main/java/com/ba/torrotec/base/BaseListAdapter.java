/*
 * Holds the rows of a list view: setData replaces them and addData appends, and both notify the
 * view so it redraws.
 */
package com.ba.torrotec.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of rows; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows. */
    public void setData(List<T> data) {
        // Copies the given list, so later changes by the caller don't reach the rows; null clears
        // them.
        list = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    /** Appends rows (the next page). */
    public void addData(List<T> data) {
        if (data != null) list.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        // The live list, not a copy: changes made through it skip notifyDataSetChanged.
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when rows are replaced or reordered.
        return position;
    }
}

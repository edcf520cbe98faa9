// Stand-in for com.pacific.adapter, which no registry here serves: a list adapter with only the
// members the app calls. Each row is inflated from the first layout and filled by convert().
package com.pacific.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {
    protected final Context context;
    private final List<T> data;
    private final int[] layoutResIds;

    public Adapter(Context context, List<T> data, int[] layoutResIds) {
        this.context = context;
        this.data = data;
        this.layoutResIds = layoutResIds;
    }

    protected abstract void convert(AdapterHelper helper, T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResIds[0], parent, false);
        }
        convert(new AdapterHelper(convertView), getItem(position));
        return convertView;
    }
}

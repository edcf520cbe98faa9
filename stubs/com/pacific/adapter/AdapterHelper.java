// Stand-in for com.pacific.adapter, which no registry here serves: one row of an Adapter, with only
// the members the app calls. Images are loaded through Picasso.
package com.pacific.adapter;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class AdapterHelper {
    private final View itemView;

    AdapterHelper(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public AdapterHelper setImageUrl(int viewId, String url) {
        Picasso.with(itemView.getContext()).load(url).into((ImageView) getView(viewId));
        return this;
    }
}

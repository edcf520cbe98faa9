/*
 * Assigns the WebView under R.id.web to HomeFragment's web field on bind and nulls it on unbind. A
 * missing id makes findRequiredView fail with the field description.
 */
package com.pelravo.mzgsForInstagram;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.web, "field 'web'");
        target.web = finder.castView(view, R.id.web, "field 'web'");
    }

    @Override
    public void unbind(T target) {
        target.web = null;
    }
}

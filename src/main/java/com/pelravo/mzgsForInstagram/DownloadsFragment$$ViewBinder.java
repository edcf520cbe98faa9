/*
 * Finds the listImages view in the source through ButterKnife's finder, which throws if it is
 * absent, and stores it, cast, in the fragment's list field.
 */
package com.pelravo.mzgsForInstagram;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the required image list of DownloadsFragment.
 */
public class DownloadsFragment$$ViewBinder<T extends DownloadsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listImages, "field 'list'");
        target.list = finder.castView(view, R.id.listImages, "field 'list'");
    }

    @Override
    public void unbind(T target) {
        // Dropping the reference lets the fragment outlive its view without holding it.
        target.list = null;
    }
}

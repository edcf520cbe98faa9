/*
 * Looks up the file list and path label in a FilesFragment's layout by id, assigns them to its
 * fields, and nulls both again on unbind.
 */
package com.pelravo.mzgsForInstagram;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FilesFragment$$ViewBinder<T extends FilesFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent, findRequiredView fails with the quoted field description; castView
        // then narrows the found view to the field's type.
        view = finder.findRequiredView(source, R.id.listFiles, "field 'list'");
        target.list = finder.castView(view, R.id.listFiles, "field 'list'");
        view = finder.findRequiredView(source, R.id.txtPath, "field 'txtPath'");
        target.txtPath = finder.castView(view, R.id.txtPath, "field 'txtPath'");
    }

    @Override
    public void unbind(T target) {
        target.list = null;
        target.txtPath = null;
    }
}

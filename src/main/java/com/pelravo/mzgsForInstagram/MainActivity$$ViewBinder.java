/*
 * Binds the bottom bar under R.id.bottom_navigation to MainActivity's bottomNavigation field when
 * ButterKnife.bind(this) runs in onCreate, and nulls the field on unbind.
 */
package com.pelravo.mzgsForInstagram;

import android.view.View;

import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bottom_navigation, "field 'bottomNavigation'");
        target.bottomNavigation = finder.castView(view, R.id.bottom_navigation, "field 'bottomNavigation'");
    }

    @Override
    public void unbind(T target) {
        target.bottomNavigation = null;
    }
}

/*
 * Binds a layout with two lists and a progress bar. inflate builds it from LayoutIds.twoList, and
 * bind finds firstList, secondList and progressBar in that order, throwing a NullPointerException
 * that names the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class TwoListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar progressBar;
    public final ListView firstList;
    public final ListView secondList;
    /**
     * The constructor takes progressBar last, unlike the field order, to match the lookup order in
     * bind.
     */
    private TwoListBinding(LinearLayout rootView, ListView firstList, ListView secondList, ProgressBar progressBar) {
        this.rootView = rootView;
        this.firstList = firstList;
        this.secondList = secondList;
        this.progressBar = progressBar;
    }
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    public static TwoListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is passed so the inflater can apply its layout parameters, but attachment happens
        // only through the explicit addView below.
        View view = inflater.inflate(LayoutIds.twoList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    public static TwoListBinding bind(View view) {
        int viewId = ViewIds.firstList;
        ListView firstList = (ListView)ViewBindings.findChildViewById(view, viewId);
        if (firstList != null) {
            viewId = ViewIds.secondList;
            ListView secondList = (ListView)ViewBindings.findChildViewById(view, viewId);
            if (secondList != null) {
                viewId = ViewIds.progressBar;
                ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, viewId);
                if (progressBar != null) {
                    // The root is cast to LinearLayout, so a layout with another root type throws
                    // ClassCastException here.
                    return new TwoListBinding((LinearLayout)view, firstList, secondList, progressBar);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}

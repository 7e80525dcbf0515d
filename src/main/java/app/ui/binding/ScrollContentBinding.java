/*
 * Binds a layout whose root is a ScrollView holding a LinearLayout under ViewIds.content. inflate
 * creates the tree detached, adds it to the parent on request and calls bind. bind returns the
 * binding only if that one child is found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ScrollContentBinding implements ViewBinding {
    private final ScrollView root;

    public final LinearLayout contentLayout;

    private ScrollContentBinding(ScrollView root, LinearLayout contentLayout) {
        this.root = root;
        this.contentLayout = contentLayout;
    }

    public static ScrollContentBinding bind(View rootView) {
        int id;
        id = ViewIds.content;
        LinearLayout contentLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
        if(contentLayout != null) {
            // The root is cast to ScrollView, so bind must receive the layout's top view rather
            // than the inner LinearLayout. Any other root type throws ClassCastException.
            return new ScrollContentBinding(((ScrollView)rootView), contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ScrollContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A null parent is acceptable only with attachToParent false, since addView is called on
        // it otherwise.
        View root = inflater.inflate(LayoutIds.scrollContent, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return ScrollContentBinding.bind(root);
    }

    @Override
    public ScrollView getRoot() {
        return this.root;
    }
}

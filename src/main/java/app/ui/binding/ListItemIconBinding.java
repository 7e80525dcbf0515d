/*
 * Binds the icon list item layout. inflate creates it and calls bind, which resolves an ImageView
 * under ViewIds.icon and a TextView under ViewIds.label within the root and keeps them with the
 * LinearLayout root. Both views are required, and if either is absent bind throws before any
 * instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ListItemIconBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageView iconImage;

    public final TextView labelText;

    private ListItemIconBinding(LinearLayout root, ImageView iconImage, TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static ListItemIconBinding bind(View rootView) {
        int id;
        id = ViewIds.icon;
        ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if(iconImage != null) {
            id = ViewIds.label;
            TextView labelText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if(labelText != null) {
                return new ListItemIconBinding(((LinearLayout)rootView), iconImage, labelText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ListItemIconBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used here only to derive layout parameters. The root is attached solely by
        // the addView below, and only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.listItemIcon, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return ListItemIconBinding.bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}

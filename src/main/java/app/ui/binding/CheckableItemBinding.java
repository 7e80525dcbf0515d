/*
 * Gives typed access to the checkable item layout. inflate creates the layout and passes its root
 * to bind, which finds an ImageView and a CheckedTextView under the root and keeps both with it. A
 * missing view ends the lookup at that point and raises an exception carrying its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class CheckableItemBinding implements ViewBinding {
    private final LinearLayout root;

    public final CheckedTextView checkedText;

    public final ImageView iconImage;

    private CheckableItemBinding(LinearLayout root, ImageView iconImage, CheckedTextView checkedText) {
        this.root = root;
        this.iconImage = iconImage;
        this.checkedText = checkedText;
    }

    public static CheckableItemBinding bind(View rootView) {
        int id;
        id = ViewIds.icon;
        ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if(iconImage != null) {
            id = ViewIds.label;
            // The view registered as ViewIds.label must be a CheckedTextView in this layout. A
            // plain TextView with that ID passes the null check but fails this cast with
            // ClassCastException instead of the missing-view error.
            CheckedTextView checkedText = (CheckedTextView)ViewBindings.findChildViewById(rootView, id);
            if(checkedText != null) {
                return new CheckableItemBinding(((LinearLayout)rootView), iconImage, checkedText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static CheckableItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.checkableItem, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return CheckableItemBinding.bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}

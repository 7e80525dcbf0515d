/*
 * Wraps the button-list layout. inflate builds it from LayoutIds.buttonList, and bind looks up the
 * button and list children, failing with a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ButtonListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button button;
    public final ListView list;
    private ButtonListBinding(LinearLayout rootView, Button button, ListView list) {
        this.rootView = rootView;
        this.button = button;
        this.list = list;
    }
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater apply parent's layout parameters
        // while the caller decides attachment; parent must be non-null when attachToParent is
        // true.
        View view = inflater.inflate(LayoutIds.buttonList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    public static ButtonListBinding bind(View view) {
        int viewId;
        // viewId records which lookup ran last, so the message names the id that was absent.
        Button button = (Button)ViewBindings.findChildViewById(view, viewId = ViewIds.button);
        if (button != null) {
            ListView list = (ListView)ViewBindings.findChildViewById(view, viewId = ViewIds.list);
            if (list != null) {
                return new ButtonListBinding((LinearLayout)view, button, list);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}

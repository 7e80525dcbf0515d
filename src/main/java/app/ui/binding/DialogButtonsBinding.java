/*
 * Binds an already-inflated view holding three buttons; there is no inflate method, so callers
 * supply the view, and its root must be a LinearLayout or the cast in bind throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

public final class DialogButtonsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    private DialogButtonsBinding(LinearLayout rootView, Button firstButton, Button secondButton, Button thirdButton) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    public static DialogButtonsBinding bind(View view) {
        // Each lookup sets viewId first, so when a button is missing the exception names that
        // button's id; for example, a missing second button leaves ViewIds.secondButton in viewId.
        int viewId = ViewIds.firstButton;
        Button firstButton = (Button)ViewBindings.findChildViewById(view, viewId);
        if (firstButton != null) {
            viewId = ViewIds.secondButton;
            Button secondButton = (Button)ViewBindings.findChildViewById(view, viewId);
            if (secondButton != null) {
                viewId = ViewIds.thirdButton;
                Button thirdButton = (Button)ViewBindings.findChildViewById(view, viewId);
                if (thirdButton != null) {
                    // Later buttons are searched only while the earlier ones exist; the first
                    // absence ends the search.
                    return new DialogButtonsBinding((LinearLayout)view, firstButton, secondButton, thirdButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }
}

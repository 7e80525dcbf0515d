/*
 * Wraps the button bar layout in typed references. inflate builds the layout and hands its root to
 * bind, which finds two ImageButtons and two TextViews under that root and stores them with the
 * root in one immutable object. bind can also be called directly on a tree inflated elsewhere.
 * Lookups run in a fixed order and stop at the first view not found, so a caller gets either a
 * fully filled binding or an exception naming the missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ButtonBarBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageButton firstButton;

    public final TextView firstLabel;

    public final ImageButton secondButton;

    public final TextView secondLabel;

    private ButtonBarBinding(LinearLayout root, ImageButton firstButton, ImageButton secondButton, TextView firstLabel, TextView secondLabel) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    /**
     * id is reassigned before each lookup and only a failed check falls through to the throw, so
     * id still holds the first missing view's ID. For example, if both buttons exist but
     * firstLabel does not, the message names ViewIds.firstLabel and secondLabel is never searched.
     */
    public static ButtonBarBinding bind(View rootView) {
        int id;
        id = ViewIds.firstButton;
        ImageButton firstButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
        if(firstButton != null) {
            id = ViewIds.secondButton;
            ImageButton secondButton = (ImageButton)ViewBindings.findChildViewById(rootView, id);
            if(secondButton != null) {
                id = ViewIds.firstLabel;
                TextView firstLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                if(firstLabel != null) {
                    // The second label is resolved under ViewIds.label rather than a name matching
                    // the field, so the layout must give that TextView this ID.
                    id = ViewIds.label;
                    TextView secondLabel = (TextView)ViewBindings.findChildViewById(rootView, id);
                    if(secondLabel != null) {
                        return new ButtonBarBinding(((LinearLayout)rootView), firstButton, secondButton, firstLabel, secondLabel);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply layout parameters for the root without attaching it.
        // The root joins the hierarchy only through the addView below, which needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.buttonBar, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return ButtonBarBinding.bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}

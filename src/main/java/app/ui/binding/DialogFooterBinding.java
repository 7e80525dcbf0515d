/*
 * Collects the dialog footer's message text, action button and close text into one object whose
 * root is a RelativeLayout. inflate builds the layout detached, optionally adds it to the parent,
 * then delegates to bind. bind checks message, action and label in that order and throws on the
 * first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class DialogFooterBinding implements ViewBinding {
    private final RelativeLayout root;

    public final Button actionButton;

    public final TextView closeText;

    public final TextView messageText;

    private DialogFooterBinding(RelativeLayout root, TextView messageText, Button actionButton, TextView closeText) {
        this.root = root;
        this.messageText = messageText;
        this.actionButton = actionButton;
        this.closeText = closeText;
    }

    public static DialogFooterBinding bind(View rootView) {
        int id;
        id = ViewIds.message;
        TextView messageText = (TextView)ViewBindings.findChildViewById(rootView, id);
        if(messageText != null) {
            id = ViewIds.action;
            Button actionButton = (Button)ViewBindings.findChildViewById(rootView, id);
            if(actionButton != null) {
                id = ViewIds.label;
                TextView closeText = (TextView)ViewBindings.findChildViewById(rootView, id);
                if(closeText != null) {
                    // The root view itself is cast to RelativeLayout, so bind accepts only a tree
                    // whose top view has that type. Passing a child view or another layout's root
                    // throws ClassCastException even when all three IDs resolve.
                    return new DialogFooterBinding(((RelativeLayout)rootView), messageText, actionButton, closeText);
                }
            }
        }
        // getResourceName turns the integer ID into its readable resource name, so the message
        // shows which view is missing rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static DialogFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dialogFooter, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return DialogFooterBinding.bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}

/*
 * Wraps the close_button layout, whose root is a FrameLayout with one ImageButton. inflate builds
 * the view tree and passes its root to bind. bind finds the button under the image ID and stores
 * it alongside the root. If the button is absent, a NullPointerException naming that ID's resource
 * is thrown before the FrameLayout cast is tried.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class CloseButtonBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    private CloseButtonBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloseButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater create layout params for the root without
        // attaching it. The view is added afterwards only on request, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.close_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloseButtonBinding bind(@NonNull View rootView) {
        int id = ViewIds.image;
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CloseButtonBinding((FrameLayout) rootView, closeButton);
    }
}

/*
 * Binds the icon_text_row layout, a RelativeLayout root holding one ImageView and two TextViews.
 * inflate hands the new tree to bind, which fetches the three views in order and constructs the
 * binding. If a view is absent, bind throws a NullPointerException carrying the resource name of
 * the first ID it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class IconTextRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private IconTextRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root. With
        // attachToParent true, parent must not be null or addView fails.
        View root = inflater.inflate(LayoutIds.icon_text_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTextRowBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        id = ViewIds.image;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        // titleText and subtitleText come from primary_text and secondary_text. A view under one
        // of these IDs that is not a TextView throws ClassCastException at the assignment instead
        // of breaking out.
        id = ViewIds.primary_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.secondary_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        // The cast requires a RelativeLayout root and is reached only after all three views are
        // found.
        return new IconTextRowBinding((RelativeLayout) rootView, iconImage, titleText, subtitleText);
        }
        // For example, a row lacking only secondary_text produces a message ending in
        // secondary_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

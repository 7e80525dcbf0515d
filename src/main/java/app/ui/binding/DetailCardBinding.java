/*
 * Holds typed references to the six views of the detail_card layout under a LinearLayout root.
 * inflate creates the tree and always finishes through bind. bind looks up each view by ID in a
 * fixed order and either builds the binding or reports the first ID it could not find. The public
 * fields are final, so a new tree needs a new bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class DetailCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout detailsContainer;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    private DetailCardBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull ImageView iconImage, @NonNull LinearLayout detailsContainer, @NonNull TextView primaryText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.detailsContainer = detailsContainer;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.detail_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailCardBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        // Lookups run in the order written. If both header_text and image are missing, the message
        // names header_text because it is checked first.
        id = ViewIds.header_text;
        // titleText comes from header_text and subtitleText from subheader_text, so the field
        // names differ from the layout IDs.
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.subheader_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        // The icon uses the shared image ID. The search covers only rootView's descendants, so the
        // same ID elsewhere in the window does not interfere.
        id = ViewIds.image;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        id = ViewIds.details_container;
        LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
        if (detailsContainer == null) {
            break missingId;
        }

        id = ViewIds.primary_text;
        TextView primaryText = ViewBindings.findChildViewById(rootView, id);
        if (primaryText == null) {
            break missingId;
        }

        id = ViewIds.secondary_text;
        TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
        if (secondaryText == null) {
            break missingId;
        }

        // The LinearLayout cast comes only after every lookup succeeds. A root of another type
        // that is also missing a child fails with the missing-ID message, not a
        // ClassCastException.
        return new DetailCardBinding((LinearLayout) rootView, titleText, subtitleText, iconImage, detailsContainer, primaryText, secondaryText);
        }
        // Only a break reaches this point. getResourceName turns the numeric ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

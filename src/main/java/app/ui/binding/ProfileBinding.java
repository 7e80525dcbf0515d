/*
 * Binds the profile layout: a RelativeLayout root with four ImageViews, two LinearLayout
 * containers and five TextViews. inflate passes the new tree to bind, which looks up eleven IDs in
 * order. bind either returns the populated binding or throws a NullPointerException naming the
 * first ID it could not find. The fields are public and final and are set only by the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ProfileBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from the shared image ID, which the other bindings here use for a close button, a
     * thumbnail and icons.
     */
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView badgeImage;

    /**
     * Distinct from avatarImage, because iconImage comes from icon_image, not the image ID.
     */
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView emailText;

    @NonNull
    public final TextView phoneText;

    /**
     * Read from description_text, the same ID ListItemBinding uses for its subtitleText.
     */
    @NonNull
    public final TextView bioText;

    @NonNull
    public final TextView dateText;

    private ProfileBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarImage, @NonNull ImageView coverImage, @NonNull ImageView badgeImage, @NonNull ImageView iconImage, @NonNull LinearLayout topContainer, @NonNull LinearLayout bottomContainer, @NonNull TextView nameText, @NonNull TextView emailText, @NonNull TextView phoneText, @NonNull TextView bioText, @NonNull TextView dateText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.bioText = bioText;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params unless attachToParent is true, in which case
        // parent must be non-null for addView.
        View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // Lookups follow the order images, containers, then texts. A profile missing both
        // icon_image and date_text reports icon_image, checked fourth, not date_text, checked
        // eleventh.
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        id = ViewIds.image;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }

        id = ViewIds.cover_image;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            break missingId;
        }

        id = ViewIds.badge_image;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) {
            break missingId;
        }

        id = ViewIds.icon_image;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        // Both containers are found independently of the texts, and nothing here checks which
        // container holds which view.
        id = ViewIds.top_container;
        LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
        if (topContainer == null) {
            break missingId;
        }

        id = ViewIds.bottom_container;
        LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
        if (bottomContainer == null) {
            break missingId;
        }

        id = ViewIds.name_text;
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText == null) {
            break missingId;
        }

        id = ViewIds.email_text;
        TextView emailText = ViewBindings.findChildViewById(rootView, id);
        if (emailText == null) {
            break missingId;
        }

        id = ViewIds.phone_text;
        TextView phoneText = ViewBindings.findChildViewById(rootView, id);
        if (phoneText == null) {
            break missingId;
        }

        // If the view under description_text is not a TextView, the assignment throws
        // ClassCastException rather than breaking out, so the missing-ID message is never built.
        id = ViewIds.description_text;
        TextView bioText = ViewBindings.findChildViewById(rootView, id);
        if (bioText == null) {
            break missingId;
        }

        id = ViewIds.date_text;
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText == null) {
            break missingId;
        }

        // The RelativeLayout cast runs only after all eleven views are found.
        return new ProfileBinding((RelativeLayout) rootView, avatarImage, coverImage, badgeImage, iconImage, topContainer, bottomContainer, nameText, emailText, phoneText, bioText, dateText);
        }
        // The reported ID is the last one assigned before the break, for example date_text when
        // only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the list_item layout: a RelativeLayout root with a CheckBox, three ImageViews and two
 * TextViews. bind searches the descendants of the given root for six IDs in a fixed sequence and
 * stops at the first one that is absent. The resulting object exposes the found views as public
 * final fields. inflate only creates the tree and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox, @NonNull ImageView thumbnailImage, @NonNull ImageView iconImage, @NonNull ImageView badgeImage, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemBinding bind(@NonNull View rootView) {
        // Because id is reassigned before every lookup, a row lacking both badge_image and
        // description_text reports badge_image, the earlier of the two.
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        id = ViewIds.check_box;
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
        if (checkBox == null) {
            break missingId;
        }

        // thumbnailImage is read from the image ID and iconImage from cover_image, so the field
        // names differ from the IDs. Layout edits must keep these IDs on views of the declared
        // types.
        id = ViewIds.image;
        ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
        if (thumbnailImage == null) {
            break missingId;
        }

        id = ViewIds.cover_image;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
            break missingId;
        }

        id = ViewIds.badge_image;
        ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
        if (badgeImage == null) {
            break missingId;
        }

        // titleText maps to label_text and subtitleText to description_text.
        id = ViewIds.label_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.description_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        // The root cast happens last. Each bind call builds a new binding around the references
        // just found.
        return new ListItemBinding((RelativeLayout) rootView, checkBox, thumbnailImage, iconImage, badgeImage, titleText, subtitleText);
        }
        // The message is built from the resource name of the failing ID, for example ending in
        // label_text when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

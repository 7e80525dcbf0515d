/*
 * Binds the summary layout, a LinearLayout root with two TextViews. inflate builds the tree and
 * passes it to bind. bind finds both text views and hands them to the private constructor, or
 * throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

public final class SummaryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final TextView contentText;

    /**
     * The first text argument becomes versionText and the second contentText, whatever the
     * parameter names say, so bind must pass them in that order.
     */
    private SummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.versionText = titleText;
        this.contentText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent, since the view is added by addView rather
        // than by the inflater.
        View root = inflater.inflate(LayoutIds.summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout, and its cast runs only after both lookups succeed.
     * versionText is bound to summary_title and contentText to summary_subtitle.
     */
    @NonNull
    public static SummaryBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        // summary_title is checked first, so if both text views are absent the message names
        // summary_title.
        id = ViewIds.summary_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ViewIds.summary_subtitle;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        return new SummaryBinding((LinearLayout) rootView, titleText, subtitleText);
        }
        // Only a break reaches here; the message text is the resource name of whichever lookup
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

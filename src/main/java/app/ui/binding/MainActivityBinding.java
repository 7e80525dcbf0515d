/*
 * Binds the main_activity layout, rooted at a CoordinatorLayout that holds a drawer, a navigation
 * view, a toolbar and content containers. A one-argument inflate forwards to the three-argument
 * form with no parent, which inflates and passes the tree to bind. bind checks eight descendant
 * IDs, one of them from the platform's android.R.id set. It exposes the root twice, as rootView
 * and as coordinatorLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import com.google.android.material.navigation.NavigationView;

public final class MainActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Found under android.R.id.background, a framework ID rather than one from ViewIds.
     */
    @NonNull
    public final LinearLayout backgroundView;

    /**
     * This is the same object as rootView; bind casts the root rather than searching for it.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FrameLayout navHostContainer;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    private MainActivityBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout backgroundView, @NonNull CoordinatorLayout coordinatorLayout, @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout navHostContainer, @NonNull ImageView avatarImage, @NonNull FrameLayout fragmentContainer, @NonNull NavigationView navigationView, @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.coordinatorLayout = coordinatorLayout;
        this.drawerLayout = drawerLayout;
        this.navHostContainer = navHostContainer;
        this.avatarImage = avatarImage;
        this.fragmentContainer = fragmentContainer;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater has no ViewGroup from which to create LayoutParams for
        // the root, and the false flag keeps the tree unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the ID of the first missing view in id.
        missingId: {
        // The background lookup comes first. If that view is missing, the message names a resource
        // in the android package rather than the app's.
        id = android.R.id.background;
        LinearLayout backgroundView = ViewBindings.findChildViewById(rootView, id);
        if (backgroundView == null) {
            break missingId;
        }

        // This cast runs after only the first lookup. A root that is not a CoordinatorLayout but
        // does contain the background view throws ClassCastException here, before the remaining
        // IDs are checked.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

        // drawer_layout is searched below the root like every other ID, so a DrawerLayout placed
        // as the root itself would not be found.
        id = ViewIds.drawer_layout;
        DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
        if (drawerLayout == null) {
            break missingId;
        }

        id = ViewIds.nav_host_container;
        FrameLayout navHostContainer = ViewBindings.findChildViewById(rootView, id);
        if (navHostContainer == null) {
            break missingId;
        }

        id = ViewIds.avatar_image;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage == null) {
            break missingId;
        }

        id = ViewIds.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            break missingId;
        }

        id = ViewIds.navigation_view;
        NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
        if (navigationView == null) {
            break missingId;
        }

        id = ViewIds.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }

        // titleText is read from toolbar_title, a lookup separate from the toolbar just before it;
        // both views must exist.
        id = ViewIds.toolbar_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        // Both casts act on the same rootView, so rootView and coordinatorLayout always hold one
        // object.
        return new MainActivityBinding((CoordinatorLayout) rootView, backgroundView, coordinatorLayout, drawerLayout, navHostContainer, avatarImage, fragmentContainer, navigationView, toolbar, titleText);
        }
        // Only a break reaches here, with id holding whichever of the eight IDs failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

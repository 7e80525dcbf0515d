/*
 * Wraps the inflated game screen layout, whose root is a ViewAnimator, and holds typed references
 * to its buttons, text views, lists, map, objective view, card view, input layout and three
 * horizontal wheels. inflate builds the layout from LayoutIds.gameScreen, optionally attaches it
 * to a parent, and passes it to bind. bind looks up each child by its ViewIds constant and calls
 * the private constructor only after every lookup has found a view. If any lookup finds nothing,
 * bind throws instead of returning a partial binding. The info panel child is wrapped in a nested
 * TabsBinding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.zallalio.risik.view.CardView;
import com.zallalio.risik.view.MapView;
import com.zallalio.risik.view.ObjectiveView;
import com.zallalio.utils.spinnerwheel.WheelHorizontalView;

import app.ids.LayoutIds;
import app.ids.ViewIds;
import app.binding.TabsBinding;

/**
 * Instances come only from bind, since the constructor is private, so every looked-up view held
 * here was found in the layout.
 */
public final class GameScreenBinding implements ViewBinding {
    /**
     * The view passed to bind, returned by getRoot; it is the same object as the public animator
     * field.
     */
    private final ViewAnimator rootAnimator;

    public final RelativeLayout mainLayout;
    /**
     * Holds the view found under ViewIds.firstButton.
     */
    public final Button fireButton;
    public final Button secondButton;
    /**
     * Holds the view found under ViewIds.thirdButton.
     */
    public final Button skipButton;
    public final Button fourthButton;
    public final CardView cardView;
    public final LinearLayout bottomLayout;
    public final TabsBinding infoPanel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView statusText;
    public final TextView scoreText;
    public final TextView messageText;
    public final LinearLayout footerLayout;
    public final ListView playerList;
    /**
     * Holds the view found under ViewIds.cardList.
     */
    public final ListView chatList;
    public final ListView logList;
    public final MapView mapView;
    public final ObjectiveView objectiveView;
    public final RelativeLayout contentLayout;
    public final TextInputLayout inputLayout;
    public final WheelHorizontalView firstWheel;
    /**
     * Holds the view found under ViewIds.secondWheel.
     */
    public final WheelHorizontalView tankWheel;
    public final WheelHorizontalView thirdWheel;
    /**
     * Same object as the root, exposed publicly as well.
     */
    public final ViewAnimator animator;

    /**
     * Arguments are positional and must match the order of the call in bind; several share a type
     * (four Buttons, five TextViews, three ListViews, three wheels), so swapping two would still
     * compile but bind the wrong views.
     */
    private GameScreenBinding(ViewAnimator rootAnimator,
        RelativeLayout mainLayout, Button firstButton, Button secondButton, Button thirdButton, Button fourthButton, CardView cardView, LinearLayout bottomLayout, TabsBinding infoPanel, TextView titleText, TextView subtitleText, TextView statusText, TextView scoreText, TextView messageText, LinearLayout footerLayout, ListView playerList, ListView cardList, ListView logList, MapView mapView, ObjectiveView objectiveView, RelativeLayout contentLayout, TextInputLayout inputLayout, WheelHorizontalView firstWheel, WheelHorizontalView secondWheel, WheelHorizontalView thirdWheel, ViewAnimator animator) {
        this.rootAnimator = rootAnimator;
        this.mainLayout = mainLayout;
        this.fireButton = firstButton;
        this.secondButton = secondButton;
        this.skipButton = thirdButton;
        this.fourthButton = fourthButton;
        this.cardView = cardView;
        this.bottomLayout = bottomLayout;
        this.infoPanel = infoPanel;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.scoreText = scoreText;
        this.messageText = messageText;
        this.footerLayout = footerLayout;
        this.playerList = playerList;
        this.chatList = cardList;
        this.logList = logList;
        this.mapView = mapView;
        this.objectiveView = objectiveView;
        this.contentLayout = contentLayout;
        this.inputLayout = inputLayout;
        this.firstWheel = firstWheel;
        this.tankWheel = secondWheel;
        this.thirdWheel = thirdWheel;
        this.animator = animator;
    }

    @Override
    public ViewAnimator getRoot() {
        // Gives the layout's top-level ViewAnimator.
        return rootAnimator;
    }

    public static GameScreenBinding bind(View view) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Leaving this block means the view with the current id is missing.
        missingView: {
            // Lookups run in a fixed order, and the first missing one ends the search; if both
            // scoreText and logList were absent, the error would name scoreText.
            id = ViewIds.mainLayout;
            RelativeLayout mainLayout = ViewBindings.findChildViewById(view, id);
            if (mainLayout == null) {
                break missingView;
            }
            id = ViewIds.firstButton;
            Button firstButton = ViewBindings.findChildViewById(view, id);
            if (firstButton == null) {
                break missingView;
            }
            id = ViewIds.secondButton;
            Button secondButton = ViewBindings.findChildViewById(view, id);
            if (secondButton == null) {
                break missingView;
            }
            id = ViewIds.thirdButton;
            Button thirdButton = ViewBindings.findChildViewById(view, id);
            if (thirdButton == null) {
                break missingView;
            }
            id = ViewIds.fourthButton;
            Button fourthButton = ViewBindings.findChildViewById(view, id);
            if (fourthButton == null) {
                break missingView;
            }
            id = ViewIds.cardView;
            CardView cardView = ViewBindings.findChildViewById(view, id);
            if (cardView == null) {
                break missingView;
            }
            id = ViewIds.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(view, id);
            if (bottomLayout == null) {
                break missingView;
            }
            id = ViewIds.infoPanel;
            // Fetched as a plain View because it is wrapped by TabsBinding rather than stored
            // directly.
            View infoPanelView = ViewBindings.findChildViewById(view, id);
            if (infoPanelView == null) {
                break missingView;
            }
            // The nested binding is built only after its container is found, and before the
            // remaining lookups run.
            TabsBinding infoPanel = TabsBinding.bind(infoPanelView);
            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText == null) {
                break missingView;
            }
            id = ViewIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText == null) {
                break missingView;
            }
            id = ViewIds.statusText;
            TextView statusText = ViewBindings.findChildViewById(view, id);
            if (statusText == null) {
                break missingView;
            }
            id = ViewIds.scoreText;
            TextView scoreText = ViewBindings.findChildViewById(view, id);
            if (scoreText == null) {
                break missingView;
            }
            id = ViewIds.messageText;
            TextView messageText = ViewBindings.findChildViewById(view, id);
            if (messageText == null) {
                break missingView;
            }
            id = ViewIds.footerLayout;
            LinearLayout footerLayout = ViewBindings.findChildViewById(view, id);
            if (footerLayout == null) {
                break missingView;
            }
            id = ViewIds.playerList;
            ListView playerList = ViewBindings.findChildViewById(view, id);
            if (playerList == null) {
                break missingView;
            }
            id = ViewIds.cardList;
            ListView cardList = ViewBindings.findChildViewById(view, id);
            if (cardList == null) {
                break missingView;
            }
            id = ViewIds.logList;
            ListView logList = ViewBindings.findChildViewById(view, id);
            if (logList == null) {
                break missingView;
            }
            id = ViewIds.mapView;
            MapView mapView = ViewBindings.findChildViewById(view, id);
            if (mapView == null) {
                break missingView;
            }
            id = ViewIds.objectiveView;
            ObjectiveView objectiveView = ViewBindings.findChildViewById(view, id);
            if (objectiveView == null) {
                break missingView;
            }
            id = ViewIds.contentLayout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(view, id);
            if (contentLayout == null) {
                break missingView;
            }
            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
            if (inputLayout == null) {
                break missingView;
            }
            id = ViewIds.firstWheel;
            WheelHorizontalView firstWheel = ViewBindings.findChildViewById(view, id);
            if (firstWheel == null) {
                break missingView;
            }
            id = ViewIds.secondWheel;
            WheelHorizontalView secondWheel = ViewBindings.findChildViewById(view, id);
            if (secondWheel == null) {
                break missingView;
            }
            id = ViewIds.thirdWheel;
            WheelHorizontalView thirdWheel = ViewBindings.findChildViewById(view, id);
            if (thirdWheel == null) {
                break missingView;
            }
            // The view passed to bind must be a ViewAnimator, or this cast throws
            // ClassCastException before any binding is built; the same object then fills both the
            // root and the animator field.
            ViewAnimator animator = (ViewAnimator) view;
            return new GameScreenBinding((ViewAnimator) view, mainLayout, firstButton, secondButton, thirdButton, fourthButton, cardView, bottomLayout, infoPanel, titleText, subtitleText, statusText, scoreText, messageText, footerLayout, playerList, cardList, logList, mapView, objectiveView, contentLayout, inputLayout, firstWheel, secondWheel, thirdWheel, animator);
        }

        // Turns the numeric id left by the failed lookup into its resource name, in the
        // package:type/entry form Resources uses, so the message names the missing view.
        String missingId = view.getResources().getResourceName(id);
        // A layout lacking any required child surfaces here as a NullPointerException carrying
        // that name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the game screen layout and binds it in one step.
     */
    public static GameScreenBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // false is passed so inflate returns the inflated ViewAnimator itself; with true it would
        // return root, and bind would then search and cast the parent instead.
        View view = inflater.inflate(LayoutIds.gameScreen, root, false);
        if (attachToRoot) {
            // root must be non-null when attachToRoot is true. The view is added before bind runs,
            // so if a child is missing the exception comes after the view is already in root.
            root.addView(view);
        }
        // Same checks and exceptions as calling bind directly on the inflated view.
        return bind(view);
    }
}

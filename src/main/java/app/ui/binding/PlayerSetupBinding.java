/*
 * Binds the player setup screen, whose RelativeLayout root holds an avatar, name and label texts,
 * a radio button, a value text and two custom views: a PlayersView and a vertical wheel. inflate
 * builds the tree and defers to bind. bind resolves the seven children one after another and
 * builds the instance only when every lookup succeeds. Callers reach the views through the public
 * final fields and the tree through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import com.zallalio.risik.view.PlayersView;
import com.zallalio.utils.spinnerwheel.WheelVerticalView;

public final class PlayerSetupBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView avatarImage;

    public final TextView labelText;

    public final TextView nameText;

    public final PlayersView playersView;

    public final RadioButton selectRadio;

    public final TextView valueText;

    public final WheelVerticalView wheelView;

    private PlayerSetupBinding(RelativeLayout root, ImageView avatarImage, TextView nameText, PlayersView playersView, RadioButton selectRadio, TextView labelText, TextView valueText, WheelVerticalView wheelView) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.playersView = playersView;
        this.selectRadio = selectRadio;
        this.labelText = labelText;
        this.valueText = valueText;
        this.wheelView = wheelView;
    }

    /**
     * The nesting checks avatar, name, players, select, label, value and wheel in that order. Each
     * step runs only if the previous one found its view. If avatar through select resolve but
     * label does not, id is left at ViewIds.label, the exception names it, and value and wheel are
     * never looked up.
     */
    public static PlayerSetupBinding bind(View rootView) {
        int id;
        id = ViewIds.avatar;
        ImageView avatarImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if(avatarImage != null) {
            id = ViewIds.name;
            TextView nameText = (TextView)ViewBindings.findChildViewById(rootView, id);
            if(nameText != null) {
                id = ViewIds.players;
                // This cast needs the layout to declare PlayersView for this ID, and the wheel
                // lookup below likewise needs WheelVerticalView. A different view class under
                // either ID throws ClassCastException rather than the missing-view
                // NullPointerException.
                PlayersView playersView = (PlayersView)ViewBindings.findChildViewById(rootView, id);
                if(playersView != null) {
                    id = ViewIds.select;
                    RadioButton selectRadio = (RadioButton)ViewBindings.findChildViewById(rootView, id);
                    if(selectRadio != null) {
                        id = ViewIds.label;
                        TextView labelText = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if(labelText != null) {
                            id = ViewIds.value;
                            TextView valueText = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if(valueText != null) {
                                id = ViewIds.wheel;
                                WheelVerticalView wheelView = (WheelVerticalView)ViewBindings.findChildViewById(rootView, id);
                                if(wheelView != null) {
                                    // The arguments are positional, and labelText and valueText
                                    // are both TextViews. Swapping them would still compile while
                                    // binding each field to the other view, so the order must
                                    // follow the constructor parameters.
                                    return new PlayerSetupBinding(((RelativeLayout)rootView), avatarImage, nameText, playersView, selectRadio, labelText, valueText, wheelView);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static PlayerSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent set to true calls addView on parent, so parent must be non-null in that
        // case.
        View root = inflater.inflate(LayoutIds.playerSetup, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return PlayerSetupBinding.bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}

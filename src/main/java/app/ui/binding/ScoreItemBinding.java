/*
 * Turns a score row layout into a set of typed fields: an avatar, a flag, three row containers and
 * five texts under a RelativeLayout root. inflate creates the row and passes it to bind. bind
 * walks ten lookups in sequence and returns a binding only if all of them succeed. Otherwise it
 * throws with the ID of the first view that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

/**
 * Typed handles to the score row layout's views. Instances come only from bind or inflate, so
 * every field is non-null once an instance exists.
 */
public final class ScoreItemBinding implements ViewBinding {
    private final RelativeLayout root;

    public final ImageView avatarImage;

    public final LinearLayout bottomRow;

    public final TextView countText;

    public final ImageView flagImage;

    public final LinearLayout footerRow;

    public final TextView scoreText;

    public final TextView statusText;

    public final TextView subtitleText;

    public final LinearLayout topRow;

    public final TextView titleText;

    /**
     * The parameter order differs from the field declaration order. It lists views in the order
     * bind looks them up, and the body copies each parameter into the field of the same name.
     */
    private ScoreItemBinding(RelativeLayout root, ImageView avatarImage, ImageView flagImage, LinearLayout topRow, LinearLayout bottomRow, TextView titleText, TextView subtitleText, TextView scoreText, TextView statusText, LinearLayout footerRow, TextView countText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.flagImage = flagImage;
        this.topRow = topRow;
        this.bottomRow = bottomRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.scoreText = scoreText;
        this.statusText = statusText;
        this.footerRow = footerRow;
        this.countText = countText;
    }

    /**
     * Ten nested checks share one id variable. Only a failed check skips the return, so id holds
     * exactly the ID that failed when control reaches the throw. For example, if the first six
     * resolve but the score view is missing, the message names ViewIds.score and the label,
     * footerRow and count lookups never run.
     */
    public static ScoreItemBinding bind(View rootView) {
        int id;
        // The avatar image is stored under ViewIds.icon, so the layout's avatar view must carry
        // that ID.
        id = ViewIds.icon;
        ImageView avatarImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
        if(avatarImage != null) {
            id = ViewIds.flag;
            ImageView flagImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if(flagImage != null) {
                id = ViewIds.topRow;
                LinearLayout topRow = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                if(topRow != null) {
                    id = ViewIds.bottomRow;
                    LinearLayout bottomRow = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                    if(bottomRow != null) {
                        id = ViewIds.title;
                        TextView titleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                        if(titleText != null) {
                            id = ViewIds.subtitle;
                            TextView subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id);
                            if(subtitleText != null) {
                                id = ViewIds.score;
                                TextView scoreText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                if(scoreText != null) {
                                    // statusText is found under ViewIds.label, so the status text
                                    // view must use that ID in this layout.
                                    id = ViewIds.label;
                                    TextView statusText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                    if(statusText != null) {
                                        id = ViewIds.footerRow;
                                        // footerRow is the third LinearLayout handle alongside
                                        // topRow and bottomRow. A view with this ID must be a
                                        // LinearLayout or the cast throws.
                                        LinearLayout footerRow = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
                                        if(footerRow != null) {
                                            id = ViewIds.count;
                                            TextView countText = (TextView)ViewBindings.findChildViewById(rootView, id);
                                            if(countText != null) {
                                                // Three LinearLayouts and five TextViews are passed
                                                // positionally. Exchanging two arguments of the same
                                                // type compiles but binds fields to the wrong views,
                                                // so this list must follow the constructor's
                                                // parameter order exactly.
                                                return new ScoreItemBinding(((RelativeLayout)rootView), avatarImage, flagImage, topRow, bottomRow, titleText, subtitleText, scoreText, statusText, footerRow, countText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName converts id into its readable
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    public static ScoreItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false inflates the layout with the parent's layout parameters but detached.
        // attachToParent then decides whether addView runs, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.scoreItem, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return ScoreItemBinding.bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

/**
 * Binding per il control panel.
 * <p>
 * Contiene le view del pannello di controllo: pulsanti, icona, testi e pannelli.
 */
public final class ControlPanelBinding implements ViewBinding {

    /**
     * Only bind creates instances, and only after every view was found, so every field is
     * non-null.
     */
    @NonNull
    private final RelativeLayout root;
    /**
     * Pulsante per il lancio dei dadi.
     */
    @NonNull
    public final Button rollButton;
    /**
     * Pulsante per cancellare la selezione.
     */
    @NonNull
    public final Button clearButton;
    /**
     * Pulsante di reset.
     */
    @NonNull
    public final Button resetButton;
    /**
     * Pulsante di annullamento.
     */
    @NonNull
    public final Button undoButton;
    /**
     * Icona del pannello di controllo.
     */
    @NonNull
    public final ImageView iconView;
    /**
     * Pannello sinistro.
     */
    @NonNull
    public final LinearLayout leftPanel;
    /**
     * Pannello centrale.
     */
    @NonNull
    public final FrameLayout centerPanel;
    /**
     * Pannello destro.
     */
    @NonNull
    public final LinearLayout rightPanel;
    /**
     * Titolo mostrato nel pannello di controllo.
     */
    @NonNull
    public final TextView titleView;
    /**
     * Sottotitolo mostrato nel pannello di controllo.
     */
    @NonNull
    public final TextView subtitleView;

    private ControlPanelBinding(@NonNull RelativeLayout root, @NonNull Button rollButton, @NonNull Button clearButton,
            @NonNull Button resetButton, @NonNull Button undoButton, @NonNull ImageView iconView,
            @NonNull LinearLayout leftPanel, @NonNull FrameLayout centerPanel, @NonNull LinearLayout rightPanel,
            @NonNull TextView titleView, @NonNull TextView subtitleView) {
        this.root = root;
        this.rollButton = rollButton;
        this.clearButton = clearButton;
        this.resetButton = resetButton;
        this.undoButton = undoButton;
        this.iconView = iconView;
        this.leftPanel = leftPanel;
        this.centerPanel = centerPanel;
        this.rightPanel = rightPanel;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Crea un nuovo binding a partire da una View già esistente.
     *
     * @param rootView la view root su cui bindare gli elementi
     * @return il binding creato
     */
    @NonNull
    public static ControlPanelBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block at the first missing view. id then still holds the failed
        // ID, which the exception names. The lookup order decides which ID is reported when
        // several are missing.
        int id;
        missingId: {
            id = ViewIds.ROLL_BUTTON;
            Button rollButton = ViewBindings.findChildViewById(rootView, id);
            if (rollButton == null) {
                break missingId;
            }

            id = ViewIds.CLEAR_BUTTON;
            Button clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ViewIds.RESET_BUTTON;
            Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            id = ViewIds.UNDO_BUTTON;
            Button undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }

            id = ViewIds.ICON_VIEW;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.LEFT_PANEL;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ViewIds.CENTER_PANEL;
            FrameLayout centerPanel = ViewBindings.findChildViewById(rootView, id);
            if (centerPanel == null) {
                break missingId;
            }

            id = ViewIds.RIGHT_PANEL;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ViewIds.TITLE_VIEW;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.SUBTITLE_VIEW;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            return new ControlPanelBinding((RelativeLayout) rootView, rollButton, clearButton, resetButton, undoButton,
                    iconView, leftPanel, centerPanel, rightPanel, titleView, subtitleView);
        }
        // Reached only after a break. It reports the resource name rather than the raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflaziona il layout per il binding del control panel.
     *
     * @param inflater il layout inflater da usare
     * @param parent   il parent a cui attaccare (opzionale)
     * @param attachToParent true se il root deve essere aggiunto al parent
     * @return il binding creato
     */
    @NonNull
    public static ControlPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the parent's layout params are still applied, then added
        // explicitly. attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.CONTROL_PANEL, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout missing any required child throws here.
        return bind(root);
    }
}

package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.LayoutIds;
import app.ids.ViewIds;

/**
 * Binding per l'header di stato.
 * <p>
 * Contiene i riferimenti a icona, titolo, sottotitolo e barra di progresso.
 */
public final class StatusHeaderBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;
    /**
     * Icona di stato mostrata nell'header.
     */
    @NonNull
    public final ImageView icon;
    /**
     * Frame radice dell'header.
     */
    @NonNull
    public final FrameLayout frame;
    /**
     * TextView per il titolo di stato.
     */
    @NonNull
    public final TextView titleView;
    /**
     * TextView per il sottotitolo di stato.
     */
    @NonNull
    public final TextView subtitleView;
    /**
     * ProgressBar dell'header.
     */
    @NonNull
    public final ProgressBar progress;

    private StatusHeaderBinding(@NonNull FrameLayout root, @NonNull ImageView icon, @NonNull FrameLayout frame, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull ProgressBar progress) {
        this.root = root;
        this.icon = icon;
        this.frame = frame;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.progress = progress;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Crea un nuovo binding a partire da una View già esistente.
     *
     * @param rootView la view root su cui bindare gli elementi
     * @return il binding creato
     */
    @NonNull
    public static StatusHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block exits on the first missing view, keeping its ID in id.
        missingId: {
            id = ViewIds.STATUS_ICON;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // frame is the root itself, not a looked-up child, so it can never be missing. A root
            // that is not a FrameLayout throws here.
            FrameLayout frame = (FrameLayout) rootView;
            id = ViewIds.STATUS_TITLE;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.STATUS_SUBTITLE;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = ViewIds.STATUS_PROGRESS;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // root and frame are the same object.
            return new StatusHeaderBinding(frame, icon, frame, titleView, subtitleView, progress);
        }
        // Names the first missing child in lookup order: icon, title, subtitle, progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflaziona il layout per l'header di stato e lo restituisce come binding.
     *
     * @param inflater il layout inflater da usare
     * @param parent   il parent a cui attaccare (opzionale)
     * @param attachToParent true se il root deve essere aggiunto al parent
     * @return il binding creato
     */
    @NonNull
    public static StatusHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached so the parent's layout params still apply. attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.STATUS_HEADER, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A layout missing a required child throws here.
        return bind(root);
    }
}

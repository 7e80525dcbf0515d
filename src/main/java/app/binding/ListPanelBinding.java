package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ids.ViewIds;

/**
 * Binding per un pannello con lista.
 * <p>
 * Contiene i riferimenti a una TextView per il messaggio vuoto e a una ListView.
 */
public final class ListPanelBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;
    /**
     * TextView per mostrare il messaggio di lista vuota.
     */
    @NonNull
    public final TextView emptyText;
    /**
     * Lista degli elementi visualizzati.
     */
    @NonNull
    public final ListView list;

    private ListPanelBinding(@NonNull FrameLayout root, @NonNull TextView emptyText, @NonNull ListView list) {
        this.root = root;
        this.emptyText = emptyText;
        this.list = list;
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
    public static ListPanelBinding bind(@NonNull View rootView) {
        int id;
        // Same pattern: id keeps the last attempted ID so the exception names the missing view.
        missingId: {
            id = ViewIds.EMPTY_TEXT;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.LIST;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws.
            return new ListPanelBinding((FrameLayout) rootView, emptyText, list);
        }
        // Reached only when emptyText or list is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

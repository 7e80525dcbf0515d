package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.ids.ViewIds;

/**
 * Binding per la vista dei tab e del ViewPager2.
 * <p>
 * Contiene i riferimenti a TabLayout e ViewPager2.
 */
public final class TabsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;
    /**
     * TabLayout per la navigazione tramite tab.
     */
    @NonNull
    public final TabLayout tabs;
    /**
     * ViewPager2 per la visualizzazione delle pagine associate ai tab.
     */
    @NonNull
    public final ViewPager2 pager;

    private TabsBinding(@NonNull LinearLayout root, @NonNull TabLayout tabs, @NonNull ViewPager2 pager) {
        this.root = root;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Crea un nuovo binding a partire da una View già esistente.
     *
     * @param rootView la view root su cui bindare gli elementi
     * @return il binding creato
     */
    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        int id;
        // The first missing view leaves the block. id keeps its ID for the message.
        missingId: {
            id = ViewIds.TABS;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = ViewIds.PAGER;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws.
            return new TabsBinding((LinearLayout) rootView, tabs, pager);
        }
        // Reached only when tabs or pager is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

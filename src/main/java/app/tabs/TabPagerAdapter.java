package app.tabs;

import app.ids.StringIds;

import app.auth.ProviderFragment;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.zallalio.risik.connection.beans.DiceStat;

import java.util.ArrayList;
import java.util.List;

import app.binding.TabsBinding;
import app.stats.ui.DiceStatFragment;
import app.ids.DrawableIds;

/**
 * Adapter per la gestione dei tab.
 * <p>
 * Gestisce la creazione dei frammenti per ogni tab e la configurazione delle icone dei colori.
 */
public class TabPagerAdapter extends FragmentStateAdapter {

    /**
     * Filled by createFragment with the position as key. setItems reads keys 0..size()-1, so it
     * relies on positions created from 0 without gaps.
     */
    private final SparseArray fragments = new SparseArray();
    /**
     * Reads the list at call time, so fragments see a list replaced by setItems. The index is not
     * range-checked against the list.
     */
    private final ProviderFragment.ItemProvider<DiceStat> itemProvider = new ProviderFragment.ItemProvider<DiceStat>() {
        @Override
        public DiceStat getItem(int index) {
            return getItems(TabPagerAdapter.this) == null ? null : (DiceStat) getItems(TabPagerAdapter.this).get(index);
        }
    };
    private final TabsBinding binding;
    private List items;

    /**
     * Costruttore dell'adapter.
     *
     * @param hostFragment il frammento host
     * @param binding      binding per la view
     */
    public TabPagerAdapter(@NonNull Fragment hostFragment, TabsBinding binding) {
        super(hostFragment);
        this.binding = binding;
        this.items = new ArrayList();
    }

    static List getItems(TabPagerAdapter instance) {
        return instance.items;
    }

    /**
     * Configura l'icona e il testo del tab in base ai dati delle statistiche.
     *
     * @param tab       il tab da configurare
     * @param tabIndex  indice del tab
     */
    public void configureTab(TabLayout.Tab tab, int tabIndex) {
        // A null tab is looked up by index. Without binding, tab or stat, nothing changes.
        if (binding == null || binding.tabs == null)
            return;
        else {
            if (tab == null)
                tab = binding.tabs.getTabAt(tabIndex);
            if (tab == null)
                return;
        }
        DiceStat diceStat = tabIndex >= 0 && tabIndex < getItemCount() ? (DiceStat) items.get(tabIndex) : null;
        if (diceStat == null)
            return;
        // A null colour gets a text label. A colour outside the six cases leaves the tab
        // unchanged.
        if (diceStat.getTanksColor() == null)
            tab.setText(StringIds.NO_STAT_TAB_TEXT);
        else
            switch (diceStat.getTanksColor()) {
                case azzurro:
                    tab.setIcon(DrawableIds.ICON_AZZURRO);
                    break;
                case rosso:
                    tab.setIcon(DrawableIds.ICON_ROSSO);
                    break;
                case giallo:
                    tab.setIcon(DrawableIds.ICON_GIALLO);
                    break;
                case viola:
                    tab.setIcon(DrawableIds.ICON_VIOLA);
                    break;
                case verde:
                    tab.setIcon(DrawableIds.ICON_VERDE);
                    break;
                case nero:
                    tab.setIcon(DrawableIds.ICON_NERO);
                    break;
            }
    }

    /**
     * Imposta la lista delle statistiche e aggiorna i frammenti.
     *
     * @param statsList lista delle statistiche DiceStat
     */
    public void setItems(List statsList) {
        // Counts are taken before and after the swap; a null list counts as 0. Existing fragments
        // refresh in place, and the adapter is notified only when the count changes.
        int lastItemCount = getItemCount();
        items = statsList;
        int currentItemCount = getItemCount();
        for (int index = 0; index < fragments.size() && index < currentItemCount; ++index) {
            configureTab(null, index);
            ((ProviderFragment) fragments.get(index)).reloadView();
        }
        if (lastItemCount != currentItemCount)
            notifyDataSetChanged();
    }

    /**
     * Crea un nuovo frammento per la posizione specificata.
     *
     * @param position indice del frammento
     * @return una nuova istanza di DiceStatFragment
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Registered so setItems can reach it later.
        Fragment fragment = DiceStatFragment.newInstance(position, itemProvider);
        fragments.put(position, fragment);
        return fragment;
    }

    /**
     * Restituisce il numero di tab gestiti.
     *
     * @return numero di tab
     */
    @Override
    public int getItemCount() {
        return this.items == null ? 0 : items.size();
    }

}

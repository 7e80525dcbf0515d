/*
 * Lists profiles with an A-Z section index, a multi-select checkbox and two toggle icons tied to
 * the starred and hidden profile lists in the game config. Checkbox changes are recorded in a
 * position-keyed SparseArray and reported through SelectionListener; getSelectedProfiles and
 * hasSelection read that array. Icon and badge clicks edit the config lists in place and save them
 * back after each toggle. getView shows those two icons only for profiles that have a username but
 * no name.
 */
package app.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.zallalio.risik.CustomApplication;
import com.zallalio.utils.connection.beans.Profile;

import app.activities.BaseActivity;
import app.core.DebouncedClickListener;
import app.core.SectionAlphabetIndexer;
import app.core.StringUtils;
import app.core.ViewHolderBase;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.images.ImageLoader;
import config.GameConfig;
import app.ui.binding.ListItemBinding;

import java.util.ArrayList;
import java.util.List;

// Adapter per la lista con indicizzazione alfabetica, icone due-stati, checkbox
// multi-selezione
public class ProfileAdapter extends ArrayAdapter<Profile> implements SectionIndexer {
    // Listener per notificare cambiamenti nella selezione
    public interface SelectionListener {
        void onSelectionChanged();
    }

    // Holder LOCALE per mantenere riferimenti
    public static class ProfileHolder extends ViewHolderBase {
    }

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final List<Profile> profiles; // Lista completa profili
    /**
     * Maps list position to the checked profile; because keys are positions, a selection stays
     * with the row index, not with the profile, if the list changes.
     */
    private final SparseArray<Profile> selectedProfiles = new SparseArray<>();

    // Primo stato della lista
    private final List<Profile> firstList;
    // Secondo stato per icona secondaria
    private final List<Profile> secondList;

    private final SectionAlphabetIndexer sectionIndexer; // indicizzatore A-Z
    private SelectionListener listener; // callback cambio selezione

    public ProfileAdapter(BaseActivity activity, List<Profile> list) {
        super(activity, LayoutIds.profileRow, list);
        this.activity = activity;
        this.profiles = list;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // firstList is the config's starred list and secondList its hidden list; the click
        // handlers edit both in place and pass them back to the config after each toggle.
        this.firstList = ((GameConfig) ((CustomApplication) this.activity.getBaseApplication()).getServices().getConfig()).getStarredProfiles();
        this.secondList = ((GameConfig) ((CustomApplication) this.activity.getBaseApplication()).getServices().getConfig()).getHiddenProfiles();

        // Sections are the 26 letters A to Z, and the indexer works on the same list object the
        // adapter renders.
        this.sectionIndexer = new SectionAlphabetIndexer(
                list,
                new SectionAlphabetIndexer.KeyExtractor() {
                    @Override
                    public String extractKey(Object item) {
                        return keyOf((Profile) item);
                    }

                    /**
                     * Metodo personalizzato per disposizione ed organizzazione della chiave da
                     * utilizzare per l'indicizzazione
                     */
                    public String keyOf(Profile model) {
                        // Keys fall back from the username to the name extra, then to an empty
                        // string when both are empty.
                        if (!StringUtils.isEmpty(model.getUsername()))
                            return model.getUsername();
                        if (!StringUtils.isEmpty(model.getExtra(String.class, "name")))
                            return model.getExtra(String.class, "name");
                        return "";
                    }
                },
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public Profile getItem(int position) {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getPositionForSection(int i) {
        return sectionIndexer.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return sectionIndexer.getSectionForPosition(i);
    }

    @Override
    public Object[] getSections() {
        return sectionIndexer.getSections();
    }

    /**
     * Crea o riutilizza la view dell'elemento richiesto
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProfileHolder holder;

        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new ProfileHolder();
            holder.binding = ListItemBinding.inflate(inflater, parent, false);

            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
            final ProfileHolder current = holder;
            // Listener checkbox per aggiornare selezione multipla
            ((ListItemBinding) holder.binding).checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The guards fire the listener only on a real change: when getView calls
                    // setChecked to restore the stored state, the map already matches and nothing
                    // happens.
                    Profile profile = selectedProfiles.get(current.viewType);
                    if (isChecked && profile == null) {
                        // Stores the profile under its position; getView sets viewType before it
                        // calls setChecked, so the restore path reads the right key.
                        selectedProfiles.put(current.viewType, getItem(current.viewType));
                        if (listener != null)
                            listener.onSelectionChanged();
                    } else if (!isChecked && profile != null) {
                        selectedProfiles.remove(current.viewType);
                        if (listener != null)
                            listener.onSelectionChanged();
                    }
                }
            });

            // Click sull'icona: toggle nel primo set (aggiunge/rimuove dalla lista
            // principale)
            ((ListItemBinding) holder.binding).iconImage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Profile user = getItem(current.viewType);
                    // Profiles with both a username and a name cannot be starred; the badge
                    // handler below uses the opposite test and acts only when one of the two is
                    // missing.
                    if (!StringUtils.isEmpty(user.getUsername())
                            && !StringUtils.isEmpty(user.getExtra(String.class, "name"))) {
                        return;
                    }
                    if (firstList.contains(user)) {
                        firstList.remove(user);
                        ((ImageView) v).setImageResource(DrawableIds.firstListOff);
                    } else {
                        firstList.add(user);
                        ((ImageView) v).setImageResource(DrawableIds.firstListOn);
                    }
                    ((GameConfig) ((CustomApplication) activity.getBaseApplication()).getServices()
                            .getConfig()).setStarredProfiles(firstList);
                }
            });

            // Click su badge: toggle nel secondo set
            ((ListItemBinding) holder.binding).badgeImage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Profile user = getItem(current.viewType);
                    if (StringUtils.isEmpty(user.getUsername())
                            || StringUtils.isEmpty(user.getExtra(String.class, "name"))) {
                        // Toggles membership in the hidden list and swaps the badge drawable to
                        // match before saving the list.
                        if (secondList.contains(user)) {
                            secondList.remove(user);
                            ((ImageView) v).setImageResource(DrawableIds.secondListOff);
                        } else {
                            secondList.add(user);
                            ((ImageView) v).setImageResource(DrawableIds.secondListOn);
                        }
                        ((GameConfig) ((CustomApplication) activity.getBaseApplication()).getServices().getConfig()).setHiddenProfiles(secondList);
                    }
                }
            });
        } else {
            holder = (ProfileHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        // Applica dati/stile al rendering corrente
        Profile user = getItem(position);
        // Both toggle icons are hidden at the start of every bind so a recycled row never keeps
        // the icons of another profile; the branches below show them again only for a username
        // without a name.
        if (user != null) {
            ((ListItemBinding) holder.binding).iconImage.setVisibility(View.GONE);
            ((ListItemBinding) holder.binding).badgeImage.setVisibility(View.GONE);
            ((ImageLoader) ((CustomApplication) activity.getBaseApplication()).getServices().getImageLoader())
                    .loadAvatar(user.getExtra(Integer.class, "idAvatar"), ((ListItemBinding) holder.binding).thumbnailImage);
            // With both a username and a name, the name becomes the title and the username the
            // subtitle; otherwise only the subtitle shows, using the username first and the name
            // second.
            if (!StringUtils.isEmpty(user.getUsername()) && !StringUtils.isEmpty(user.getExtra(String.class, "name"))) {
                ((ListItemBinding) holder.binding).subtitleText.setVisibility(View.VISIBLE);
                ((ListItemBinding) holder.binding).titleText.setVisibility(View.VISIBLE);
                ((ListItemBinding) holder.binding).subtitleText.setText(user.getUsername());
                ((ListItemBinding) holder.binding).titleText.setText(user.getExtra(String.class, "name"));
            } else {
                // Fallback su nickname, con icone e toggle in lista
                ((ListItemBinding) holder.binding).subtitleText.setVisibility(View.VISIBLE);
                ((ListItemBinding) holder.binding).titleText.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(user.getUsername())) {
                    ((ListItemBinding) holder.binding).subtitleText.setText(user.getUsername());
                    ((ListItemBinding) holder.binding).iconImage.setVisibility(View.VISIBLE);
                    // Due stati icona: lista principale vs complementare
                    ((ListItemBinding) holder.binding).iconImage
                            .setImageResource(firstList.contains(user) ? DrawableIds.firstListOn : DrawableIds.firstListOff);
                    ((ListItemBinding) holder.binding).badgeImage.setVisibility(View.VISIBLE);
                    ((ListItemBinding) holder.binding).badgeImage
                            .setImageResource(secondList.contains(user) ? DrawableIds.secondListOn : DrawableIds.secondListOff);
                } else if (!StringUtils.isEmpty(user.getExtra(String.class, "name"))) {
                    ((ListItemBinding) holder.binding).subtitleText.setText(user.getExtra(String.class, "name"));
                }
            }
            // Stato checkbox in base alla selezione attuale
            ((ListItemBinding) holder.binding).checkBox.setChecked(selectedProfiles.get(position) != null);
        }

        return convertView;
    }

    /**
     * Restituisce la lista dei Profili selezionati
     */
    public List<Profile> getSelectedProfiles() {
        List<Profile> list = new ArrayList<Profile>();

        for (int i = 0; i < selectedProfiles.size(); i++) {
            // SparseArray keeps its keys in ascending order, so the result follows list positions:
            // checking position 5 and then position 2 yields [profile at 2, profile at 5].
            list.add(selectedProfiles.get(selectedProfiles.keyAt(i)));
        }

        return list;
    }

    public boolean hasSelection() {
        // True once at least one checkbox is ticked.
        return selectedProfiles.size() > 0;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

}

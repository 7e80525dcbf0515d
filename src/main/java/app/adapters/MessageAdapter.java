/*
 * Shows chat messages in a list whose last row is a footer: the constructor appends a null to the
 * caller's list, and getView renders any null item as footer text instead of a message. New
 * messages go through add or addUnique, which skip duplicates and insert ahead of that footer.
 * Each row is aligned and styled by comparing its sender with the reference user and colored by
 * the sender's color. Tapping the sender icon toggles the sender in a hidden-profile list shared
 * with the game config, and a long press hands another user's message to the MessageListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Messaggio;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.utils.connection.beans.Profile;

import app.activities.BaseActivity;
import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ViewHolderBase;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import config.GameConfig;
import app.ui.binding.DetailCardBinding;

import java.util.List;

// Adapter per la lista dei messaggi con personalizzazioni per tipo e selezione utenti
public class MessageAdapter extends ArrayAdapter<Messaggio> {
    // Listener per gestire azioni sui messaggi
    public interface MessageListener {
        void onMessageAction(Utente utente, Messaggio messaggio);
    }

    // Holder LOCALE per mantenere riferimenti
    public static class MessageHolder extends ViewHolderBase {
    }

    private final BaseActivity activity;
    private final Utente user; // Utente di riferimento per stile/allineamento
    private final List<Messaggio> messages; // Lista dei messaggi
    private final LayoutInflater inflater; // Inflater per creare le view
    private final MessageListener listener; // Listener per azioni sui messaggi
    private List<Profile> selected; // Lista profili selezionati

    public MessageAdapter(BaseActivity activity, List<Messaggio> list, Utente utente, MessageListener listener) {
        super(activity, LayoutIds.listRow, list);
        this.activity = activity;
        // Appends the footer placeholder to the caller's own list before storing it, so that list
        // grows by one element and getCount includes the footer.
        list.add(null);
        this.messages = list;
        this.user = utente;
        this.listener = listener;
        // Starts from the hidden-profile list held in the game config; the icon click edits this
        // list in place and writes it back.
        this.selected = ((GameConfig) ((CustomApplication) this.activity.getBaseApplication()).getServices().getConfig()).getHiddenProfiles();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Aggiunge un messaggio solo se non e' gia' presente nella lista.
     */
    @Override
    public void add(Messaggio messaggio) {
        // Routes ArrayAdapter's add through the duplicate check so this add path also keeps the
        // footer last.
        addUnique(messaggio);
    }

    /**
     * Aggiunge un messaggio solo se non e' gia' presente nella lista.
     */
    public void addUnique(Messaggio messaggio) {
        // Null is ignored, so a caller cannot add a second footer.
        if (messaggio == null) {
            return;
        }
        // Uniqueness depends on Messaggio.equals; super.insert places it before the footer in the
        // same backing list that getCount and getItem read.
        if (!messages.contains(messaggio)) {
            // Targets the slot before a trailing null: with [m1, m2, null] the index starts at 3,
            // drops to 2, and m3 lands before the footer, giving [m1, m2, m3, null]; without a
            // trailing null it appends at the end.
            int index = messages.size();
            if (index > 0 && messages.get(index - 1) == null) {
                index--;
            }
            super.insert(messaggio, index);
        }
    }

    @Override
    public Messaggio getItem(int position) {
        return messages.get(position);
    }

    public void setSelected(List<Profile> selected) {
        // Replaces the list used for icon state and toggling; rows are not redrawn here, so the
        // new state shows on the next bind.
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Crea o riutilizza la view dell'elemento richiesto
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageHolder holder;

        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new MessageHolder();

            holder.binding = DetailCardBinding.inflate(inflater, parent, false);
            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
            // Listeners capture the holder rather than the position and read viewType when the
            // event fires, so a recycled row acts on the message it currently shows.
            final MessageHolder current = holder;
            // Long click sul messaggio: notifica il listener
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    if (listener != null) {
                        Messaggio messaggio = getItem(current.viewType);
                        if (messaggio == null) {
                            // The footer row has no message, so a long press on it does nothing.
                            return false;
                        }
                        Profile profile = messaggio.getUtente().getProfile();
                        // Evita il click su se stessi
                        if (!user.getProfile().equals(profile)) {
                            listener.onMessageAction(user, messaggio);
                        }
                    }
                    // Returning false leaves the long press unconsumed in every case.
                    return false;
                }
            });

            // Click sull'icona: seleziona/deseleziona utente
            ((DetailCardBinding) holder.binding).iconImage.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Messaggio messaggio = getItem(current.viewType);
                    if (messaggio == null) {
                        return;
                    }
                    Profile profile = messaggio.getUtente().getProfile();
                    // Senders with both a username and a name are never toggled; only profiles
                    // missing one of the two can be hidden.
                    if (!StringUtils.isEmpty(profile.getUsername()) && !StringUtils.isEmpty(profile.getExtra(String.class, "name"))) {
                        return;
                    }
                    if (selected.contains(profile)) {
                        selected.remove(profile);
                        ((ImageView) v).setImageResource(DrawableIds.secondListOff);
                    } else {
                        selected.add(profile);
                        ((ImageView) v).setImageResource(DrawableIds.secondListOn);
                    }
                    // Aggiorna la lista partecipanti selezionati
                    ((GameConfig) ((CustomApplication) activity.getBaseApplication()).getServices().getConfig()).setHiddenProfiles(selected);
                    // Redraws every row, because the same sender can appear in many messages and
                    // each of those rows must show the new icon state.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder = (MessageHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        // Applica dati/stile al rendering corrente
        Messaggio messaggio = getItem(position);
        // A null item is the footer: the else branch hides the message details and shows an
        // HTML-formatted footer string instead.
        if (messaggio != null) {
            ((DetailCardBinding) holder.binding).detailsContainer.setVisibility(View.VISIBLE);
            ((DetailCardBinding) holder.binding).subtitleText.setVisibility(View.GONE);
            // Own messages are found by a case-insensitive username match with the reference user,
            // whereas the long-press check uses Profile.equals; the same username match, plus the
            // SYSTEM sender, hides the toggle icon.
            Profile profile = messaggio.getUtente().getProfile();

            // Allineamento testo a destra se messaggio proprio, altrimenti a sinistra
            if (user.getProfile().getUsername().equalsIgnoreCase(profile.getUsername())) {
                ((DetailCardBinding) holder.binding).secondaryText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                ((DetailCardBinding) holder.binding).primaryText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
            } else {
                ((DetailCardBinding) holder.binding).secondaryText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                ((DetailCardBinding) holder.binding).primaryText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
            }

            // Mostra icona solo se non e' il proprio o SYSTEM
            if (user.getProfile().getUsername().equalsIgnoreCase(profile.getUsername()) || "SYSTEM".equalsIgnoreCase(profile.getUsername())) {
                ((DetailCardBinding) holder.binding).iconImage.setVisibility(View.GONE);
            } else {
                ((DetailCardBinding) holder.binding).iconImage.setVisibility(View.VISIBLE);
            }

            // Sfondo in base al colore utente
            if (messaggio.getUtente().getColore() != null) {
                // A null color skips this switch and the default case does nothing, so in both
                // cases the row keeps whatever background it already had.
                switch (messaggio.getUtente().getColore()) {
                    case azzurro:
                        convertView.setBackgroundResource(DrawableIds.bgAzzurro);
                        break;
                    case giallo:
                        convertView.setBackgroundResource(DrawableIds.bgGiallo);
                        break;
                    case nero:
                        convertView.setBackgroundResource(DrawableIds.bgNero);
                        break;
                    case rosso:
                        convertView.setBackgroundResource(DrawableIds.bgRosso);
                        break;
                    case verde:
                        convertView.setBackgroundResource(DrawableIds.bgVerde);
                        break;
                    case viola:
                        convertView.setBackgroundResource(DrawableIds.bgViola);
                        break;
                    default:
                        break;
                }
            }

            // Aggiorna icona di selezione e testi
            ((DetailCardBinding) holder.binding).iconImage.setImageResource(selected.contains(profile) ? DrawableIds.secondListOn : DrawableIds.secondListOff);
            ((DetailCardBinding) holder.binding).secondaryText.setText(profile.getUsername());
            // Corpo del messaggio
            ((DetailCardBinding) holder.binding).primaryText.setText(messaggio.getCorpoMessaggio());
            // Data del messaggio
            ((DetailCardBinding) holder.binding).titleText.setText(StringUtils.formatDate(activity, messaggio.getDataMessaggio()));
        } else {
            ((DetailCardBinding) holder.binding).detailsContainer.setVisibility(View.GONE);
            ((DetailCardBinding) holder.binding).subtitleText.setVisibility(View.VISIBLE);
            ((DetailCardBinding) holder.binding).subtitleText.setText(HtmlCompat.fromHtml(activity.getString(StringIds.messagesFooter), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        return convertView;
    }

}

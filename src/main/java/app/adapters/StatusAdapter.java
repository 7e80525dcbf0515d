/*
 * Renders PlayerSelection rows with a title, an optional subtitle and a background chosen from the
 * item's color or, when it has no color, from its player state. The title size from the inflated
 * layout is saved in the holder once, and every bind starts from that base size so enlargements
 * from earlier items do not build up on recycled views. Rows without a description switch to a
 * bold, centered title.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.core.ViewHolderBase;
import app.game.PlayerSelection;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ui.binding.IconTextRowBinding;

import java.util.List;

// Adapter per righe titolo/sottotitolo usato nelle liste di stato
public class StatusAdapter extends ArrayAdapter<PlayerSelection> {
    // Holder LOCALE per mantenere riferimenti
    public static class StatusHolder extends ViewHolderBase {
        /**
         * Title text size in pixels as inflated, captured once per view and used as the base for
         * every bind.
         */
        public float textSize;
    }

    private final Context context;
    private final List<PlayerSelection> items; // Lista elementi da mostrare
    private final LayoutInflater inflater;

    public StatusAdapter(Context context, List<PlayerSelection> items) {
        super(context, LayoutIds.listRow, items);
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PlayerSelection getItem(int position) {
        return items.get(position);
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
        StatusHolder holder;

        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new StatusHolder();
            holder.binding = IconTextRowBinding.inflate(inflater, parent, false);

            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
            holder.textSize = ((IconTextRowBinding) holder.binding).titleText.getTextSize();
        } else {
            holder = (StatusHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        PlayerSelection item = getItem(position);
        if (item != null) {
            ((IconTextRowBinding) holder.binding).subtitleText.setText(item.getDescription());
            ((IconTextRowBinding) holder.binding).titleText.setText(item.getName());
            ((IconTextRowBinding) holder.binding).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
            // Color takes precedence over player state: the player switch runs only when getColor
            // is null.
            if (item.getColor() != null) {
                switch (item.getColor()) {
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
            } else if (item.getPlayer() != null) {
                ((IconTextRowBinding) holder.binding).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize + 2f);
                // Usa sfondo in base allo stato del giocatore
                switch (item.getPlayer()) {
                    case NORMAL:
                        convertView.setBackgroundResource(DrawableIds.bgNero);
                        break;
                    case ERROR:
                        convertView.setBackgroundResource(DrawableIds.bgRosso);
                        break;
                    case WON:
                        convertView.setBackgroundResource(DrawableIds.bgVerde);
                        ((IconTextRowBinding) holder.binding).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize);
                        break;
                    case LOST:
                        convertView.setBackgroundResource(DrawableIds.bgRosso);
                        ((IconTextRowBinding) holder.binding).titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.textSize + 6f);
                        break;
                    default:
                        // Any other player state gets the default background, whereas the color
                        // switch's default case leaves the background unchanged.
                        convertView.setBackgroundResource(DrawableIds.bgDefault);
                        break;
                }

            }
            // Both branches set visibility, typeface and gravity explicitly because a recycled
            // view may still hold the other style.
            if (item.getDescription() == null) {
                ((IconTextRowBinding) holder.binding).subtitleText.setVisibility(View.GONE);
                // In assenza di sottotitolo, centra titolo con stile bold
                ((IconTextRowBinding) holder.binding).titleText.setTypeface(null, Typeface.BOLD);
                ((IconTextRowBinding) holder.binding).titleText.setGravity(Gravity.CENTER);
            } else {
                ((IconTextRowBinding) holder.binding).subtitleText.setVisibility(View.VISIBLE);
                ((IconTextRowBinding) holder.binding).titleText.setTypeface(null, Typeface.NORMAL);
                ((IconTextRowBinding) holder.binding).titleText.setGravity(Gravity.START);
            }

        }

        return convertView;
    }

}

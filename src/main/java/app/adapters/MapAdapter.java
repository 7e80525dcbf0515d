/*
 * Lists map choices for a spinner-style widget, each with a name and a preview image downloaded
 * with Picasso. getView builds the compact row from one layout. getDropDownView delegates to
 * getMapView, which uses a checkable layout, puts the map's points before the name and ticks the
 * row whose position equals selectedIndex. Both paths build the preview URL the same way and show
 * a placeholder drawable while loading or when the download fails.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import app.core.ViewHolderBase;
import app.game.MapChoice;
import app.ids.DrawableIds;
import app.ui.binding.CheckableItemBinding;
import app.ui.binding.ListItemIconBinding;
import config.ServerUrls;

import java.util.List;

// Adapter per la lista mappe con anteprima e nome
public class MapAdapter extends BaseAdapter {
    // Holder LOCALE per la vista a tendina
    public static class DropDownHolder extends ViewHolderBase {
    }

    public static class ItemHolder extends ViewHolderBase {
    }

    private final Context context;
    private final List<MapChoice> items;
    private final LayoutInflater inflater;
    /**
     * Drives only the checked state of drop-down rows; setSelectedIndex does not refresh any view
     * itself, so the tick moves only when drop-down rows are next bound.
     */
    private int selectedIndex = 0;

    public MapAdapter(Context context, List<MapChoice> items) {
        this.context = context;
        // The list is kept by reference, so getCount and getItem read its current contents rather
        // than a snapshot.
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MapChoice getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getMapView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new ItemHolder();
            holder.binding = ListItemIconBinding.inflate(inflater, parent, false);

            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        MapChoice item = getItem(position);
        if (item != null) {
            ((ListItemIconBinding) holder.binding).labelText.setText(item.getName());
            // The preview file name comes from the map enum constant's name, so a constant X is
            // fetched from the server URL followed by /images/maps/map_X.png.
            String fileName = "map_" + item.getMap().name() + ".png";
            Picasso.get().load(ServerUrls.getServerUrl() + "/images/maps/" + fileName)
                    .placeholder(DrawableIds.mapPlaceholder)
                    .error(DrawableIds.mapPlaceholder)
                    .into(((ListItemIconBinding) holder.binding).iconImage);
        }

        return convertView;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    private View getMapView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;

        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new DropDownHolder();
            holder.binding = CheckableItemBinding.inflate(inflater, parent, false);

            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
        } else {
            holder = (DropDownHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        MapChoice item = getItem(position);
        if (item != null) {
            ((CheckableItemBinding) holder.binding).checkedText.setChecked(position == selectedIndex);
            ((CheckableItemBinding) holder.binding).checkedText.setText(item.getMap().getPoints() + " - " + item.getName());
            // Same URL rule as getView, loaded into the drop-down row's icon instead.
            String fileName = "map_" + item.getMap().name() + ".png";
            Picasso.get().load(ServerUrls.getServerUrl() + "/images/maps/" + fileName)
                    .placeholder(DrawableIds.mapPlaceholder)
                    .error(DrawableIds.mapPlaceholder)
                    .into(((CheckableItemBinding) holder.binding).iconImage);

        }

        return convertView;
    }

}

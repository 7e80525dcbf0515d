/*
 * Shows a fixed number of avatar images in a grid, decoding each bitmap from an asset chosen by
 * its position. getView inflates a button layout once per recycled view and binds the bitmap for
 * the current position. On a debounced click it records that position before forwarding the click
 * to the caller's listener, so the listener can read getSelectedPosition at once.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallalio.risik.CustomApplication;

import app.activities.BaseActivity;
import app.core.DebouncedClickListener;
import app.core.ViewHolderBase;
import app.images.ImageLoader;
import app.ui.binding.CloseButtonBinding;

// Adapter per la griglia degli avatar
public class AvatarAdapter extends BaseAdapter {
    // Holder LOCALE per mantenere riferimenti
    public static class AvatarHolder extends ViewHolderBase {
    }

    private final BaseActivity context;
    private final int count;
    private final LayoutInflater inflater;
    private final DebouncedClickListener clickListener;
    /**
     * Position of the last clicked avatar; it stays 0, the int default, until the first click.
     */
    private int selectedPosition;

    public AvatarAdapter(BaseActivity activity, int count, DebouncedClickListener listener) {
        this.context = activity;
        this.count = count;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Bitmap getItem(int i) {
        // Gli avatar sono numerati a partire da 1
        ImageLoader loader = (ImageLoader) ((CustomApplication) context.getBaseApplication()).getServices().getImageLoader();
        // Positions are zero-based but asset names start at 1, so position 0 loads avatar_1.png
        // and position 4 loads avatar_5.png; the bitmap is decoded again on every call.
        return loader.decodeAsset("avatar_" + (i + 1) + ".png");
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
        AvatarHolder holder;

        // Inizializza la view, se necessario
        if (convertView == null) {
            holder = new AvatarHolder();
            holder.binding = CloseButtonBinding.inflate(inflater, parent, false);

            convertView = holder.binding.getRoot();
            convertView.setTag(holder);
            final AvatarHolder current = holder;
            // Click sull'avatar: memorizza la posizione e notifica il listener
            ((CloseButtonBinding) current.binding).closeButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // viewType is rewritten on every bind, so a recycled view reports the position
                    // it shows now, not the one it was created for; storing it before the listener
                    // runs lets the listener read the new value.
                    selectedPosition = current.viewType;
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        } else {
            holder = (AvatarHolder) convertView.getTag();
        }

        // Collega dati all'interfaccia
        holder.viewType = position;
        ((CloseButtonBinding) holder.binding).closeButton.setImageBitmap(getItem(position));
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

}

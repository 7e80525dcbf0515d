package wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Items of a wheel shown as text: each item is the item layout, with its text in the view whose id
 * is the item text resource.
 */
public abstract class WheelTextAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private int itemResource;
    private int itemTextResource;

    protected WheelTextAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** The text shown for the item at index. */
    protected abstract CharSequence getItemText(int index);

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    @Override
    public Object getItem(int index) {
        return getItemText(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(itemResource, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(itemTextResource);
        text.setText(getItemText(index));
        return convertView;
    }
}

package wheel;

import android.content.Context;

/**
 * The whole numbers from a minimum to a maximum, one per wheel item. The screens name its members
 * two ways (setItemResource or setItemLayout, getValue or valueAt/itemAt, indexOf or indexOfValue):
 * both are here.
 */
public class ChoiceWheelAdapter extends WheelTextAdapter {

    private int minValue;
    private int maxValue;

    /** No items until setRange. */
    public ChoiceWheelAdapter(Context context) {
        this(context, 1, 0);
    }

    public ChoiceWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public void setItemLayout(int itemResource) {
        setItemResource(itemResource);
    }

    public void setItemTextId(int itemTextResource) {
        setItemTextResource(itemTextResource);
    }

    /** Replaces the numbers; the wheels showing them rebuild their items. */
    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        notifyDataSetChanged();
    }

    public int getMaxValue() {
        return maxValue;
    }

    @Override
    public int getCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(valueAt(index));
    }

    /** The number at index, or null outside the items. */
    public Integer getValue(int index) {
        return index >= 0 && index < getCount() ? valueAt(index) : null;
    }

    public Integer itemAt(int index) {
        return getValue(index);
    }

    public int valueAt(int index) {
        return minValue + index;
    }

    public int indexOf(int value) {
        return value - minValue;
    }

    public int indexOfValue(int value) {
        return indexOf(value);
    }
}

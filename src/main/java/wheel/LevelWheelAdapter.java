package wheel;

import android.content.Context;

/** The player's skill levels from 0 to 1 in tenths, shown as percentages. */
public class LevelWheelAdapter extends WheelTextAdapter {

    private static final int STEPS = 10;

    public LevelWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return STEPS + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return (index * 100 / STEPS) + "%";
    }

    public float getValue(int index) {
        return index / (float) STEPS;
    }

    /** The index of the level nearest to level. */
    public int indexOf(float level) {
        return Math.round(level * STEPS);
    }
}

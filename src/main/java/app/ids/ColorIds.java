package app.ids;

/**
 * Entry 0x3C under prefix 0x7F06 gives 0x7F06003C, which is 2131099708.
 */
public abstract class ColorIds
{
    public static int id7f06003c = 2131099708;
    public static int id7f060344 = 2131100484;
    public static int id7f060345 = 2131100485;
    public static int id7f060346 = 2131100486;
    public static int id7f060349 = 2131100489;
    public static int id7f06034a = 2131100490;

    /**
     * Named colours, read from the generated R.
     */
    public static int background = com.zallalio.risik.R.color.background;
    public static int highlight = com.zallalio.risik.R.color.highlight;
    public static int map_background = com.zallalio.risik.R.color.map_background;
    public static int panel_background = com.zallalio.risik.R.color.panel_background;
    public static int rowGold = com.zallalio.risik.R.color.rowGold;
    public static int rowHighlight = com.zallalio.risik.R.color.rowHighlight;
    public static int rowNormal = com.zallalio.risik.R.color.rowNormal;
    public static int rowSilver = com.zallalio.risik.R.color.rowSilver;
}

package app.ids;

/**
 * Each field name spells its value in hex: 2130903040 is 0x7F030000.
 */
public abstract class FlagIds
{
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;

    /**
     * Named string arrays, read from the generated R: a holds the tank colour names in TanksColor
     * order, b the map names in Maps order.
     */
    public static int a = com.zallalio.risik.R.array.a;
    public static int b = com.zallalio.risik.R.array.b;
}

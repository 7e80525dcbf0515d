package app.ids;

/**
 * Each field name spells its value in hex: 2130903040 is 0x7F030000.
 */
public abstract class FlagIds
{
    public static int id7f030000 = 2130903040;
    public static int id7f030001 = 2130903041;
}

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
}

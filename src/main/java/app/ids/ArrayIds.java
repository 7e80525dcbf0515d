package app.ids;

/**
 * Entry 0x0000 is 2131820544. Entries 0x08 through 0x17 follow with no gaps, each one more than
 * the last.
 */
public abstract class ArrayIds
{
    public static int id7f110000 = 2131820544;

    public static int id7f110008 = 2131820552;
    public static int id7f110009 = 2131820553;
    public static int id7f11000a = 2131820554;
    public static int id7f11000b = 2131820555;
    public static int id7f11000c = 2131820556;
    public static int id7f11000d = 2131820557;
    public static int id7f11000e = 2131820558;
    public static int id7f11000f = 2131820559;
    public static int id7f110010 = 2131820560;
    public static int id7f110011 = 2131820561;
    public static int id7f110012 = 2131820562;
    public static int id7f110013 = 2131820563;
    public static int id7f110014 = 2131820564;
    public static int id7f110015 = 2131820565;
    public static int id7f110016 = 2131820566;
    public static int id7f110017 = 2131820567;
}

package app.ids;

/**
 * Values are 0x7F0C0000 (2131492864) plus the entry. For example, 0x9E gives 2131493022.
 */
public abstract class LayoutIds
{
    /**
     * This field is listed first even though 0x37 below is smaller. Declaration order changes no
     * value.
     */
    public static int id7f0c009e = 2131493022;
    public static int id7f0c0037 = 2131492919;
    public static int id7f0c003a = 2131492922;
    public static int id7f0c003b = 2131492923;
    public static int id7f0c003c = 2131492924;
    public static int id7f0c003d = 2131492925;
    public static int id7f0c003e = 2131492926;
    public static int id7f0c003f = 2131492927;
    public static int id7f0c0040 = 2131492928;
    public static int id7f0c0041 = 2131492929;
    public static int id7f0c0044 = 2131492932;
    public static int id7f0c0045 = 2131492933;
    public static int id7f0c0047 = 2131492935;
    public static int id7f0c0048 = 2131492936;
    public static int id7f0c0049 = 2131492937;
    public static int id7f0c004a = 2131492938;
    public static int id7f0c004b = 2131492939;
    public static int id7f0c004c = 2131492940;
    public static int id7f0c004d = 2131492941;
    public static int id7f0c004e = 2131492942;
    public static int id7f0c004f = 2131492943;
    public static int id7f0c0095 = 2131493013;
    public static int id7f0c0096 = 2131493014;
    public static int id7f0c0099 = 2131493017;
    public static int id7f0c009b = 2131493019;
    public static int id7f0c009c = 2131493020;
    public static int id7f0c009d = 2131493021;

}

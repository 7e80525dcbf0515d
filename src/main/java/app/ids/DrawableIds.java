package app.ids;

/**
 * Each value is 0x7F080000 (2131230720) plus the last four hex digits of its name. For example,
 * 0x152 = 338 gives 2131231058.
 */
public abstract class DrawableIds
{

    public static int id7f080152 = 2131231058;
    public static int id7f080153 = 2131231059;
    public static int id7f080154 = 2131231060;
    public static int id7f080155 = 2131231061;
    public static int id7f080156 = 2131231062;
    public static int id7f080157 = 2131231063;

    /**
     * Fields are not declared in numeric order. 0x7D, which is 2131230845, comes after 0x157, yet
     * it is lower than every id listed above it.
     */
    public static int id7f08007d = 2131230845;
    public static int id7f080080 = 2131230848;
    public static int id7f080085 = 2131230853;
    public static int id7f080086 = 2131230854;
    public static int id7f080087 = 2131230855;
    public static int id7f08008c = 2131230860;
    public static int id7f08008d = 2131230861;
    public static int id7f080090 = 2131230864;
    public static int id7f080092 = 2131230866;
    public static int id7f080093 = 2131230867;
    public static int id7f080094 = 2131230868;
    public static int id7f080098 = 2131230872;
    public static int id7f08009a = 2131230874;
    public static int id7f08009b = 2131230875;
    public static int id7f0800a3 = 2131230883;
    public static int id7f0800a4 = 2131230884;
    public static int id7f0800ba = 2131230906;
    public static int id7f0800bb = 2131230907;
    public static int id7f0800bc = 2131230908;
    public static int id7f0800bd = 2131230909;
    public static int id7f0800be = 2131230910;
    public static int id7f0800bf = 2131230911;
    public static int id7f0800c0 = 2131230912;
    public static int id7f0800f3 = 2131230963;
    public static int id7f080107 = 2131230983;
    public static int id7f080151 = 2131231057;
}

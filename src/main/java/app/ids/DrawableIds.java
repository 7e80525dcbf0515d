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

    /**
     * Named drawables, read from the generated R: plain shapes and colours standing in for
     * the art. File names are lower case, so camelCase names point at the snake_case file.
     */
    public static int avatarPlaceholder = com.zallalio.risik.R.drawable.avatar_placeholder;
    public static int avatarReady = com.zallalio.risik.R.drawable.avatar_ready;
    public static int b = com.zallalio.risik.R.drawable.b;
    public static int bgAzzurro = com.zallalio.risik.R.drawable.bgAzzurro;
    public static int bgDefault = com.zallalio.risik.R.drawable.bgDefault;
    public static int bgGiallo = com.zallalio.risik.R.drawable.bgGiallo;
    public static int bgNero = com.zallalio.risik.R.drawable.bgNero;
    public static int bgRosso = com.zallalio.risik.R.drawable.bgRosso;
    public static int bgVerde = com.zallalio.risik.R.drawable.bgVerde;
    public static int bgViola = com.zallalio.risik.R.drawable.bgViola;
    public static int c = com.zallalio.risik.R.drawable.c;
    public static int chatRead = com.zallalio.risik.R.drawable.chat_read;
    public static int chatUnread = com.zallalio.risik.R.drawable.chat_unread;
    public static int defaultIcon = com.zallalio.risik.R.drawable.default_icon;
    public static int e = com.zallalio.risik.R.drawable.e;
    public static int errorIcon = com.zallalio.risik.R.drawable.error_icon;
    public static int firstListOff = com.zallalio.risik.R.drawable.first_list_off;
    public static int firstListOn = com.zallalio.risik.R.drawable.first_list_on;
    public static int h = com.zallalio.risik.R.drawable.h;
    public static int hideOff = com.zallalio.risik.R.drawable.hide_off;
    public static int hideOn = com.zallalio.risik.R.drawable.hide_on;
    public static int ic_launcher_foreground = com.zallalio.risik.R.drawable.ic_launcher_foreground;
    public static int ICON_AZZURRO = com.zallalio.risik.R.drawable.icon_azzurro;
    public static int ICON_GIALLO = com.zallalio.risik.R.drawable.icon_giallo;
    public static int ICON_NERO = com.zallalio.risik.R.drawable.icon_nero;
    public static int ICON_ROSSO = com.zallalio.risik.R.drawable.icon_rosso;
    public static int ICON_VERDE = com.zallalio.risik.R.drawable.icon_verde;
    public static int ICON_VIOLA = com.zallalio.risik.R.drawable.icon_viola;
    public static int k = com.zallalio.risik.R.drawable.k;
    public static int l = com.zallalio.risik.R.drawable.l;
    public static int mapPlaceholder = com.zallalio.risik.R.drawable.map_placeholder;
    public static int messageIcon = com.zallalio.risik.R.drawable.message_icon;
    public static int n = com.zallalio.risik.R.drawable.n;
    public static int p = com.zallalio.risik.R.drawable.p;
    public static int reportIcon = com.zallalio.risik.R.drawable.report_icon;
    public static int secondListOff = com.zallalio.risik.R.drawable.second_list_off;
    public static int secondListOn = com.zallalio.risik.R.drawable.second_list_on;
    public static int starEmpty = com.zallalio.risik.R.drawable.star_empty;
    public static int starFull = com.zallalio.risik.R.drawable.star_full;
    public static int tank_azzurro = com.zallalio.risik.R.drawable.tank_azzurro;
    public static int tank_giallo = com.zallalio.risik.R.drawable.tank_giallo;
    public static int tank_nero = com.zallalio.risik.R.drawable.tank_nero;
    public static int tank_rosso = com.zallalio.risik.R.drawable.tank_rosso;
    public static int tank_verde = com.zallalio.risik.R.drawable.tank_verde;
    public static int tank_viola = com.zallalio.risik.R.drawable.tank_viola;
    public static int warningIcon = com.zallalio.risik.R.drawable.warning_icon;
}

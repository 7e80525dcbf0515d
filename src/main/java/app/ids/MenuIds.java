package app.ids;

public abstract class MenuIds
{
    /**
     * 0x7F0E0000 is 2131623936, so entry 0x0002 gives 2131623938.
     */
    public static int id7f0e0002 = 2131623938;

    /**
     * The options menu every fragment fills, read from the generated R.
     */
    public static int menuRes = com.zallalio.risik.R.menu.menu_res;
}

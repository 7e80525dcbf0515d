package app.ids;

public abstract class MenuIds
{
    /**
     * 0x7F0E0000 is 2131623936, so entry 0x0002 gives 2131623938.
     */
    public static int id7f0e0002 = 2131623938;
}

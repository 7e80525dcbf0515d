package app.ids;

public abstract class RawIds
{
    /**
     * This is entry zero under prefix 0x7F0F, so it equals 2131689472 exactly.
     */
    public static int id7f0f0000 = 2131689472;

    /**
     * The logo bitmap, read from the generated R.
     */
    public static int rlogo = com.zallalio.risik.R.mipmap.rlogo;
}

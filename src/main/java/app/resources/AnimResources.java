package app.resources;

/**
 * Animations of the view animators and of fragment transactions and the tab host. Each value is
 * read from the generated R.
 */
public abstract class AnimResources
{
    public static int a = com.zallalio.risik.R.anim.fade_in;
    public static int b = com.zallalio.risik.R.anim.fade_out;
    public static int slideIn = com.zallalio.risik.R.anim.slide_in;
    public static int slideOut = com.zallalio.risik.R.anim.slide_out;
}

package common;

/**
 * Animations of the game screen's view animator. Each value is read from the generated R.
 */
public abstract class AnimResources
{
    public static int slideIn = com.zallalio.risik.R.anim.slide_in;
    public static int slideOut = com.zallalio.risik.R.anim.slide_out;
}

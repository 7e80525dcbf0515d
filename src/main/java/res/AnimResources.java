package res;

/**
 * Animations of fragment transactions (enterAnim, exitAnim) and of the tab host. Each value is read from the generated R.
 */
public abstract class AnimResources
{
    public static int enterAnim = com.zallalio.risik.R.anim.slide_in;
    public static int exitAnim = com.zallalio.risik.R.anim.slide_out;
    public static int slideIn = com.zallalio.risik.R.anim.slide_in;
}

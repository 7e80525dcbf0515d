package res;

/**
 * Themes read by PlayServicesActivity: progress_dialog is the progress dialog's theme.
 */
public abstract class Themes
{
    public static int progress_dialog = com.zallalio.risik.R.style.progress_dialog;
}

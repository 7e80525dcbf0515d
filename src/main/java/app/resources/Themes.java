package app.resources;

/**
 * Themes read by the activities. appTheme is the application's theme, which the loading dialog
 * also takes; progress_dialog is PlayServicesActivity's progress dialog's theme.
 */
public abstract class Themes
{
    public static int appTheme = com.zallalio.risik.R.style.appTheme;
    public static int progress_dialog = com.zallalio.risik.R.style.progress_dialog;
}

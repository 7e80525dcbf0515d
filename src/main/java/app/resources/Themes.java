package app.resources;

/**
 * Themes read by the activities. appTheme is the application's theme, which the loading dialog
 * also takes.
 */
public abstract class Themes
{
    public static int appTheme = com.zallalio.risik.R.style.appTheme;
}

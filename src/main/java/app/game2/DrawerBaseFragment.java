/*
 * Base for screens shown inside the drawer-equipped host activity. resetActionBar puts the toolbar
 * in a back-arrow state with the drawer locked shut. onActivityCreated registers the fragment with
 * the host and calls attachProviders once the host is ready. onPrepareOptionsMenu tints and hides
 * every menu item, so subclasses start from an empty menu.
 */
package app.game2;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;

import app.auth.AuthFragment;

@SuppressWarnings({"NullableProblems", "unused"})
public abstract class DrawerBaseFragment extends AuthFragment<CustomApplication, GenericActivity> {
    
    @Override
    protected void resetActionBar() {
        super.resetActionBar();
    
        // Home-as-up is turned off here; RulesFragment and SettingsFragment turn it back on after
        // calling super.
        host.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        host.getSupportActionBar().setDisplayShowHomeEnabled(true);
    
        /*** DRAWER ***/
        host.getDrawerToggle().setDrawerIndicatorEnabled(true);
    
        // Keep the drawer locked closed
        host.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    
        // Draw the toggle icon as an arrow
        host.getDrawerToggle().getDrawerArrowDrawable().setProgress(1f);
    
        // Close the Drawer
        host.getDrawerLayout().closeDrawer(GravityCompat.START);
    
        // Runs last so the toolbar picks up the final action bar and drawer settings made above.
        host.updateToolbar();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    
        // When the host is not ready, the fragment is not registered and attachProviders is not
        // called from here.
        if (host.isReady()) {
            host.setCurrentFragment(this);
            attachProviders();
        }
    }
    
    @Override
    public void onPrepareOptionsMenu (Menu menu) {
        super.onPrepareOptionsMenu(menu);
    
        // The theme's colour on background tints each item's icon.
        ColorStateList tint = ColorStateList.valueOf(MaterialColors.getColor(host, R.attr.colorOnBackground, getClass().getSimpleName()));
        
        // Every item ends hidden but enabled. An empty menu skips the loop.
        for (int i=0; i<menu.size(); i++) {
            menu.getItem(i).setIconTintList(tint).setVisible(false).setEnabled(true);
        }
    }
}

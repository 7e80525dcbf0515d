package com.zallalio.risik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.MessageDialog;
import app.game2.SettingsFragment;
import app.ids.StringIds;
import app.ids.ViewIds;
import launcher.StartedApp;
import service.game.GameService;

/**
 * The app from its manifest: the launcher reaches the lobby with the licence refused, the drawer
 * opens its screens, and the login retries before its error dialog when the server is gone.
 */
public class AppStartTest extends StartedApp {

    @Test
    public void startOpensTheLobbyWithTheLicenceRefused() {
        assertTrue(activity.getApplication() instanceof CustomApplication);
        GameService service = gameService();
        assertFalse(service.isLicensed(true));
        assertTrue(activity.findViewById(ViewIds.fragment_container).isShown());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.getDrawerLayout().getDrawerLockMode(GravityCompat.START));
    }

    @Test
    public void drawerOpensSettings() {
        drawerItem(ViewIds.nav_settings);
        runUntil(() -> currentFragment() instanceof SettingsFragment && currentFragment().isResumed());
    }

    /**
     * Without a licence no PROFILE_VERIFY leaves the client; each check gets the empty reply a
     * stopped server leaves, as the client hands it back. The drawer's Profile item starts the
     * login: two silent retries, then the error dialog, whose Retry starts counting again.
     */
    @Test
    public void loginRetriesTwiceThenShowsTheErrorDialog() {
        server.stop();
        drawerItem(ViewIds.nav_profile);
        assertEquals(activity.getString(StringIds.license_required), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount("PROFILE_VERIFY"));
        for (int attempt = 1; attempt <= 2; attempt++) {
            assertEquals(attempt, activity.getRetryCount());
            assertNull(loginErrorDialog());
            Response reply = new Response();
            reply.setMethod("PROFILE_VERIFY");
            gameService().handleResponse(reply, SystemClock.elapsedRealtime());
            idle(500);
            final int answered = attempt;
            runUntil(() -> activity.getRetryCount() > answered);
        }
        runUntil(() -> loginErrorDialog() != null);
        assertEquals(3, activity.getRetryCount());
        find(loginErrorDialog().getView(), activity.getString(StringIds.retry)).performClick();
        assertEquals(0, activity.getRetryCount());
    }

    private void drawerItem(int id) {
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(id, 0);
    }

    private MessageDialog loginErrorDialog() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && ((MessageDialog) fragment).isShowing()
                    && find(fragment.getView(), activity.getString(StringIds.login_error_message)) != null) {
                return (MessageDialog) fragment;
            }
        }
        return null;
    }
}

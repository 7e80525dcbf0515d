package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.ids.StringIds;
import app.ids.ViewIds;
import config.GameConfig;
import launcher.StartedApp;

/**
 * The profile, settings and rules screens on the started app, with the licence refused: the
 * profile form's checks, its save refused client-side, a Google sign-in and sign-out, a setting
 * stored for the game, and the rules text.
 */
public class ProfileSettingsTest extends StartedApp {

    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void profileFormRejectsMismatchedPasswords() {
        ProfileFragment profile = openProfile();
        fillForm(profile, "secret", "secreT");
        profile.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuSave));
        assertEquals(activity.getString(StringIds.passwordsMismatch),
                String.valueOf(((TextInputLayout) profile.getView().findViewById(ViewIds.address_layout)).getError()));
        assertEquals(0, server.getRequestCount("PROFILE_UPDATE"));
    }

    /** A valid form goes to the server, and without a licence the client refuses to send it. */
    @Test
    public void profileSaveIsRefusedWithoutTheLicence() {
        ProfileFragment profile = openProfile();
        fillForm(profile, "secret", "secret");
        profile.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuSave));
        assertNull(((TextInputLayout) profile.getView().findViewById(ViewIds.address_layout)).getError());
        assertEquals("ALICE", activity.getProfile().getUsername());
        assertEquals(activity.getString(StringIds.license_required), ShadowToast.getTextOfLatestToast());
        idle(500);
        assertEquals(0, server.getRequestCount("PROFILE_UPDATE"));
        assertNull(server.getProfile("ALICE"));
    }

    @Test
    public void googleSignInReachesTheLoggedInPanelAndSignsOut() {
        ProfileFragment profile = openProfile();
        tap(profile.getView().findViewById(ViewIds.googleLoginButton));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(picker);
        activity.onActivityResult(9002, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@example.com"));
        runUntil(() -> profile.getActiveUser() != null);
        assertNotNull(profile.getActiveUser());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser(), profile.getActiveUser());
        assertEquals(View.VISIBLE, profile.getView().findViewById(ViewIds.googleLogoutButton).getVisibility());
        assertTrue(profile.isSignedIn());
        assertEquals(profile.getActiveUser().getUid(), activity.getProfile().getFirebaseUid());
        assertEquals(activity.getString(StringIds.license_required), ShadowToast.getTextOfLatestToast());

        tap(profile.getView().findViewById(ViewIds.googleLogoutButton));
        idle(500);
        assertNull(profile.getActiveUser());
        assertFalse(profile.isSignedIn());
        assertNull(activity.getProfile());
        assertEquals(View.GONE, profile.getView().findViewById(ViewIds.googleLogoutButton).getVisibility());
    }

    @Test
    public void facebookSignInAndOut() {
        ProfileFragment profile = openProfile();
        profile.getView().findViewById(ViewIds.facebookLoginButton).performClick();
        idle(500);
        assertEquals(profile.getActiveUser().getUid(), activity.getProfile().getFirebaseUid());
        assertEquals(View.VISIBLE, profile.getView().findViewById(ViewIds.facebookLogoutButton).getVisibility());
        profile.getView().findViewById(ViewIds.facebookLogoutButton).performClick();
        idle(500);
        assertNull(profile.getActiveUser());
        assertNull(activity.getProfile());
        assertEquals(View.GONE, profile.getView().findViewById(ViewIds.facebookLogoutButton).getVisibility());
    }

    @Test
    public void soundSwitchIsStoredForTheGame() {
        GameConfig config = GameConfig.getInstance(activity);
        boolean before = config.isSoundEnabled();
        activity.showFragment(SettingsFragment.newInstance());
        runUntil(() -> currentFragment() instanceof SettingsFragment && currentFragment().isResumed());
        currentFragment().getView().findViewById(ViewIds.soundRow).performClick();
        assertEquals(!before, config.isSoundEnabled());
        assertEquals(!before, ((Checkable) currentFragment().getView().findViewById(ViewIds.soundSwitch)).isChecked());
    }

    @Test
    public void rulesPageShowsTheGameRules() {
        activity.showFragment(RulesFragment.newInstance(true));
        runUntil(() -> currentFragment() instanceof RulesFragment && currentFragment().isResumed());
        String text = ((TextView) currentFragment().getView().findViewById(ViewIds.summary_subtitle)).getText().toString();
        assertTrue(text, text.length() > 100);
    }

    private ProfileFragment openProfile() {
        activity.showFragment(ProfileFragment.newInstance(false, 0));
        runUntil(() -> currentFragment() instanceof ProfileFragment && currentFragment().isResumed());
        return (ProfileFragment) currentFragment();
    }

    private static void fillForm(ProfileFragment profile, String password, String repeated) {
        View view = profile.getView();
        view.findViewById(ViewIds.close_button).setTag(7);
        ((TextInputLayout) view.findViewById(ViewIds.city_layout)).getEditText().setText("alice");
        ((TextInputLayout) view.findViewById(ViewIds.email_layout)).getEditText().setText("alice@example.com");
        ((TextInputLayout) view.findViewById(ViewIds.phone_layout)).getEditText().setText(password);
        ((TextInputLayout) view.findViewById(ViewIds.address_layout)).getEditText().setText(repeated);
    }

    /** The sign-in button's frame passes on its inner button's clicks, as a tap lands. */
    private static void tap(View signInButton) {
        ((ViewGroup) signInButton).getChildAt(0).performClick();
    }
}

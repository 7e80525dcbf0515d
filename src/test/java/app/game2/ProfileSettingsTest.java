/*
 * Drives the profile, settings and rules fragments of the running activity, then checks both the
 * screen and the request counts the test server keeps. Each test opens its screen through
 * showFragment or the drawer and waits with runUntil until that fragment is current and resumed.
 * It then acts through the helpers: fillForm and select for the profile form, openMerge and submit
 * for the merge form, and tap for the Google buttons. Tests that never call saveCredentials,
 * signIn or register expect the license_required toast and no request of the kind they trigger.
 * The @After hook clears the Firebase user that the social sign-in tests leave behind.
 */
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.MessageDialog;
import app.ids.StringIds;
import app.ids.ViewIds;
import config.GameConfig;
import launcher.StartedApp;

/**
 * The profile, settings and rules screens on the started app: the profile form's checks, its save
 * refused client-side without licence data, and behind the licence saved, reset, merged and
 * deleted; a Google sign-in and sign-out, a setting stored for the game, and the rules text.
 */
public class ProfileSettingsTest extends StartedApp {

    /**
     * FirebaseAuth.getInstance is shared across the process, so a user left signed in by the
     * Google or Facebook test would otherwise still be current in the next test.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * The two passwords differ only in the case of their last letter, which is enough for the form
     * to refuse them.
     */
    @Test
    public void profileFormRejectsMismatchedPasswords() {
        ProfileFragment profile = openProfile();
        fillForm(profile, "secret", "secreT");
        // The save is sent straight to the fragment with a RoboMenuItem, so the toolbar plays no
        // part here, unlike select, which asserts that the item is visible.
        profile.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuSave));
        // fillForm writes the repeated password into address_layout, so the mismatch error is read
        // from that field; the zero PROFILE_UPDATE count shows that the form's own check stops the
        // save.
        assertEquals(activity.getString(StringIds.passwordsMismatch),
                String.valueOf(((TextInputLayout) profile.getView().findViewById(ViewIds.address_layout)).getError()));
        assertEquals(0, server.getRequestCount("PROFILE_UPDATE"));
    }

    /**
     * The licence job: a remote request (here a valid profile form) without licence data is refused
     * on the client, and nothing is sent.
     */
    @Test
    public void remoteRequestIsRefusedOnTheClientWithoutLicenceData() {
        ProfileFragment profile = openProfile();
        fillForm(profile, "secret", "secret");
        profile.onOptionsItemSelected(new RoboMenuItem(ViewIds.menuSave));
        // No error on the repeat field shows that the form passed its own checks, so the refusal
        // that follows comes from the licence step and not from the form.
        assertNull(((TextInputLayout) profile.getView().findViewById(ViewIds.address_layout)).getError());
        // The activity's profile keeps the name it started with instead of the form's "alice".
        assertEquals("ALICE", activity.getProfile().getUsername());
        assertEquals(activity.getString(StringIds.license_required), ShadowToast.getTextOfLatestToast());
        // The wait gives any queued request time to go out, so the zero count below is not read
        // too early.
        idle(500);
        assertEquals(0, server.getRequestCount("PROFILE_UPDATE"));
        assertNull(server.getProfile("ALICE"));
    }

    /**
     * Behind the licence: a saved form reaches the server (PROFILE_UPDATE) and is stored, and the
     * lobby opens with it; a password reset for it, from the start view's forgot-password page,
     * goes to the server (PROFILE_RESET_PASSWORD).
     */
    @Test
    public void savedProfileIsStoredAndItsPasswordResetSent() {
        // Unlike the refused case above, licence data is saved first, so the same form is expected
        // to reach the server.
        saveCredentials();
        ProfileFragment profile = openProfile();
        fillForm(profile, "secret", "secret");
        // Saving through select, rather than calling the fragment, also proves that the toolbar
        // offers the save item.
        select(ViewIds.menuSave);
        // Once the save succeeds, the screen moves to the lobby; its G button being shown marks
        // the lobby's view as ready.
        runUntil(() -> currentFragment() instanceof GameLobbyFragment && activity.findViewById(ViewIds.G).isShown());
        assertEquals(List.of("alice@example.com"), server.getProfile("ALICE").getEmails());
        // The 7 matches the tag that fillForm puts on close_button, so the chosen avatar travels
        // with the form as the idAvatar extra.
        assertEquals(Integer.valueOf(7), server.getProfile("ALICE").getExtra(Integer.class, "idAvatar"));
        // The password is also kept on the device in GameConfig, not only on the server.
        assertEquals("secret", GameConfig.getInstance(activity).getProfile().getPassword());

        // A fresh ProfileFragment opens on its start view, where the forgot-password button is
        // reached.
        profile = openProfile();
        profile.getView().findViewById(ViewIds.forgotPasswordButton).performClick();
        ((TextInputLayout) profile.getView().findViewById(ViewIds.zip_layout)).getEditText().setText("ALICE");
        // The saved profile's address is offered for the reset.
        assertEquals("alice@example.com", ((TextInputLayout) profile.getView().findViewById(ViewIds.password_layout)).getEditText().getText().toString());
        // The reset is sent through the toolbar too, so menuSendReset must be visible on the
        // forgot-password page.
        select(ViewIds.menuSendReset);
        runUntil(() -> server.getRequestCount("PROFILE_RESET_PASSWORD") == 1);
    }

    /**
     * Behind the licence, through ProfileMergeFragment from the drawer's profile: another profile of
     * the player is merged into the signed-in one (PROFILE_MERGE), then the signed-in one is deleted
     * (PROFILE_DELETE) and forgotten here.
     */
    @Test
    public void profileMergedThenDeleted() throws Exception {
        // BOB is registered with his own password before ALICE signs in, so the server holds two
        // profiles for the merge.
        register("BOB", "bobpass");
        signIn("ALICE");
        ProfileMergeFragment merge = openMerge(ViewIds.menuMergeAccounts);
        // The signed-in pair (alice, secret) goes into the upper fields, and the profile to absorb
        // (bob, bobpass) into the lower ones.
        submit(merge, "alice", "secret", "bob", "bobpass");
        // Both conditions are awaited, because the fragment may close before or after the request
        // is counted.
        runUntil(() -> server.getRequestCount("PROFILE_MERGE") == 1 && !(currentFragment() instanceof ProfileMergeFragment));
        // The absorbed profile no longer exists on the server after the merge.
        assertNull(server.getProfile("BOB"));
        // The coins extra on the activity's profile reads 200 after the merge.
        assertEquals(Integer.valueOf(200), activity.getProfile().getExtra(Integer.class, "coins"));

        // The merge-profile item opens the form in its delete mode.
        ProfileMergeFragment delete = openMerge(ViewIds.menuMergeProfile);
        // In delete mode, passing null skips the upper pair, and the profile to delete is named in
        // the lower fields.
        submit(delete, null, null, "alice", "secret");
        // Deletion also clears the activity's profile, and the lines below check the server and
        // the copy in GameConfig.
        runUntil(() -> activity.getProfile() == null);
        assertNull(server.getProfile("ALICE"));
        assertNull(GameConfig.getInstance(activity).getProfile());
    }

    @Test
    public void googleSignInReachesTheLoggedInPanelAndSignsOut() {
        ProfileFragment profile = openProfile();
        // The edit-profile button is pressed first, as in fillForm, before the Google button is
        // tapped.
        profile.getView().findViewById(ViewIds.editProfileButton).performClick();
        tap(profile.getView().findViewById(ViewIds.googleLoginButton));
        // Tapping starts an activity for a result; its intent is taken from the shadow, which
        // shows that the account picker was launched.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertNotNull(picker);
        // The picker's answer is delivered to the activity by hand with request code 9002 and the
        // chosen account's name.
        activity.onActivityResult(9002, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@example.com"));
        // Sign-in finishes off the main thread's current step, so the active user is polled for.
        runUntil(() -> profile.getActiveUser() != null);
        assertNotNull(profile.getActiveUser());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser(), profile.getActiveUser());
        assertEquals(View.VISIBLE, profile.getView().findViewById(ViewIds.googleLogoutButton).getVisibility());
        assertTrue(profile.isSignedIn());
        // The app profile takes the Firebase user's uid as its firebaseUid.
        assertEquals(profile.getActiveUser().getUid(), activity.getProfile().getFirebaseUid());
        // Without licence data the license_required toast still appears, even though the sign-in
        // itself completes.
        assertEquals(activity.getString(StringIds.license_required), ShadowToast.getTextOfLatestToast());

        tap(profile.getView().findViewById(ViewIds.googleLogoutButton));
        // The wait lets sign-out reach both Firebase and the screen before the four checks below.
        idle(500);
        assertNull(profile.getActiveUser());
        assertFalse(profile.isSignedIn());
        // Signing out also drops the activity's profile, and the logout button is hidden again.
        assertNull(activity.getProfile());
        assertEquals(View.GONE, profile.getView().findViewById(ViewIds.googleLogoutButton).getVisibility());
    }

    /**
     * Unlike Google, no result is fed back here: a click and a short wait already yield an active
     * user. The buttons are clicked directly, not through tap.
     */
    @Test
    public void facebookSignInAndOut() {
        ProfileFragment profile = openProfile();
        profile.getView().findViewById(ViewIds.editProfileButton).performClick();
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
        // The stored value is read first, so the test holds whichever way the switch starts.
        GameConfig config = GameConfig.getInstance(activity);
        boolean before = config.isSoundEnabled();
        activity.showFragment(SettingsFragment.newInstance());
        runUntil(() -> currentFragment() instanceof SettingsFragment && currentFragment().isResumed());
        // One click on the whole row flips both the stored setting and the switch shown in it.
        currentFragment().getView().findViewById(ViewIds.soundRow).performClick();
        assertEquals(!before, config.isSoundEnabled());
        assertEquals(!before, ((Checkable) currentFragment().getView().findViewById(ViewIds.soundSwitch)).isChecked());
    }

    @Test
    public void rulesPageShowsTheGameRules() {
        // The rules text's length above 100 is all that is checked; the assert message carries the
        // text, so a failure shows what was found.
        activity.showFragment(RulesFragment.newInstance(true));
        runUntil(() -> currentFragment() instanceof RulesFragment && currentFragment().isResumed());
        String text = ((TextView) currentFragment().getView().findViewById(ViewIds.summary_subtitle)).getText().toString();
        assertTrue(text, text.length() > 100);
    }

    /** The drawer's profile screen, then the menu item that opens ProfileMergeFragment. */
    private ProfileMergeFragment openMerge(int menuItem) {
        // The drawer is opened without animation, so the navigation item can be triggered at once.
        activity.getDrawerLayout().openDrawer(GravityCompat.START, false);
        ((NavigationView) activity.findViewById(ViewIds.navigation_view)).getMenu().performIdentifierAction(ViewIds.nav_profile, 0);
        runUntil(() -> currentFragment() instanceof ProfileFragment && currentFragment().isResumed());
        // The menu item chosen sets the mode: menuMergeAccounts opens the merge form, and
        // menuMergeProfile opens the delete form.
        currentFragment().onOptionsItemSelected(new RoboMenuItem(menuItem));
        runUntil(() -> currentFragment() instanceof ProfileMergeFragment && currentFragment().isResumed());
        return (ProfileMergeFragment) currentFragment();
    }

    /** Fills the merge form (current profile, when asked for, and the wanted one) and confirms it. */
    private void submit(ProfileMergeFragment merge, String current, String password, String wanted, String wantedPassword) {
        View view = merge.getView();
        // A null current skips formInputLayout2 and formInputLayout1 entirely, which is how the
        // delete form is filled.
        if (current != null) {
            ((TextInputLayout) view.findViewById(ViewIds.formInputLayout2)).getEditText().setText(current);
            ((TextInputLayout) view.findViewById(ViewIds.formInputLayout1)).getEditText().setText(password);
        }
        ((TextInputLayout) view.findViewById(ViewIds.formInputLayout4)).getEditText().setText(wanted);
        ((TextInputLayout) view.findViewById(ViewIds.formInputLayout3)).getEditText().setText(wantedPassword);
        // After the submit click, the short wait lets a confirmation dialog appear before
        // fragments are searched.
        view.findViewById(ViewIds.submitButton).performClick();
        idle(100);
        // Each MessageDialog that is showing is confirmed by the button labelled with the confirm
        // string; when none is showing, nothing more is clicked.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && ((MessageDialog) fragment).isShowing()) {
                find(fragment.getView(), activity.getString(StringIds.confirm)).performClick();
            }
        }
    }

    private ProfileFragment openProfile() {
        // The activity's own showFragment is used, so the fragment replaces whatever screen is
        // current, as in the other open paths.
        activity.showFragment(ProfileFragment.newInstance(false, 0));
        runUntil(() -> currentFragment() instanceof ProfileFragment && currentFragment().isResumed());
        return (ProfileFragment) currentFragment();
    }

    /** The start view's edit-profile button opens the form, which is then filled. */
    private static void fillForm(ProfileFragment profile, String password, String repeated) {
        // All lookups go through one view, so the fields must exist once the edit-profile button
        // has switched the form in.
        View view = profile.getView();
        view.findViewById(ViewIds.editProfileButton).performClick();
        // The tag 7 on close_button is the avatar id that the saved form carries, read back on the
        // server as idAvatar.
        view.findViewById(ViewIds.close_button).setTag(7);
        ((TextInputLayout) view.findViewById(ViewIds.city_layout)).getEditText().setText("alice");
        ((TextInputLayout) view.findViewById(ViewIds.email_layout)).getEditText().setText("alice@example.com");
        ((TextInputLayout) view.findViewById(ViewIds.phone_layout)).getEditText().setText(password);
        ((TextInputLayout) view.findViewById(ViewIds.address_layout)).getEditText().setText(repeated);
    }

    /** Taps a toolbar menu item, which the screen shown must offer. */
    private void select(int itemId) {
        // The wait lets the toolbar menu be rebuilt for the screen now shown before the item is
        // looked up.
        idle(100);
        MenuItem item = ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().findItem(itemId);
        assertTrue(item.isVisible());
        // The item is handed to the activity, which routes it like a real toolbar tap.
        activity.onOptionsItemSelected(item);
    }

    /** The sign-in button's frame passes on its inner button's clicks, as a tap lands. */
    private static void tap(View signInButton) {
        ((ViewGroup) signInButton).getChildAt(0).performClick();
    }
}

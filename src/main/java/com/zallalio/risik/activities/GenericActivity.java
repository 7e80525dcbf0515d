/*
 * Main screen: it sets up the toolbar and the navigation drawer and starts with GameLobbyFragment.
 * Drawer items open the profile, settings or rules fragments, or log out. Login works as a loop:
 * checkLogin asks GameService to verify the profile, the answer comes back as a PROFILE_VERIFY
 * message, and handleProfileVerifyResponse stores or clears the profile before calling
 * onLoginResult, which retries or shows the error dialog. Incoming messages go to the current
 * fragment first and reach the activity only if that fragment does not handle them.
 */
package com.zallalio.risik.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zallalio.risik.CustomApplication;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.enums.Codes;

import app.core.DebouncedClickListener;
import app.game2.GameLobbyFragment;
import app.game2.ProfileFragment;
import app.game2.RulesFragment;
import app.game2.SettingsFragment;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.binding.MainActivityBinding;
import app.dialog2.MessageDialog;
import service.game.GameService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class GenericActivity  
       extends LicensedActivity {
  /**
   * Ties the drawer to the toolbar icon. It is added as a drawer listener, and getDrawerToggle
   * exposes it to other code.
   */
  private ActionBarDrawerToggle drawerToggle;
  private MainActivityBinding   binding;
  /**
   * Built in setupDialog. onLoginResult calls it on the third failure, so setupDialog must have
   * run before then.
   */
  private MessageDialog         errorDialog;
  
  public ActionBarDrawerToggle getDrawerToggle() {
    return drawerToggle;
  }
  public DrawerLayout getDrawerLayout() {
    return binding.drawerLayout;
  }
  
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
      super.onSaveInstanceState(outState);
  }
  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The current fragment restores its own state after the activity has restored its state.
    if (currentFragment != null) {
      currentFragment.onRestoreState (savedInstanceState);
    }
  }
  @Override
  protected void setupDialog(Bundle savedInstanceState) {
    super.setupDialog(savedInstanceState);
    
    errorDialog = new MessageDialog()
    .setIconRes(android.R.drawable.ic_dialog_alert)
    .setSubtitleRes(StringIds.error_title)
    .setMessageRes(StringIds.login_error_message)
    .setPositiveButton(StringIds.retry,
                       new DebouncedClickListener() {
                           @Override
                           public void onSafeClick(View view) {
                             // Resetting the counter gives the user another full round of attempts
                             // before the dialog comes back.
                             setRetryCount(0);
                             checkLogin();
                           }
                       })
    
    .setSecondaryButton(StringIds.exit,
                        new DebouncedClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                              finish();
                            }
                        });
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // The binding is inflated first so the toolbar and drawer listeners can be attached before
    // setContentView shows the root.
    binding = MainActivityBinding.inflate (getLayoutInflater());
    setSupportActionBar (binding.toolbar);
    
    getSupportActionBar().setDisplayShowTitleEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayUseLogoEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    getSupportActionBar().setTitle(StringIds.app_name);
    // Fills the credits format with the app name, the current calendar year and
    // CustomApplication's version name.
    binding.titleText.setText(
        getString (StringIds.credits_format,
                   getString(StringIds.app_name),
                   Calendar.getInstance ().get(Calendar.YEAR),
                   ((CustomApplication)getBaseApplication()).getVersionName()));
    
    this.drawerToggle = new ActionBarDrawerToggle(this,
                                                  binding.drawerLayout,
                                                  binding.toolbar,
                                                  StringIds.drawer_open,
                                                  StringIds.drawer_close);
    
    binding.toolbar.setNavigationOnClickListener
        (new DebouncedClickListener() {
             @Override
             public void onSafeClick(View v) {
               // only the toolbar's navigation icon, which carries no id
               if (v.getId() == View.NO_ID) {
                 // A drawer locked closed means the toolbar shows a back arrow, so the tap acts as
                 // back. Otherwise the tap toggles the drawer.
                 if (binding.drawerLayout.getDrawerLockMode (
                         GravityCompat.START) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
                   onBackPressed();
                 }
                 else if (binding.drawerLayout.isDrawerOpen (GravityCompat.START)) {
                   binding.drawerLayout.closeDrawer(GravityCompat.START);
                 }
                 else {
                   binding.drawerLayout.openDrawer(GravityCompat.START);
                 }
               }
             }
         });
    
    binding.drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    
    binding.navigationView.setNavigationItemSelectedListener
    (new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == ViewIds.nav_profile) {
              // Checks the license through the GameService held in the component's analytics slot.
              // If it is not licensed, onLoginResult(false) with the counter reset to 0 raises the
              // count to 1 and calls checkLogin.
              if (((GameService)((CustomApplication) getBaseApplication()).getAppComponent()
                  .getAnalytics()).isLicensed(true)) {
                boolean loggedIn = hasProfile();
                showFragmentInStack(ProfileFragment.newInstance(loggedIn, 0), loggedIn);
              }
              else {
                setLoading(true);
                setRetryCount(0);
                onLoginResult(false);
              }
            }
            else if (id == ViewIds.nav_settings) {
              showFragment(SettingsFragment.newInstance ());
            }
            else if (id == ViewIds.nav_rules) {
              showFragment(RulesFragment.newInstance(true));
            }
            else if (id == ViewIds.nav_rules_secondary) {
              showFragment(RulesFragment.newInstance(false));
            }
            else if (id == ViewIds.nav_logout) {
              logout();
            }
            // The drawer closes after any item, including unknown ids, and returning true marks
            // the item as handled.
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            return true;
          }
      });
    setContentView (binding.getRoot());
    initAdViews     ();
    // The first fragment class must be set before runInitialization.
    setFirstFragmentClass (GameLobbyFragment.class);
    runInitialization (savedInstanceState);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The drawer toggle gets the first chance to handle the item.
    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }
  @Override
  public CoordinatorLayout getCoordinatorLayout() {
    return binding.coordinatorLayout;
  }
  
  /**
   * The result of verifyProfile is returned at once, and the verification answer arrives later as
   * a PROFILE_VERIFY message. If no profile is stored, an empty one is set first so there is
   * always one to send.
   */
  public boolean checkLogin() {
    showProgressMessage(true, "Accesso in corso\u2026");
    if (!hasProfile()) {
      setProfile (new Profile(), false);
    }
    return (((GameService)((CustomApplication) getBaseApplication()).getAppComponent().getAnalytics())
        .verifyProfile (getProfile()));
  }
  /**
   * Forgets the stored profile and starts again from the lobby.
   */
  public void logout() {
    storeProfile(null);
    init();
  }
  /**
   * The screen at the bottom of the back stack opens the drawer from the toolbar's three bars;
   * the others keep it locked closed behind the arrow that DrawerBaseFragment draws.
   */
  public void updateToolbar() {
    // Only screens with at most one back-stack entry are unlocked here. Progress 0 draws the
    // three-bar icon instead of the arrow.
    if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
      binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
      drawerToggle.getDrawerArrowDrawable().setProgress(0f);
    }
  }
  @Override
  protected boolean shouldRetryLicense() {
    // A license retry is handled as a new login check.
    return checkLogin();
  }
  
  @Override
  protected void onMessageReceived(String command, 
                             Serializable data,
                             boolean negative) {
    if ((command != null)) {
      // A PROFILE_VERIFY message reaches handleProfileVerifyResponse only if there is no current
      // fragment or the fragment returns false.
      if( (currentFragment == null) ||
          (!currentFragment.handleEvent(command, data, negative))) {
        
        if      ("PROFILE_VERIFY".equals (command)) {
          handleProfileVerifyResponse ((ProfileResponse)data);
        }
        else {
          super.handleEvent (command, data, negative);
        }
      }
    }
  }
  private void handleProfileVerifyResponse(ProfileResponse response) {
    try {
      setLoading(false);
      // Clearing the profile on a non-success code makes hasProfile false, so the next branch
      // shows the login form.
      if (response.getCode() != Codes.SUCCESS) {
        storeProfile (null);
      }
      if (!hasProfile ()) {
        showFragmentInStack(ProfileFragment.newInstance(false, 0), false);
        // Back is locked so the profile form cannot be dismissed without logging in.
        setBackPressLocked(true);
      }
      else {
        Profile profile = response.getProfile();
        if (profile != null) {
          // The password is read from the stored profile before storeProfile replaces it and is
          // carried into the profile from the response. The username is upper-cased with
          // Locale.US.
          profile.setUsername(profile.getUsername().toUpperCase (Locale.US));
          profile.setPassword(getProfile().getPassword());
          storeProfile(profile);
        }
        // Any exception in this block counts as a failed attempt.
        onLoginResult(true);
      }
    }
    catch (Exception e) {
      // A null response or a null username, for example, throws here and counts as one failed
      // attempt.
      onLoginResult(false);
    }
  }

  /**
   * A login shows the start fragment. Counting from 0, the first two failures retry checkLogin at
   * once, and the third stops loading and shows the error dialog.
   */
  public void onLoginResult(boolean loggedIn) {
    if (loggedIn) {
      resumeRunnable.run();
    }
    else {
      setRetryCount(getRetryCount() + 1);
      if (getRetryCount() > 2) {
        setLoading(false);
        // Keeps a repeated failure from opening a second copy of the dialog.
        if (!errorDialog.isShowing()) {
          errorDialog
          .showDialog(getSupportFragmentManager());
        }
      }
      else {
        // Retries at once with no delay. With the count at 1 or 2, checkLogin runs again.
        checkLogin();
      }
    }
  }
}

/*
 * Drives the profile screen, where a view animator switches between a start page (child 0), the
 * profile form (1), a password-reset page (2) and an avatar grid (3). Google and Facebook sign-in
 * panels decide whether the form asks for a password or sends a Firebase uid. After the providers
 * are attached, setupView either sends the stored profile to the game service for verification or
 * shows the views. The service answers through handleEvent, whose verify, reset and update
 * handlers store the result, refill the form or move on to the lobby. The three handlers share one
 * retry counter on the activity, and the emails list feeds the username dialog, the back-button
 * visibility and the merge menu.
 */
package app.game2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.google.android.gms.common.AccountPicker;
import com.google.firebase.auth.FirebaseUser;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.enums.Codes;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.activities.BaseActivity;
import app.adapters.AvatarAdapter;
import config.GameConfig;
import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.ViewUtils;
import app.dialog2.ListDialog;
import app.ids.DrawableIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.images.ImageLoader;
import app.resources.AnimResources;
import app.resources.AppResources;
import app.ui.binding.LoginBinding;
import login.FacebookLoginHandler;
import login.GoogleLoginHandler;
import service.game.GameService;
import ui.panel.Panel;
import ui.panel.PanelList;

public class ProfileFragment extends DrawerBaseFragment {
  /**
   * Username chooser built in setupView over the emails list; showProfileViews later calls
   * isShowing on it, so setupView must run before any chooser click.
   */
  private ListDialog accountDialog;
  /**
   * Read from the arguments in onCreate and cleared in onProviderSignedOut; it decides which menu
   * items show, how back steps behave and whether replies lead to the form or onward.
   */
  private boolean fromSettings;
  /**
   * Suggested usernames: refilled from verify-reply parameters, listed by accountDialog, passed to
   * the accounts merge, and the first entry prefills the username field.
   */
  private final List emails = new ArrayList<>();
  /**
   * Profile built by createProfile for a password-reset request; the reset handler's retries
   * resend this same object.
   */
  private Profile profile;
  /**
   * Valid only between onCreateView and onDestroyView, which is why the menu and back-step methods
   * check it for null.
   */
  private LoginBinding binding;
  /**
   * Adds the account-picker request code to the codes the base class already reports as handled.
   */
  @Override
  public boolean isRequestCodeHandled(int requestCode) {
    boolean handled = super.isRequestCodeHandled(requestCode);
    // 8999 is the request code of the account picker
    if (requestCode == 8999) {
      handled = true;
    }
    return handled;
  }

  /**
   * Registers the two sign-in panels with their login and logout button ids; Google gets the
   * client id string and Facebook asks for the email and public_profile permissions.
   */
  @Override
  protected List createProviders() {
    return new PanelList()
            .add(new GoogleLoginHandler(ViewIds.googleLoginButton, ViewIds.googleLogoutButton, activity.getString(StringIds.googleClientId)))
            .add(new FacebookLoginHandler(ViewIds.facebookLoginButton, ViewIds.facebookLogoutButton, "email", "public_profile")).getItems();
  }

  /**
   * Runs from attachProviders after the action bar reset. The animator stays hidden here, and only
   * showProfileViews makes it visible, after a page has been chosen.
   */
  public void setupView() {
    binding.animator.setVisibility(View.GONE);
    binding.animator.setInAnimation(activity, AnimResources.slideIn);
    binding.animator.setOutAnimation(activity, AnimResources.slideOut);
    // The dialog adapter is given the emails field itself rather than a snapshot of it.
    accountDialog = new ListDialog().setSubtitleRes(StringIds.chooseUsername)
            .setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, emails))
            .setItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView parent, View view, int position, long id) {
                // The bounds check covers a click that arrives after emails was cleared or
                // refilled.
                if (position >= 0 && position < emails.size()) {
                  // Picking a name starts a blank form for it: the password fields and avatar are
                  // reset, and only a name equal to the stored profile's username brings that
                  // profile's values back.
                  binding.cityLayout.getEditText().setText((CharSequence) emails.get(position));
                  binding.phoneLayout.getEditText().setText("");
                  binding.nameLayout.getEditText().setText("");
                  binding.addressLayout.getEditText().setText("");
                  binding.closeButton.setTag(null);
                  binding.closeButton.setImageResource(DrawableIds.avatarPlaceholder);
                  if (activity.getProfile() != null
                          && activity.getProfile().getUsername().equals(emails.get(position))) {
                    fillProfileFields(activity.getProfile());
                  }
                }
                accountDialog.dismiss();
              }
            })
            .setNegativeButton(AppResources.cancel, null);
    ViewUtils.clearErrorOnInput(binding.cityLayout);
    ViewUtils.clearErrorOnInput(binding.emailLayout);
    ViewUtils.clearErrorOnInput(binding.phoneLayout);
    ViewUtils.clearErrorOnInput(binding.nameLayout);
    ViewUtils.clearErrorOnInput(binding.addressLayout);
    ViewUtils.clearErrorOnInput(binding.zipLayout);
    ViewUtils.clearErrorOnInput(binding.passwordLayout);
    // The recovery email saved after a successful update prefills both the form's email field and
    // the reset page's email field; an empty value leaves both as they are.
    String email = ((GameConfig) ((CustomApplication) getApplication()).getServiceProvider().getConfig()).getRecoverEmail();
    if (!StringUtils.isEmpty(email)) {
      binding.emailLayout.getEditText().setText(email);
      binding.passwordLayout.getEditText().setText(email);
    }
    boolean isSignedIn = isProviderSignedIn();
    // Restored means there is a stored profile linked to a Firebase uid but no signed-in provider
    // panel, so the provider session is refreshed first; if refreshProvidersFor returns false, the
    // screen is handled as a sign-out.
    boolean profileRestored = !isSignedIn && activity.getProfile() != null && !StringUtils.isEmpty(activity.getProfile().getFirebaseUid());
    // Example: from settings, with a stored profile, no provider session and no uid, the code
    // reaches commitProfile, which asks the server to verify. With a provider signed in, the views
    // are shown at once. Without a stored profile, the views show whatever getProfile returns.
    if (activity.hasProfile() && (fromSettings || isSignedIn)) {
      if (profileRestored) {
        if (!refreshProvidersFor(activity.getProfile().getFirebaseUid())) {
          onProviderSignedOut(null);
        }
      } else {
        if (!isSignedIn) {
          commitProfile();
        } else {
          showProfileViews(activity.getProfile());
        }
      }
    } else {
      showProfileViews(activity.getProfile());
    }
  }

  /**
   * Arguments survive fragment re-creation; onCreate reads fromSettings back, and lobbyRequestCode
   * is stored next to it.
   */
  public static ProfileFragment newInstance(boolean fromSettings, int lobbyRequestCode) {
    ProfileFragment fragment = new ProfileFragment();
    Bundle args = new Bundle();
    args.putBoolean("fromSettings", fromSettings);
    args.putInt("lobbyRequestCode", lobbyRequestCode);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Sends the three profile service replies to their handlers and returns true for them; every
   * other event goes to the base class.
   */
  @Override
  public boolean handleEvent(String event, Serializable result, boolean fromEventBus) {
    switch (event) {
      case "PROFILE_VERIFY":
        handleProfileVerifyResponse((ProfileResponse) result);
        return true;
      case "PROFILE_RESET_PASSWORD":
        handleResetPasswordResponse((CodeResponse) result);
        return true;
      case "PROFILE_UPDATE":
        handleProfileUpdateResponse((CodeResponse) result);
        return true;
      default:
        break;
    }
    return super.handleEvent(event, result, fromEventBus);
  }

  @Override
  public void resetActionBar() {
    super.resetActionBar();
    activity.getSupportActionBar().setSubtitle(fromSettings ? StringIds.profileSettings : 0);
    // The drawer indicator is on only when the screen was opened from settings.
    activity.getDrawerToggle().setDrawerIndicatorEnabled(fromSettings);
  }

  /**
   * A failure code drops the stored profile, but a profile in the reply is still stored. Before
   * storing, its username is uppercased in the US locale, the locally held password is copied
   * over, and its email list is rebuilt from the reset page's email field and the device accounts.
   */
  private void handleProfileVerifyResponse(ProfileResponse response) {
    try {
      // This local starts as the profile stored before the reply and becomes the reply's profile
      // when one is present; it is the value shown below.
      Profile profile = activity.getProfile();
      if (response.getCode() != Codes.SUCCESS) {
        activity.storeProfile(null);
      }
      if (response.getProfile() != null) {
        response.getProfile().setUsername(response.getProfile().getUsername().toUpperCase(Locale.US));
        response.getProfile().setPassword(profile != null ? profile.getPassword() : null);
        response.getProfile().setEmails(collectAccountEmails(binding.passwordLayout.getEditText().getText().toString().trim()));
        activity.storeProfile(profile = response.getProfile());
      }
      // From settings, or when nothing is stored, the form is shown with fresh username
      // suggestions; a first-run verify that left a stored profile goes straight to the lobby.
      if (fromSettings || activity.getProfile() == null) {
        if (response.getParameters() != null) {
          emails.clear();
          emails.addAll(response.getParameters());
        }
        showProfileViews(profile);
      } else {
        activity.showFragment(GameLobbyFragment.newInstance());
      }
    }
    catch (Exception e) {
      // retry the request, asking the user after the third failure
      activity.setRetryCount(activity.getRetryCount() + 1);
      // Example: counts 1 and 2 resend verifyProfile at once; at count 3 progress stops and the
      // error dialog opens, and its retry button resets the count to 0 before resending.
      if (activity.getRetryCount() > 2) {
        activity.showProgress(false);
        activity.getErrorDialog().setPositiveButton(AppResources.retry, new DebouncedClickListener(){

          @Override
          public void onSafeClick(View v) {
            activity.setRetryCount(0);
            activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).verifyProfile(activity.getProfile()));
          }
        });
        activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
      } else {
        activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).verifyProfile(activity.getProfile()));
      }
    }
  }

  /**
   * Progress stops, the reply's message is shown whatever its code, and a back press is then sent
   * to the activity.
   */
  private void handleResetPasswordResponse(CodeResponse response) {
    try {
      activity.showProgress(false);
      activity.showResponseError(response);
      activity.onBackPressed();
    }
    catch (Exception e) {
      activity.setRetryCount(activity.getRetryCount() + 1);
      if (activity.getRetryCount() > 2) {
        activity.showProgress(false);
        activity.getErrorDialog().setPositiveButton(AppResources.retry, new DebouncedClickListener(){

          @Override
          public void onSafeClick(View v) {
            activity.setRetryCount(0);
            // Resends the profile field built by createProfile, not the activity's stored profile.
            activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).requestPasswordReset(profile));
          }
        });
        activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
      } else {
        activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).requestPasswordReset(profile));
      }
    }
  }

  /**
   * PROFILE_NOT_SAVED drops the stored profile without showing a message, other failures show the
   * error, and a success shows the reply's message before committing the local changes.
   */
  private void handleProfileUpdateResponse(CodeResponse response) {
    try {
      activity.showProgress(false);
      if (response.getCode() != Codes.SUCCESS) {
        if ("PROFILE_NOT_SAVED".equals(response.getMessage())) {
          activity.storeProfile(null);
        } else {
          activity.showResponseError(response);
        }
      } else {
        activity.showResponseError(response);
        Profile profile = activity.getProfile();
        // After a successful update, the new password becomes the stored password and the pending
        // value is cleared.
        if (profile.getNewPassword() != null) {
          profile.setPassword(profile.getNewPassword());
          profile.setNewPassword(null);
        }
        // The first collected email becomes the recovery email that setupView prefills next time;
        // given the order used in collectAccountEmails, that is the Firebase user's email when one
        // exists.
        if (profile.getEmails() != null && profile.getEmails().size() > 0) {
          ((GameConfig) ((CustomApplication) getApplication()).getServiceProvider().getConfig()).setRecoverEmail((String) profile.getEmails().get(0));
        }
        activity.storeProfile(profile);
        // In settings the form is refilled in place; on first run activity.init takes over and the
        // method returns without touching the retry count.
        if (fromSettings) {
          fillProfileFields(activity.getProfile());
          activity.setRetryCount(0);
        } else {
          activity.init();
          return;
        }
      }
    }
    catch (Exception e) {
      // A failure while handling the reply rebuilds the update from the current form contents and
      // resends it through submitProfile.
      activity.setRetryCount(activity.getRetryCount() + 1);
      if (activity.getRetryCount() > 2) {
        activity.showProgress(false);
        activity.getErrorDialog().setPositiveButton(AppResources.retry, new DebouncedClickListener(){

          @Override
          public void onSafeClick(View v) {
            activity.setRetryCount(0);
            submitProfile();
          }
        });
        activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
      } else {
        submitProfile();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // -1 is Activity.RESULT_OK and authAccount is AccountManager's account-name extra; the chosen
    // Google account fills both email fields, the same pair that setupView fills from the recovery
    // email.
    if (requestCode == 8999 && resultCode == -1 && data != null) {
      String accountName = data.getStringExtra("authAccount");
      if (!StringUtils.isEmpty(accountName)) {
        binding.emailLayout.getEditText().setText(accountName);
        binding.passwordLayout.getEditText().setText(accountName);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      fromSettings = getArguments().getBoolean("fromSettings");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = LoginBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the binding releases the view tree; the binding-guarded methods then do nothing
    // until the next onCreateView.
    binding = null ;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Both merge items need a connection and an active fragment; the profile merge opens with no
    // list, and the accounts merge opens with the current username suggestions.
    if (itemId == ViewIds.menuMergeProfile) {
      if (!((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).isOnline()) {
        ToastUtils.showToast(activity, StringIds.noConnection);
      } else if (isActive()) {
        activity.showFragment(ProfileMergeFragment.newInstance(null));
      }
      return true;
    }
    if (itemId == ViewIds.menuMergeAccounts) {
      if (!((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).isOnline()) {
        ToastUtils.showToast(activity, StringIds.noConnection);
      } else if (isActive()) {
        activity.showFragment(ProfileMergeFragment.newInstance(emails));
      }
      return true;
    }
    if (itemId == ViewIds.menuHelp) {
      String url = activity.getString(AppResources.helpUrl);
      // Opens the help URL in whatever app handles ACTION_VIEW for it.
      Intent i = new Intent("android.intent.action.VIEW");
      i.setData(Uri.parse(url));
      startActivity(i);
      return true;
    }
    if (itemId == ViewIds.menuLogout) {
      // Logout runs the sign-out path with no panel.
      onProviderSignedOut(null);
      return true;
    }
    if (itemId == ViewIds.menuSendReset) {
      // The send-reset item submits the reset page through createProfile.
      createProfile();
      return true;
    }
    if (itemId == ViewIds.menuSave) {
      // Save validates the form first and sends it only when every check passes.
      submitProfileIfValid();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The settings block sets merge, help and logout from the provider state, and the page block
    // after it can then override those choices.
    super.onPrepareOptionsMenu(menu);
    if (fromSettings && activity.getProfile() != null) {
      boolean isSignedIn = isProviderSignedIn();
      // Merge profile and logout show only while no provider panel is signed in.
      menu.findItem(ViewIds.menuMergeProfile).setVisible(!isSignedIn);
      menu.findItem(ViewIds.menuMergeAccounts).setVisible(true);
      menu.findItem(ViewIds.menuHelp).setVisible(true);
      menu.findItem(ViewIds.menuLogout).setVisible(!isSignedIn);
    }
    if (binding != null) {
      // Example: on the form page (child 1) save is shown and the settings choices stand; on the
      // reset page (2) merges and logout are hidden and send-reset is shown; on the avatar page
      // (3) merges and logout are hidden and help stays on.
      if (binding.animator.getDisplayedChild() == 1) {
        menu.findItem(ViewIds.menuSave).setVisible(true);
      } else {
        menu.findItem(ViewIds.menuMergeProfile).setVisible(false);
        menu.findItem(ViewIds.menuMergeAccounts).setVisible(false);
        menu.findItem(ViewIds.menuHelp).setVisible(true);
        menu.findItem(ViewIds.menuLogout).setVisible(false);
        if (binding.animator.getDisplayedChild() == 2) {
          menu.findItem(ViewIds.menuSendReset).setVisible(true);
        }
      }
    }
  }

  /**
   * Acts as the back step for the animator: the avatar and reset pages return to the form. On
   * first run, the form returns to the start page after signing out every provider and wiping the
   * stored profile and all fields. Returns true when it consumed the step.
   */
  @Override
  public boolean isLoginCheckDone() {
    boolean handled = false;
    if (binding!= null) {
      if (binding.animator.getDisplayedChild() == 3) {
        binding.animator.setDisplayedChild(1);
        activity.getSupportActionBar().setSubtitle(!fromSettings ? StringIds.editProfile : StringIds.profileSettings);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handled = true;
      } else if (binding.animator.getDisplayedChild() == 2) {
        binding.animator.setDisplayedChild(1);
        activity.getSupportActionBar().setSubtitle(!fromSettings ? StringIds.editProfile : StringIds.profileSettings);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handled = true;
      } else if (!fromSettings && binding.animator.getDisplayedChild() == 1) {
        binding.animator.setDisplayedChild(0);
        signOutAll();
        activity.storeProfile(null);
        binding.cityLayout.getEditText().setText("");
        binding.emailLayout.getEditText().setText("");
        binding.phoneLayout.getEditText().setText("");
        binding.nameLayout.getEditText().setText("");
        binding.addressLayout.getEditText().setText("");
        binding.zipLayout.getEditText().setText("");
        binding.passwordLayout.getEditText().setText("");
        binding.closeButton.setTag(null);
        binding.closeButton.setImageResource(DrawableIds.avatarPlaceholder);
        activity.getSupportActionBar().setSubtitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        handled = true;
      }
      activity.invalidateOptionsMenu();
      // When nothing was consumed on first run, back presses are locked on the activity.
      if (!handled && !fromSettings) {
        activity.setBackPressLocked(true);
      }
    }

    return handled;
  }

  @Override
  public void attachProviders() {
    super.attachProviders();
    resetActionBar();
    setupView();
  }

  /**
   * Makes sure a profile object exists, refreshes its emails and sends it for verification; the
   * reply comes back through handleEvent as PROFILE_VERIFY.
   */
  private void commitProfile() {
    if (!activity.hasProfile()) {
      activity.setProfile(new Profile(), false);
    }
    activity.getProfile().setEmails(collectAccountEmails(binding.passwordLayout.getEditText().getText().toString().trim()));
    // On first run the request goes out with no progress indicator and no result check. From
    // settings, the active Firebase uid (or null without one) is attached, progress shows if the
    // request went out, and otherwise the screen is popped off the back stack.
    if (!fromSettings) {
      ((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).verifyProfile(activity.getProfile());
    } else {
      FirebaseUser u = getActiveUser();
      activity.getProfile().setFirebaseUid(u != null ? u.getUid() : null);
      if (((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).verifyProfile(activity.getProfile())) {
        activity.showProgress(true);
      } else {
        activity.getSupportFragmentManager().popBackStack();
      }
    }
  }

  @Override
  public void onProviderSignedIn(Panel panel) {
    binding.headerContainer.setVisibility(View.GONE);
    binding.bodyContainer.setVisibility(View.VISIBLE);
    Profile profile = activity.getProfile();
    if (profile == null) {
      profile = new Profile();
    }
    profile.setFirebaseUid(panel.getUser().getUid());
    profile.setEmails(collectAccountEmails(binding.emailLayout.getEditText().getText().toString().trim()));
    activity.setProfile(profile, false);
    commitProfile();
  }

  @Override
  public void onProviderSignedOut(Panel panel) {
    binding.headerContainer.setVisibility(View.VISIBLE);
    binding.bodyContainer.setVisibility(View.GONE);
    if (activity.getProfile() != null && activity.getProfile().getFirebaseUid() != null) {
      activity.setProfile(null, true);
      if (fromSettings && isActive()) {
        fromSettings = false;
        attachProviders();
        refreshView();
        return;
      }
    }
    // Otherwise the back-step logic runs; on the first-run form it clears everything and returns
    // to the start page.
    isLoginCheckDone();
    activity.showProgress(false);
  }

  /**
   * Offline saves stop with a toast. A valid form resets the retry count, so the update again gets
   * two automatic resends before the dialog.
   */
  private void submitProfileIfValid() {
    if (!((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).isOnline()) {
      ToastUtils.showToast(activity, StringIds.noConnection);
      return;
    }
    if (validateFields()) {
      activity.setRetryCount(0);
      submitProfile();
    }
  }

  /**
   * zipLayout holds the username and passwordLayout the email, as their error messages show. The
   * device id and the default locale's language code are added, and the boolean from
   * requestPasswordReset drives the progress indicator.
   */
  private void createProfile() {
    if (StringUtils.isEmpty(binding.zipLayout.getEditText().getText().toString())) {
      binding.zipLayout.setError(activity.getString(StringIds.usernameRequired));
      return;
    }
    if (StringUtils.isEmpty(binding.passwordLayout.getEditText().getText().toString())) {
      binding.passwordLayout.setError(activity.getString(StringIds.emailRequired));
      return;
    }
    profile = new Profile();
    profile.setIdAndroid(((GameConfig) ((CustomApplication) getApplication()).getServiceProvider().getConfig()).getDeviceId());
    profile.setUsername(binding.zipLayout.getEditText().getText().toString().trim());
    profile.setEmails(collectAccountEmails(binding.passwordLayout.getEditText().getText().toString().trim()));
    profile.putExtra("locale", Locale.getDefault().getLanguage());
    activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).requestPasswordReset(profile));
  }

  /**
   * Checks run in order and stop at the first problem, marking that field; the email and password
   * checks run only when no provider is signed in.
   */
  private boolean validateFields() {
    activity.hideKeyboardForWindow();
    // The avatar tag is the grid position plus one, so a missing tag or 0 means no avatar was
    // chosen.
    if (binding.closeButton.getTag() == null || ((Integer) binding.closeButton.getTag()).intValue() == 0) {
      ToastUtils.showToast(activity, StringIds.avatarRequired);
      return false;
    }
    if (StringUtils.isEmpty(binding.cityLayout.getEditText().getText().toString())) {
      binding.cityLayout.setError(activity.getString(StringIds.usernameRequired));
      return false;
    }
    // Example: " ab " trims to two characters and is rejected; "abc" passes and is written back
    // trimmed.
    if (binding.cityLayout.getEditText().getText().toString().trim().length() < 3) {
      binding.cityLayout.setError(activity.getString(StringIds.valueTooShort));
      return false;
    }
    binding.cityLayout.getEditText().setText(binding.cityLayout.getEditText().getText().toString().trim());
    if (!isProviderSignedIn()) {
      if (StringUtils.isEmpty(binding.emailLayout.getEditText().getText().toString())) {
        binding.emailLayout.setError(activity.getString(StringIds.emailRequired));
        return false;
      }
      if (StringUtils.isEmpty(binding.phoneLayout.getEditText().getText().toString())) {
        binding.phoneLayout.setError(activity.getString(StringIds.passwordRequired));
        return false;
      }
      if (binding.phoneLayout.getEditText().getText().toString().trim().length() < 3) {
        binding.phoneLayout.setError(activity.getString(StringIds.valueTooShort));
        return false;
      }
      binding.phoneLayout.getEditText().setText(binding.phoneLayout.getEditText().getText().toString().trim());
      binding.addressLayout.getEditText().setText(binding.addressLayout.getEditText().getText().toString().trim());
      // From settings, with nameLayout shown, nameLayout must be non-empty, at least three trimmed
      // characters and equal to addressLayout; in the other case addressLayout must equal
      // phoneLayout.
      if (fromSettings && activity.getProfile() != null && binding.nameLayout.isShown()) {
        // both fields empty: the password is not being changed
        if (StringUtils.isEmpty(binding.nameLayout.getEditText().getText().toString()) && StringUtils.isEmpty(binding.addressLayout.getEditText().getText().toString())) {
          return true;
        }
        if (StringUtils.isEmpty(binding.nameLayout.getEditText().getText().toString())) {
          binding.nameLayout.setError(activity.getString(StringIds.passwordRequired));
          return false;
        }
        if (binding.nameLayout.getEditText().getText().toString().trim().length() < 3) {
          binding.nameLayout.setError(activity.getString(StringIds.valueTooShort));
          return false;
        }
        binding.nameLayout.getEditText().setText(binding.nameLayout.getEditText().getText().toString().trim());
        if (!binding.nameLayout.getEditText().getText().toString().equals(binding.addressLayout.getEditText().getText().toString())) {
          binding.addressLayout.setError(activity.getString(StringIds.passwordsMismatch));
          return false;
        }
      } else {
        if (!binding.phoneLayout.getEditText().getText().toString().equals(binding.addressLayout.getEditText().getText().toString())) {
          binding.addressLayout.setError(activity.getString(StringIds.passwordsMismatch));
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Builds a fresh profile from the form on every call, which lets the update handler's retries
   * resend the current form. It sets the avatar tag, the uppercased username and the collected
   * emails, then either the password with an optional new password or the active user's Firebase
   * uid.
   */
  private void submitProfile() {
    activity.setProfile(new Profile(), false);
    activity.getProfile().putExtra("idAvatar", binding.closeButton.getTag());
    activity.getProfile().setUsername(binding.cityLayout.getEditText().getText().toString().toUpperCase(Locale.US));
    activity.getProfile().setEmails(collectAccountEmails(binding.emailLayout.getEditText().getText().toString().trim()));
    if (!isProviderSignedIn()) {
      activity.getProfile().setPassword(binding.phoneLayout.getEditText().getText().toString());
      // A non-empty addressLayout is sent as the new password; on first run validateFields has
      // already required it to equal the password field.
      if (!StringUtils.isEmpty(binding.addressLayout.getEditText().getText().toString())) {
        activity.getProfile().setNewPassword(binding.addressLayout.getEditText().getText().toString());
      }
    } else {
      activity.getProfile().setFirebaseUid(getActiveUser().getUid());
    }
    activity.showProgress(((GameService) ((CustomApplication) getApplication()).getServiceProvider().getGameService()).updateProfile(activity.getProfile()));
  }

  /**
   * Resets to the header layout with no avatar tag, then shows and fills the form only for a
   * non-null profile; a null profile leaves the form hidden.
   */
  private void fillProfileFields(Profile profile) {
    binding.bodyContainer.setVisibility(View.GONE);
    binding.logoImage.setVisibility(View.GONE);
    binding.formContainer.setVisibility(View.GONE);
    binding.headerContainer.setVisibility(View.VISIBLE);
    binding.closeButton.setTag(null);
    if (profile != null) {
      binding.formContainer.setVisibility(View.VISIBLE);
      binding.cityLayout.getEditText().setText(profile.getUsername());
      binding.phoneLayout.getEditText().setText(profile.getPassword());
      // The username field is editable only while the profile has no username.
      binding.cityLayout.setEnabled(StringUtils.isEmpty(profile.getUsername()));
      binding.closeButton.setTag(profile.getExtra(Integer.class, "idAvatar"));
      ((ImageLoader) ((CustomApplication) getApplication()).getServiceProvider().getImageLoader()).loadAvatar(profile.getExtra(Integer.class, "idAvatar"), binding.closeButton);
      Panel panel = getActiveProvider();
      if (panel != null) {
        FirebaseUser u = panel.getUser();
        if (u != null) {
          binding.headerContainer.setVisibility(View.GONE);
          binding.bodyContainer.setVisibility(View.VISIBLE);
          if (u.getPhotoUrl() != null) {
            binding.logoImage.setVisibility(View.VISIBLE);
            String url = u.getPhotoUrl().toString();
            // Facebook photo URLs get the panel key appended as an access_token query parameter
            // before Picasso loads them; both the placeholder and the error image are the avatar
            // placeholder.
            if (panel instanceof FacebookLoginHandler) {
              url = url + "?access_token=" + panel.getKey();
            }
            Picasso.get().load(url).placeholder(DrawableIds.avatarPlaceholder).error(DrawableIds.avatarPlaceholder).into(binding.logoImage);
          }
          if (binding.cityLayout.isFocusable()) {
            binding.cityLayout.requestFocus();
          }
        } else if (binding.nameLayout.isFocusable()) {
          binding.nameLayout.requestFocus();
        }
      } else {
        if (binding.nameLayout.isFocusable()) {
          binding.nameLayout.requestFocus();
        }
      }
    }
  }

  /**
   * Picks the first page, wires one debounced listener to the page buttons and attaches the avatar
   * grid. It then prefills the username, fills the form from the given profile and stops progress.
   */
  private void showProfileViews(Profile profile) {
    // From settings, or with a provider signed in, the form page opens directly; otherwise the
    // start page opens.
    if (fromSettings || isProviderSignedIn()) {
      binding.animator.setDisplayedChild(1);
      activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      activity.invalidateOptionsMenu();
    } else {
      binding.animator.setDisplayedChild(0);
    }
    binding.animator.setVisibility(View.VISIBLE);
    final DebouncedClickListener listener = new DebouncedClickListener(){

      @Override
      public void onSafeClick(View v) {
        int id = v.getId();
        if (id == ViewIds.editProfileButton) {
          binding.animator.setDisplayedChild(1);
          activity.getSupportActionBar().setSubtitle(StringIds.editProfile);
          activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          activity.invalidateOptionsMenu();
          fillProfileFields(activity.getProfile());
        } else if (id == ViewIds.playButton) {
          if (isActive()) {
            activity.showFragment(GameLobbyFragment.newInstance());
          }
        } else if (id == ViewIds.avatarImage) {
          binding.animator.setDisplayedChild(3);
          activity.getSupportActionBar().setSubtitle(AppResources.chooseAvatar);
          activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          activity.invalidateOptionsMenu();
        } else if (id == ViewIds.forgotPasswordButton) {
          binding.animator.setDisplayedChild(2);
          activity.getSupportActionBar().setSubtitle(StringIds.forgotPassword);
          activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          activity.invalidateOptionsMenu();
        } else if (id == ViewIds.chooseUsernameButton) {
          if (!accountDialog.isShowing()) {
            accountDialog.showDialog(activity.getSupportFragmentManager());
          }
        } else if (id == ViewIds.emailLookupButton) {
          // Both lookup buttons open the same Google account picker under request code 8999, so
          // onActivityResult handles their results the same way.
          Intent passwordLookupIntent = AccountPicker.newChooseAccountIntent(null, null,
                  new String[] {"com.google"},
                  false, null, null, null, null);
          startActivityForResult(passwordLookupIntent, 8999);
        } else if (id == ViewIds.resetEmailLookupButton) {
          Intent passwordLookupIntent = AccountPicker.newChooseAccountIntent(null, null,
                  new String[] {"com.google"},
                  false, null, null, null, null);
          startActivityForResult(passwordLookupIntent, 8999);
        }

      }
    };
    binding.formContainer.setVisibility(View.GONE);
    binding.backButton.setVisibility(View.GONE);
    binding.cityLayout.setEnabled(true);
    // The back button is visible only when there is more than one username suggestion.
    if (emails.size() > 1) {
      binding.backButton.setVisibility(View.VISIBLE);
    }
    binding.submitButton.setOnClickListener(listener);
    binding.nextButton.setOnClickListener(listener);
    binding.closeButton.setOnClickListener(listener);
    binding.cancelButton.setOnClickListener(listener);
    binding.backButton.setOnClickListener(listener);
    binding.passwordField.setOnClickListener(listener);
    binding.emailField.setOnClickListener(listener);
    // A grid click stores the selected position plus one as the avatar tag, shows that bitmap and
    // returns to the form; if any of this throws, the exception is swallowed.
    binding.gridView.setAdapter(new AvatarAdapter((BaseActivity) activity, 115, new DebouncedClickListener(){

      @Override
      public void onSafeClick(View v) {
        try {
          AvatarAdapter adapter = (AvatarAdapter) binding.gridView.getAdapter();
          binding.closeButton.setTag(adapter.getSelectedPosition() + 1);
          binding.closeButton.setImageBitmap(adapter.getItem(adapter.getSelectedPosition()));
          binding.animator.setDisplayedChild(1);
          activity.getSupportActionBar().setSubtitle(fromSettings ? StringIds.profileSettings : StringIds.editProfile);
          activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          activity.invalidateOptionsMenu();
        }
        catch (Exception e) {}
      }
    }));
    String username = ((GameConfig) ((CustomApplication) getApplication()).getServiceProvider().getConfig()).getLastUsername();
    binding.phoneLayout.getEditText().setText("");
    binding.nameLayout.getEditText().setText("");
    binding.addressLayout.getEditText().setText("");
    // The first suggestion takes priority over the last saved username, and fillProfileFields
    // below overwrites the field again when a profile is given.
    if (emails.size() > 0) {
      binding.cityLayout.getEditText().setText((CharSequence) emails.get(0));
    } else {
      binding.cityLayout.getEditText().setText(username);
    }
    fillProfileFields(profile);
    activity.showProgress(false);
  }

  /**
   * Collects distinct emails in a fixed order: the Firebase user's email, then the given email,
   * then each device Google account whose name matches the email pattern. Example: when the
   * Firebase email equals the given one and also appears among the device accounts, the list holds
   * it once, followed by the other matching accounts.
   */
  private List collectAccountEmails(String email) {
    List accountEmails = new ArrayList();
    FirebaseUser firebaseAccount = getActiveUser();
    if (firebaseAccount != null && !StringUtils.isEmpty(firebaseAccount.getEmail())) {
      accountEmails.add(firebaseAccount.getEmail());
    }
    if (!StringUtils.isEmpty(email) && !accountEmails.contains(email)) {
      accountEmails.add(email);
    }
    Account[] accounts = AccountManager.get(getContext()).getAccountsByType("com.google");
    Account[] account = accounts;
    int accountLength = accounts.length;
    for (int nAccount = 0; nAccount < accountLength; ++nAccount) {
      Account nextAccount = account[nAccount];
      if (Patterns.EMAIL_ADDRESS.matcher(nextAccount.name).matches() && !accountEmails.contains(nextAccount.name)) {
        accountEmails.add(nextAccount.name);
      }
    }
    return accountEmails;
  }
}

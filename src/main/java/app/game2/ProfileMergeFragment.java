/*
 * Merges two game profiles, or deletes one, depending on how newInstance was called. inputLayout2
 * and inputLayout1 hold the current profile's username and password, and inputLayout4 and
 * inputLayout3 hold those of the wanted profile; delete mode uses only the wanted pair. Submitting
 * checks the connection, validates and normalises the fields into currentProfile and
 * wantedProfile, and asks for confirmation in a shared dialog. Only then does it call
 * mergeProfiles or deleteProfile. Results come back through handleEvent as PROFILE_MERGE or
 * PROFILE_DELETE events, and each handler retries using the activity's retry count before showing
 * an error dialog.
 */
package app.game2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.ProfileResponse;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.core.ViewUtils;
import app.dialog2.MessageDialog;
import app.ids.StringIds;
import app.ui.binding.FormScrollBinding;
import config.GameConfig;
import service.game.GameService;

public class ProfileMergeFragment extends DrawerBaseFragment {
    private FormScrollBinding binding;
    /**
     * Read from the "isDelete" argument; false when the fragment has no arguments.
     */
    private boolean deleteMode;
    /**
     * Names to prefill: the first goes to inputLayout2 and any later one to inputLayout4; null in
     * delete mode.
     */
    private List usernames;
    /**
     * Built by validateInputs from inputLayout4 and inputLayout3; it is the profile deleted in
     * delete mode and the one merged with currentProfile otherwise.
     */
    private Profile wantedProfile;
    /**
     * Holds currentProfile, then wantedProfile, for a merge request; the retry path in
     * onMergeResponse reuses it.
     */
    private final List selectedProfiles = new ArrayList();
    /**
     * Null in delete mode; otherwise built from inputLayout2 and inputLayout1, or taken from the
     * activity when inputLayout2 is disabled.
     */
    private Profile currentProfile;

    /**
     * Checks current username, current password, wanted username and wanted password in that
     * order, and stops at the first blank one with an error on that field. Both profiles are reset
     * to null first, so a failed check never leaves values from an earlier attempt.
     */
    private boolean validateInputs() {
        activity.hideKeyboardForWindow();
        wantedProfile = null;
        currentProfile = null;
        // The current pair is read only when merging, and from the fields only while inputLayout2
        // is editable; a disabled inputLayout2 means the signed-in linked profile is used, and
        // setupViews hides its password field.
        if (!deleteMode) {
            if (binding.inputLayout2.isEnabled()) {
                if (StringUtils.isEmpty(binding.inputLayout2.getEditText().getText().toString().trim())) {
                    binding.inputLayout2.setError(activity.getString(StringIds.usernameRequired));
                    return false;
                }
                // Each accepted value is trimmed, upper-cased with Locale.US so casing does not
                // depend on the device language, and written back into the field, so "  alice "
                // becomes "ALICE"; passwords are treated the same way.
                binding.inputLayout2.getEditText().setText(binding.inputLayout2.getEditText().getText().toString().trim().toUpperCase(Locale.US));

                if (StringUtils.isEmpty(binding.inputLayout1.getEditText().getText().toString().trim())) {
                    binding.inputLayout1.setError(activity.getString(StringIds.passwordRequired));
                    return false;
                }
                binding.inputLayout1.getEditText().setText(binding.inputLayout1.getEditText().getText().toString().trim().toUpperCase(Locale.US));

                // Built from the field text after that rewrite, so it is already normalised.
                currentProfile = new Profile();
                currentProfile.setUsername(binding.inputLayout2.getEditText().getText().toString());
                currentProfile.setPassword(binding.inputLayout1.getEditText().getText().toString());
            } else {
                currentProfile = activity.getProfile();
            }
        }
        if (StringUtils.isEmpty(binding.inputLayout4.getEditText().getText().toString().trim())) {
            binding.inputLayout4.setError(activity.getString(StringIds.usernameRequired));
            return false;
        }
        binding.inputLayout4.getEditText().setText(binding.inputLayout4.getEditText().getText().toString().trim().toUpperCase(Locale.US));

        if (StringUtils.isEmpty(binding.inputLayout3.getEditText().getText().toString().trim())) {
            binding.inputLayout3.setError(activity.getString(StringIds.passwordRequired));
            return false;
        }
        binding.inputLayout3.getEditText().setText(binding.inputLayout3.getEditText().getText().toString().trim().toUpperCase(Locale.US));
        wantedProfile = new Profile();
        wantedProfile.setUsername(binding.inputLayout4.getEditText().getText().toString());
        wantedProfile.setPassword(binding.inputLayout3.getEditText().getText().toString());
        // In merge mode the wanted-username extra follows the checkbox and is overwritten with
        // null when it is unchecked; in delete mode currentProfile is null and this is skipped.
        if (currentProfile != null) {
            if (binding.checkBox.isChecked()) {
                currentProfile.putExtra("wanted-username", wantedProfile.getUsername());
            } else {
                currentProfile.putExtra("wanted-username", null);
            }
        }
        return true;
    }

    /**
     * Both outcomes pass the response to showResponseError. On success the screen is closed; if
     * handling throws, the delete is retried twice at once and is then offered again through the
     * error dialog.
     */
    private void onDeleteResponse(CodeResponse response) {
        try {
            activity.showCancelableProgress(false);
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
            } else {
                activity.showResponseError(response);
                // The wanted username was upper-cased by validateInputs, hence the
                // case-insensitive match against the signed-in username.
                String username = wantedProfile.getUsername();
                // Deleting the signed-in profile also clears the stored login
                if (activity.getProfile() != null && username != null && username.equalsIgnoreCase(activity.getProfile().getUsername())) {
                    ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setProfile(null);
                    ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).setStoredCredentials(null);
                    activity.updateProfile(null);
                }
                activity.onBackPressed();
            }
        } catch (Exception e) {
            // Failures one and two resend deleteProfile at once; the third (count 3 > 2) shows the
            // error dialog, whose confirm button resets the count and sends again.
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(StringIds.confirm, new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).deleteProfile(wantedProfile));
                    }
                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            } else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).deleteProfile(wantedProfile));
            }
        }
    }

    /**
     * On success the server's merged profile takes currentProfile's password and an upper-cased
     * username before it replaces the activity's profile; the response is then shown and the
     * screen closed.
     */
    private void onMergeResponse(ProfileResponse response) {
        try {
            activity.showCancelableProgress(false);
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
            } else {
                Profile profile = response.getProfile();
                profile.setPassword(currentProfile.getPassword());
                profile.setUsername(profile.getUsername().toUpperCase(Locale.US));
                activity.updateProfile(profile);
                activity.showResponseError(response);
                activity.onBackPressed();
            }
        } catch (Exception e) {
            // Same retry scheme as onDeleteResponse, resending mergeProfiles with the same
            // currentProfile and selectedProfiles.
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(StringIds.confirm, new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).mergeProfiles(currentProfile, selectedProfiles));
                    }
                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            } else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).mergeProfiles(currentProfile, selectedProfiles));
            }
        }
    }

    /**
     * A null list selects delete mode with nothing to prefill; otherwise merge mode is used and
     * the names are copied into the ArrayList that Bundle.putStringArrayList requires.
     */
    public static ProfileMergeFragment newInstance(List list) {
        ProfileMergeFragment fragment = new ProfileMergeFragment();
        Bundle args = new Bundle();
        if (list == null) {
            args.putBoolean("isDelete", true);
        } else {
            args.putBoolean("isDelete", false);
            args.putStringArrayList("usernames", new ArrayList(list));
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setupViews() {
        // One dialog serves every submit: each click replaces its message and positive action, and
        // the dialog is shown only if it is not already showing.
        final MessageDialog dialog = new MessageDialog()
                .setIconRes(android.R.drawable.ic_dialog_alert)
                .setSubtitleRes(StringIds.warning)
                .setNegativeButton(StringIds.cancel, null);
        // Hidden unless the linked-profile check at the end applies.
        binding.checkBox.setVisibility(View.GONE);
        if (deleteMode) {
            binding.optionsLayout.setVisibility(View.GONE);
        } else {
            binding.optionsLayout.setVisibility(View.VISIBLE);
        }
        binding.submitButton.setText(deleteMode ? StringIds.delete : StringIds.merge);
        binding.submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                // When not connected, only a toast appears; the fields are not validated or
                // rewritten.
                if (!((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).isConnected()) {
                    ToastUtils.showToast(activity, StringIds.notConnectedError);
                } else if (validateInputs()) {
                    if (deleteMode) {
                        dialog.setMessageText(activity.getString(StringIds.deleteConfirmMessage, wantedProfile.getUsername()));
                        dialog.setPositiveButton(StringIds.confirm, new DebouncedClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).deleteProfile(wantedProfile));
                            }
                        });
                    } else {
                        // Rebuilt on each submit so it holds exactly this submit's current and
                        // wanted profiles, in that order.
                        selectedProfiles.clear();
                        selectedProfiles.add(currentProfile);
                        selectedProfiles.add(wantedProfile);
                        // The wanted-username line appears only when the checkbox is checked and
                        // uses the extra that validateInputs just set; otherwise that slot of the
                        // message gets an empty string.
                        String extraString = binding.checkBox.isChecked() ? activity.getString(StringIds.wantedUsernameMessage, currentProfile.getExtra(String.class, "wanted-username")) : "";
                        String message = activity.getString(StringIds.mergeConfirmMessage, wantedProfile.getUsername(), currentProfile.getUsername(), extraString);
                        dialog.setMessageText(message);
                        dialog.setPositiveButton(StringIds.confirm, new DebouncedClickListener() {
                            @Override
                            public void onSafeClick(View view) {
                                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).mergeProfiles(currentProfile, selectedProfiles));
                            }
                        });
                    }
                    if (!dialog.isShowing()) {
                        dialog.showDialog(activity.getSupportFragmentManager());
                    }
                }
            }
        });
        // Errors set by validateInputs are cleared as soon as the user edits the field.
        ViewUtils.clearErrorOnInput(binding.inputLayout2);
        ViewUtils.clearErrorOnInput(binding.inputLayout1);
        ViewUtils.clearErrorOnInput(binding.inputLayout4);
        ViewUtils.clearErrorOnInput(binding.inputLayout3);
        // Index 0 fills inputLayout2 and each later index overwrites inputLayout4, so for ["A",
        // "B", "C"] inputLayout2 shows A and inputLayout4 shows C.
        if (usernames != null) {
            int i = 0;
            while (i < usernames.size()) {
                if (i == 0) {
                    binding.inputLayout2.getEditText().setText((CharSequence) usernames.get(i));
                } else {
                    binding.inputLayout4.getEditText().setText((CharSequence) usernames.get(i));
                }
                i++;
            }
        }
        // Defaults are restored before the check below, which may lock the field again.
        binding.inputLayout2.getEditText().setHint(StringIds.usernameHint);
        binding.inputLayout2.setEnabled(true);
        binding.inputLayout1.setVisibility(View.VISIBLE);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A profile linked to the signed-in Firebase user is fixed; list its linked providers in the hint
        if (activity.getProfile() != null && user != null && StringUtils.areEqual(user.getUid(), activity.getProfile().getFirebaseUid()) && binding.inputLayout2.getEditText().getText().toString().equalsIgnoreCase(activity.getProfile().getUsername())) {
            // The check needs the activity profile to carry the Firebase user's uid and the
            // prefilled name to match its username, ignoring case. Provider IDs other than the
            // user's own are joined with ", " and the trailing separator is cut, so two providers
            // P and Q give "(P, Q)"; with none, the hint ends in "()".
            StringBuilder providers = new StringBuilder();
            for (UserInfo userInfo : user.getProviderData()) {
                if (!user.getProviderId().equals(userInfo.getProviderId())) {
                    providers.append(userInfo.getProviderId());
                    providers.append(", ");
                }
            }
            if (providers.length() > 0) {
                providers.setLength(providers.length() - 2);
            }
            binding.inputLayout2.getEditText().setHint(activity.getString(StringIds.usernameHint) + " (" + providers.toString() + ")");
            // With inputLayout2 disabled, validateInputs uses the activity's profile, so the
            // hidden password field is never read.
            binding.inputLayout2.setEnabled(false);
            binding.inputLayout1.setVisibility(View.GONE);
            binding.checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleEvent(String event, Serializable response, boolean threaded) {
        // PROFILE_MERGE and PROFILE_DELETE are consumed, and each payload is cast to the response
        // type its handler expects; other events go to the base class.
        if (!event.equals("PROFILE_MERGE")) {
            if (!event.equals("PROFILE_DELETE")) {
                return super.handleEvent(event, response, threaded);
            }
            onDeleteResponse((CodeResponse) response);
        } else {
            onMergeResponse((ProfileResponse) response);
        }
        return true;
    }

    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        activity.getSupportActionBar().setSubtitle(deleteMode ? StringIds.delete : StringIds.merge);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getBoolean yields false when the key is absent, and usernames is null in delete mode
            // because newInstance stores no list then.
            deleteMode = getArguments().getBoolean("isDelete");
            usernames = getArguments().getStringArrayList("usernames");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FormScrollBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void attachProviders() {
        resetActionBar();
        // setupViews depends on deleteMode and usernames, which onCreate has already read.
        setupViews();
    }
}

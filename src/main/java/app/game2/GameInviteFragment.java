/*
 * Lets the user choose friends to invite to a game and sends the invitation for the player passed
 * to newInstance. setupList builds a sorted list, without duplicates, of starred profiles and
 * recent players, and the invite button is enabled only while something is selected. Pressing it
 * stores the selected usernames on the player's profile and calls inviteFriends. The answer
 * arrives through handleEvent as a GAME_INVITE_FRIENDS event. On success the player, with its
 * session's waiting list set, is returned under request code 122; on failure the call is repeated
 * using the activity's shared retry count.
 */
package app.game2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Utente;
import com.zallalio.utils.connection.beans.CodeResponse;
import com.zallalio.utils.connection.beans.Profile;
import com.zallalio.utils.connection.beans.enums.Codes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.activities.BaseActivity;
import app.adapters.ProfileAdapter;
import app.core.DebouncedClickListener;
import app.core.StringUtils;
import app.core.ToastUtils;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.binding.ButtonListBinding;
import config.GameConfig;
import service.game.GameService;

public class GameInviteFragment extends DrawerBaseFragment {
    private ButtonListBinding binding;
    /**
     * Backing list of inviteAdapter, filled in place so the adapter sees the changes after
     * notifyDataSetChanged.
     */
    private final List candidateProfiles = new ArrayList();
    /**
     * Read from the arguments in onCreate; sendInvites adds the invite list to it and
     * onInviteResponse returns it to the activity.
     */
    private Utente player;
    private ProfileAdapter inviteAdapter;
    // Orders by username, falling back to the "name" extra, ignoring case
    private static final Comparator<Profile> profileComparator = new Comparator<Profile>() {
        @Override
        public int compare(Profile profile1, Profile profile2) {
            String name1;
            if (!StringUtils.isEmpty(profile1.getUsername())) {
                name1 = profile1.getUsername();
            } else if (!StringUtils.isEmpty(profile1.getExtra(String.class, "name"))) {
                name1 = profile1.getExtra(String.class, "name");
            } else {
                name1 = null;
            }
            // Null becomes an empty string so compareToIgnoreCase never gets null; profiles
            // without a username or name therefore sort first, and "bob" sorts after "Alice"
            // because case is ignored.
            if (name1 == null) {
                name1 = "";
            }
            String name2 = null;
            if (!StringUtils.isEmpty(profile2.getUsername())) {
                name2 = profile2.getUsername();
            } else if (!StringUtils.isEmpty(profile2.getExtra(String.class, "name"))) {
                name2 = profile2.getExtra(String.class, "name");
            }
            return name1.compareToIgnoreCase(name2 != null ? name2 : "");
        }
    };

    /**
     * A non-success code shows the server's error. Success copies the response parameters into the
     * session's waiting list and returns the player with request code 122 and result -1.
     */
    private void onInviteResponse(CodeResponse response) {
        try {
            activity.showCancelableProgress(false);
            if (response.getCode() != Codes.SUCCESS) {
                activity.showResponseError(response);
            } else {
                Intent retVal = new Intent();
                player.getSessione().setWaitingList(response.getParameters());
                retVal.putExtra("utenteForPlay", player);
                activity.setRetryCount(0);
                activity.dispatchActivityResult(122, -1, retVal);
            }
        } catch (Exception e) {
            // Any exception counts as a failed attempt. With the count at 0 after sendInvites,
            // failures one and two resend at once, and the third (count 3 > 2) opens the error
            // dialog, whose confirm button resets the count and sends again.
            activity.setRetryCount(activity.getRetryCount() + 1);
            if (activity.getRetryCount() > 2) {
                activity.showCancelableProgress(false);
                activity.getErrorDialog().setPositiveButton(StringIds.confirm, new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        activity.setRetryCount(0);
                        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).inviteFriends(player));
                    }
                });
                activity.getErrorDialog().showDialog(activity.getSupportFragmentManager());
            } else {
                activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).inviteFriends(player));
            }
        }
    }

    /**
     * Only usernames are sent: they go into the "invites" extra of the player's own profile, and
     * the whole player is passed to inviteFriends.
     */
    private void sendInvites(List list) {
        List inviteNames = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            inviteNames.add(((Profile) it.next()).getUsername());
        }
        player.getProfile().putExtra("invites", inviteNames);
        // Resetting the count starts a fresh retry sequence for this send.
        activity.setRetryCount(0);
        activity.showCancelableProgress(((GameService) ((CustomApplication) getApp()).getAppComponent().getGameService()).inviteFriends(player));
    }

    /**
     * The player is stored as a Serializable argument so onCreate can read it back, including
     * after the fragment is recreated.
     */
    public static GameInviteFragment newInstance(Utente player) {
        GameInviteFragment fragment = new GameInviteFragment();
        Bundle args = new Bundle();
        args.putSerializable("utenteForPlay", player);
        fragment.setArguments(args);
        return fragment;
    }

    public void setupList() {
        // The button starts disabled, and the selection listener below re-enables it whenever the
        // adapter reports a selection.
        binding.button.setEnabled(false);
        // Clearing first keeps a second call from duplicating rows.
        candidateProfiles.clear();
        inviteAdapter = new ProfileAdapter((BaseActivity) activity, candidateProfiles);
        inviteAdapter.setListener(new ProfileAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                binding.button.setEnabled(inviteAdapter.hasSelection());
            }
        });
        binding.list.setAdapter(inviteAdapter);
        List allSpecials = ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getStarredProfiles();
        candidateProfiles.addAll(allSpecials);
        // A recent player is added only if List.contains, and therefore Profile.equals, does not
        // find it among the starred profiles already added.
        for (Profile profile : ((GameConfig) ((CustomApplication) getApp()).getAppComponent().getGameConfig()).getRecentPlayers()) {
            if (!candidateProfiles.contains(profile)) {
                candidateProfiles.add(profile);
            }
        }
        // Sorting after the merge mixes starred and recent profiles into one order by name.
        Collections.sort(candidateProfiles, profileComparator);
        inviteAdapter.notifyDataSetChanged();

        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (view.getId() == ViewIds.inviteButton) {
                    List selected = inviteAdapter.getSelectedProfiles();
                    // An empty selection shows a toast instead of sending anything.
                    if (selected.isEmpty()) {
                        ToastUtils.showToast(activity, StringIds.noFriendsSelected);
                    } else {
                        sendInvites(selected);
                    }
                }
            }
        };
        binding.button.setOnClickListener(clickListener);
    }

    @Override
    public boolean handleEvent(String event, Serializable response, boolean anything) {
        // Only GAME_INVITE_FRIENDS is consumed here; a payload for that event that is not a
        // CodeResponse is dropped but still reported as handled.
        if (!"GAME_INVITE_FRIENDS".equals(event)) {
            return super.handleEvent(event, response, anything);
        }
        if (response instanceof CodeResponse) {
            onInviteResponse((CodeResponse) response);
        }
        return true;
    }

    @Override
    protected void resetActionBar() {
        super.resetActionBar();
        activity.getSupportActionBar().setSubtitle(StringIds.inviteFriends);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.updateToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, player stays null.
        if (getArguments() != null) {
            player = (Utente) getArguments().getSerializable("utenteForPlay");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ButtonListBinding.inflate(inflater, container, false);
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
        setupList();
    }
}

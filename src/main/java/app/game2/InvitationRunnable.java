/*
 * Runs on the main thread after the poll thread posts it, and shows that thread's shared dialog
 * for one invitation. The adapter is emptied and given only the inviting user's profile. The
 * positive button is wired to PlayInvitationClick and the secondary one to AcceptInvitationClick,
 * both holding this runnable. Exceptions are swallowed.
 */
package app.game2;

import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Utente;

import app.game.PlayerSlot;
import app.resources.AppResources;

class InvitationRunnable implements Runnable {

	final GameLobbyFragment.SessionPollThread thread;
	final Utente utente;

	InvitationRunnable(GameLobbyFragment.SessionPollThread thread, Utente utente) {
		this.thread = thread;
		this.utente = utente;
	}

	@Override
	public void run() {
		try {
			PlayerSlot player = new PlayerSlot();
			player.setProfile(utente.getProfile());
			thread.profileAdapter.clear();
			thread.profileAdapter.add(player);
			thread.profileAdapter.notifyDataSetChanged();
			thread.sessionDialog.setPositiveButton(AppResources.o0, new PlayInvitationClick(this))
					.setSecondaryButton(AppResources.z, new AcceptInvitationClick(this));
			thread.sessionDialog.showDialog((thread.fragment.activity).getSupportFragmentManager());
		}
		catch (Exception exc) {
			//Ignored
		}
	}

}

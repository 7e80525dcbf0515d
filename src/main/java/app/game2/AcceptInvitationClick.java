/*
 * Handles the invitation dialog's secondary button: a click sends rejectInvitation to the game
 * service with the current profile and the inviting user held by the InvitationRunnable, reached
 * through its poll thread's fragment.
 */
package app.game2;

import android.view.View;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;

import app.core.DebouncedClickListener;
import service.game.GameService;

class AcceptInvitationClick extends DebouncedClickListener {

	final InvitationRunnable thread;

	AcceptInvitationClick(InvitationRunnable thread) {
		this.thread = thread;
	}

	@Override
	public void onSafeClick(View view) {
		((GameService) ((CustomApplication) thread.thread.fragment.getApp()).getAppComponent().getGameService()).rejectInvitation(thread.thread.fragment.activity.getProfile(), thread.utente);
	}

}

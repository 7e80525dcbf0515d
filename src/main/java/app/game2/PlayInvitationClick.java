/*
 * Positive button of the invitation dialog; it joins the invited session. The invitation's session
 * id goes into the lobby's sessionId, and buildUtente builds a private remote user and sets the
 * service type. That user's session is then replaced by the invitation's own session, retries are
 * reset and play is sent. Its GAME_PLAY reply returns through the lobby's handleEvent.
 */
package app.game2;

import android.view.View;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.utils.connection.beans.enums.Type;

import app.core.DebouncedClickListener;
import service.game.GameService;

class PlayInvitationClick extends DebouncedClickListener {

	final InvitationRunnable runnable;

	PlayInvitationClick(InvitationRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onSafeClick(View view) {
		runnable.thread.fragment.sessionId = runnable.utente.getSessione().getIdSessione();
		(runnable.thread.fragment.activity).setCurrentUtente(runnable.thread.fragment.buildUtente(Type.REMOTE, true));
		(runnable.thread.fragment.activity).getCurrentUtente().setSessione(runnable.utente.getSessione());
		(runnable.thread.fragment.activity).setRetryCount(0);
		(runnable.thread.fragment.activity).showCancelableProgress(((GameService) ((CustomApplication)runnable.thread.fragment.getApp()).getAppComponent().getGameService()).play((runnable.thread.fragment.activity).getCurrentUtente()));
	}

}

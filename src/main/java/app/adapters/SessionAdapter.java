/*
 * Backs a list of game sessions shown as PlayerSetupBinding rows. Index 0 holds a local entry that
 * is active and starts out ready; entries built from Sessione objects follow it. updateSessions
 * merges new data into the list, drops inactive entries whose id is no longer supplied, and calls
 * refresh. refresh locates the ready entry and passes it to selectPosition, which makes one entry
 * the only ready one, stores its index and tells the SelectionListener. A row is visible only when
 * its session's private flag equals the expanded flag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.zallalio.risik.activities.GenericActivity;
import com.zallalio.risik.connection.beans.Sessione;
import com.zallalio.utils.spinnerwheel.AbstractWheel;
import com.zallalio.utils.spinnerwheel.OnWheelChangedListener;

import app.core.DebouncedClickListener;
import app.core.ViewHolderBase;
import app.dialog2.MessageDialog;
import app.game.SessionState;
import app.game2.GameFragment;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.ids.ViewIds;
import app.ui.binding.PlayerSetupBinding;
import wheel.ChoiceWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SessionAdapter extends BaseAdapter {

	public static class SessionHolder extends ViewHolderBase {
		/**
		 * Created once for each inflated row and bound to that row's wheelView. Its getValue and
		 * indexOf convert between wheel positions and levels.
		 */
		public ChoiceWheelAdapter wheel;
	}

	private final GenericActivity activity;
	private final SelectionListener listener;
	private final List<SessionState> sessions;
	private final LayoutInflater inflater;
	/**
	 * One dialog is reused for every info request, and its message is replaced before each
	 * showing.
	 */
	private final MessageDialog dialog;

	/**
	 * Index of the ready entry, set by selectPosition and overwritten by refresh, which can set it
	 * to -1 when no entry is ready.
	 */
	private int selectedIndex;
	/**
	 * Decides which rows are visible: true keeps only private sessions, false keeps the rest,
	 * including the local entry.
	 */
	private boolean expanded;

	public SessionAdapter(GenericActivity activity, SelectionListener listener) {
		this.activity = activity;
		// Each single call is synchronized by the wrapper. Multi-step sequences below still lock
		// on the list explicitly, because the wrapper does not cover them.
		this.sessions = java.util.Collections.synchronizedList(new ArrayList<SessionState>());
		this.listener = listener;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sessions.clear();
		// The local entry is marked active and ready and is never given a token here, so it is the
		// initial selection.
		final SessionState loginObj = new SessionState();
		loginObj.setActive(true);
		loginObj.setReady(true);
		sessions.add(loginObj);

		dialog = new MessageDialog().setPositiveButton(StringIds.buttonOk, null);
	}

	public void updateSessions(List<Sessione> sessions) {
		// A null argument changes nothing and does not even trigger a refresh.
		if (sessions != null) {
			synchronized (this.sessions) {

				// Verifica se esiste graficamente gia' la tabellina, altrimenti
				// la crea
				boolean changed = false;
				// Each incoming session is looked up with a probe holding only its id, so indexOf
				// depends on SessionState.equals matching that probe with an existing entry.
				for (Sessione ns : sessions) {
					SessionState state = new SessionState();
					state.setToken(ns.getIdSessione());

					boolean create = false;
					boolean update = false;

					// Cerca se esiste
					int index = this.sessions.indexOf(state);
					// New ids are appended at the end in input order.
					if (index == -1) {
						create = true;
						this.sessions.add(state);
					} else {
						state = this.sessions.get(index);
						// An existing entry counts as updated only when sameAs reports a
						// difference from its stored session.
						if (!ns.sameAs(state.getSession())) {
							update = true;
						}
					}

					// dopo la prima modifica aggiorna anche tutte le successive
					if (changed || create || update) {
						// Once one entry has changed, every later entry is rewritten too. For
						// example, a new third session also rewrites the fourth and fifth.
						changed = true;
						// The label is the map name plus the id, upper-cased with Locale.US so the
						// case mapping does not depend on the device language.
						state.setLogin((GameFragment.getMapName(activity, ns.getMappa()) + " - " + ns.getIdSessione())
								.toUpperCase(Locale.US));
						state.setSession(ns);
					}
				}

				// Rimuove quelle non piu' presenti
				for (int i = 0; i < this.sessions.size(); i++) {
					// Only inactive entries can be dropped, so the local entry stays. Any other
					// entry survives only if its token equals an incoming id.
					if (!this.sessions.get(i).isActive()) {
						boolean found = false;
						for (Sessione ns : sessions) {
							if (ns.getIdSessione().equals(this.sessions.get(i).getToken())) {
								found = true;
								break;
							}
						}
						if (!found) {
							this.sessions.remove(i);
							// Stepping back keeps the element that shifted into index i from being
							// skipped.
							i--;
							changed = true;
						}
					}
				}

				// Runs even when nothing changed. The flag only decides whether the list is
				// redrawn when the selection stays put.
				refresh(changed);
			}
		}
	}

	@Override
	public SessionState getItem(int position) {
		return sessions.get(position);
	}

	public SessionState getSelected() {
		SessionState objSelected = null;
		synchronized (sessions) {
			try {
				// An out-of-range selectedIndex such as -1 throws here, leaving objSelected null,
				// which leads into the fallback below.
				objSelected = getItem(selectedIndex);
			} catch (Exception e) {
				// Lo ignora
			}
			// A missing or non-ready selection falls back to entry 0, and the selection is then
			// read again through this same method.
			if (objSelected == null || !objSelected.isReady()) {
				selectPosition(0, false);
				objSelected = getSelected();
			}
			return objSelected;
		}
	}

	@Override
	public int getCount() {
		return sessions.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View theView, android.view.ViewGroup arg2) {
		final SessionHolder holder;
		final View view;
		if (theView == null) {
			holder = new SessionHolder();
			PlayerSetupBinding binding=PlayerSetupBinding.inflate(inflater, arg2, false);
			holder.binding=binding;
			view=binding.getRoot();
			view.setTag(holder);

			holder.wheel = new ChoiceWheelAdapter(activity, 2, 6);
			holder.wheel.setItemResource(LayoutIds.wheelItem);
			holder.wheel.setItemTextResource(ViewIds.wheelText);
			((PlayerSetupBinding)holder.binding).wheelView.setViewAdapter(holder.wheel);

			// Tapping any of the three texts selects the entry the row currently shows, without
			// forcing a redraw.
			android.view.View.OnClickListener selectListener = new DebouncedClickListener() {
				@Override
				public void onSafeClick(View v) {
					selectAndRefresh(SessionAdapter.this, holder.viewType, false);
				}
			};
			((PlayerSetupBinding)holder.binding).labelText.setOnClickListener(selectListener);
			((PlayerSetupBinding)holder.binding).nameText.setOnClickListener(selectListener);
			((PlayerSetupBinding)holder.binding).valueText.setOnClickListener(selectListener);

			((PlayerSetupBinding)holder.binding).wheelView.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
					// The wheel always edits entry 0, the local entry, and then selects it.
					final SessionState item = SessionAdapter.this.getItem(0);
					if (item != null) {
						item.setLevel(holder.wheel.getValue(newValue));
						selectAndRefresh(SessionAdapter.this, 0, false);
					}
				}
			});
			((PlayerSetupBinding)holder.binding).selectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					final SessionState item = getItem(holder.viewType);
					// Fires only when an entry that is not yet ready gets checked. The setChecked
					// call during binding checks only ready entries, so binding never triggers a
					// selection.
					if (item != null && isChecked && !item.isReady()) {
						selectAndRefresh(SessionAdapter.this, holder.viewType, false);
					}
				}
			});


			((PlayerSetupBinding)holder.binding).avatarImage.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSafeClick(View v) {					final SessionState item = getItem(holder.viewType);
					// Details are shown only for entries that carry session data and are not the
					// active entry.
					if (item != null && !item.isActive() && item.getSession() != null) {
						final StringBuilder sb = new StringBuilder();
						sb.append("ID: ").append(item.getSession().getIdSessione()).append("\n");
						if (item.getSession().getProprietario() != null) {
							sb.append(activity.getString(StringIds.ownerName, item.getSession().getProprietario())).append(
									"\n");
						}
						sb.append(activity.getString(StringIds.mapLabel)).append(": ")
								.append(GameFragment.getMapName(activityOf(SessionAdapter.this), item.getSession().getMappa())).append("\n");
						sb.append(activity.getString(StringIds.humanPlayersLabel)).append(": ")
								.append(item.getSession().getMinHumanNumber()).append("\n");
						sb.append(activity.getString(StringIds.computerPlayersLabel)).append(": ")
								.append(item.getSession().getComputerNumber()).append("\n");
						sb.append(activity.getString(StringIds.tournamentLabel))
								.append(": ").append(activityOf(SessionAdapter.this).getString((item.getSession().isTorneo() ? StringIds.yes : StringIds.no))).append("\n");
						sb.append(activity.getString(StringIds.attackModeLabel)).append(": ").append(
								activityOf(SessionAdapter.this).getString((item.getSession().isAttaccoOndata() ? StringIds.attackWave : StringIds.attackSingle)))
								.append("\n");
						sb.append(activity.getString(StringIds.reinforcementsLabel)).append(": ").append(
								activityOf(SessionAdapter.this).getString((item.getSession().isRinforzi() ? StringIds.reinforcementsOn : StringIds.reinforcementsOff)))
								.append("\n");
						sb.append(activity.getString(StringIds.tanksLimitLabel)).append(": ").append(
								activityOf(SessionAdapter.this).getString((item.getSession().isTanksLimited() ? StringIds.yes
										: StringIds.no))).append("\n");
						sb.append(activity.getString(StringIds.cardsLimitLabel)).append(": ").append(
								activityOf(SessionAdapter.this).getString((item.getSession().isCardsLimited() ? StringIds.yes
										: StringIds.no))).append("\n");
						sb.append(activity.getString(StringIds.showCardsLabel)).append(": ").append(
								activityOf(SessionAdapter.this).getString((item.getSession().isShowNumberOfCards() ? StringIds.yes
										: StringIds.no))).append("\n");

						// While the dialog is open, further taps neither replace the message nor
						// show the dialog again.
						if (!dialogOf(SessionAdapter.this).isShowing()) {
							dialogOf(SessionAdapter.this).setMessageText(sb.toString());
							dialogOf(SessionAdapter.this).showDialog(activityOf(SessionAdapter.this).getSupportFragmentManager());
						}
					}
				}
			});

		} else {
			holder = (SessionHolder) theView.getTag();
			view = theView;
		}
		// Stored before binding so every handler above resolves the item this row now shows.
		holder.viewType = position;

		final SessionState currentItem = getItem(position);
		boolean isPrivateSession = false;
		if (currentItem != null) {
			((PlayerSetupBinding)holder.binding).selectRadio.setChecked(currentItem.isReady());
			// The active entry shows the wheel set to its level. Other entries show the login
			// label, the owner and the info button.
			if (currentItem.isActive()) {
				((PlayerSetupBinding)holder.binding).labelText.setVisibility(View.GONE);
				((PlayerSetupBinding)holder.binding).nameText.setVisibility(View.GONE);
				((PlayerSetupBinding)holder.binding).avatarImage.setVisibility(View.GONE);
				((PlayerSetupBinding)holder.binding).valueText.setVisibility(View.VISIBLE);
				((PlayerSetupBinding)holder.binding).wheelView.setVisibility(View.VISIBLE);
				((PlayerSetupBinding)holder.binding).playersView.setUsedColors(null);

				((PlayerSetupBinding)holder.binding).wheelView.setCurrentItem(holder.wheel.indexOf(currentItem.getLevel()));
			} else {
				((PlayerSetupBinding)holder.binding).valueText.setVisibility(View.GONE);
				((PlayerSetupBinding)holder.binding).wheelView.setVisibility(View.GONE);
				((PlayerSetupBinding)holder.binding).labelText.setVisibility(View.VISIBLE);
				((PlayerSetupBinding)holder.binding).nameText.setVisibility(View.VISIBLE);
				((PlayerSetupBinding)holder.binding).avatarImage.setVisibility(View.VISIBLE);
				((PlayerSetupBinding)holder.binding).playersView.setUsedColors(null);

				((PlayerSetupBinding)holder.binding).labelText.setText(currentItem.getLogin());
				if (currentItem.getSession() != null && currentItem.getSession().getProprietario() != null) {
					((PlayerSetupBinding)holder.binding).nameText.setText(activity.getString(StringIds.ownerName,
							currentItem.getSession().getProprietario()));
				} else {
					((PlayerSetupBinding)holder.binding).nameText.setText("");
				}

				// Only entries with session data can set the private flag, so the active entry and
				// entries without data count as not private.
				if (currentItem.getSession() != null) {
					isPrivateSession = currentItem.getSession().isPrivata();
					((PlayerSetupBinding)holder.binding).playersView.setUsedColors(currentItem.getSession().getUsedColors());
					// Unavailable sessions hide the info button.
					if (!currentItem.getSession().isDisponibile()) {
						((PlayerSetupBinding)holder.binding).avatarImage.setVisibility(View.GONE);
					}
				}
			}
		}

		// Rows are hidden rather than removed, so getCount still includes them. With expanded
		// true, the local entry is hidden.
		if (isPrivateSession == this.expanded) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Redraws, relocates the selection and then reports it. If no entry is ready, getSelected
	 * falls back to entry 0.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		refresh(true);
		if (listener != null) {
			listener.onSelected(getSelected());
		}
	}

	/**
	 * Does nothing except an optional redraw when the position is already selected. Otherwise,
	 * under the lock, it clears every ready flag, marks the new entry, notifies the listener and
	 * stores the index.
	 */
	private void selectPosition(int position, boolean forceNotify) {
		boolean changed = false;
		if (position != selectedIndex) {
			synchronized (sessions) {
				// deseleziona quelli precedentemente selezionati
				for (SessionState item : sessions) {
					if (item.isReady()) {
						item.setReady(false);
					}
				}

				// seleziona quello corrente
				final SessionState item = getItem(position);
				item.setReady(true);

				if (listener != null) {
					listener.onSelected(item);
				}
				changed = true;
				selectedIndex = position;
			}
		}
		if (changed || forceNotify) {
			notifyDataSetChanged();
		}
	}

	public void refresh(boolean forceUpdate) {
		// Follows the ready entry to its current position. If no entry is ready, or the selection
		// is past the end, entry 0 is selected: with 5 selected and 4 entries, entry 0 is selected.
		synchronized (sessions) {
			int readyIndex = -1;
			for (int i = 0; i < sessions.size(); i++) {
				if (sessions.get(i).isReady()) {
					readyIndex = i;
					break;
				}
			}
			// Because selectedIndex now equals the ready index, the call below changes the
			// selection only when no entry is ready, and otherwise redraws only if forceUpdate is
			// true.
			selectedIndex = readyIndex;
		}
		if (selectedIndex < 0 || selectedIndex > getCount() - 1) {
			selectPosition(0, forceUpdate);
		} else {
			selectPosition(selectedIndex, forceUpdate);
		}
	}

	/**
	 * Receives the newly selected entry from selectPosition and the current selection from
	 * setExpanded.
	 */
	public static interface SelectionListener {
		public void onSelected(SessionState sessione);
	}

	/**
	 * Static helpers through which the anonymous handlers reach the adapter's dialog, activity and
	 * selection.
	 */
	private static MessageDialog dialogOf(SessionAdapter paramAdapter) {
		return paramAdapter.dialog;
	}

	private static GenericActivity activityOf(SessionAdapter paramAdapter) {
		return paramAdapter.activity;
	}

	private static void selectAndRefresh(SessionAdapter paramAdapter, int paramInt, boolean forceUpdate) {
		paramAdapter.selectPosition(paramInt, forceUpdate);
	}
}

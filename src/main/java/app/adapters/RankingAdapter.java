/*
 * Renders PlayerSlot entries as ranking rows built from ProfileBinding, taking each player's stats
 * from profile extras: position, played, won, score and idAvatar. The constructor reads the
 * starred list, the hidden list and the current profile once from the game config. The star button
 * (coverImage) and the hide button (badgeImage) change those lists, write them back to the config
 * and then call the optional OnChangeListener. Click handlers are attached once when a row is
 * inflated, and they find their item through the position stored in the row's holder at each bind.
 * The DisplayMode fixed at construction then decides which fields stay visible.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zallalio.risik.CustomApplication;
import com.zallalio.utils.connection.beans.Profile;

import app.activities.BaseActivity;
import config.GameConfig;
import app.core.DebouncedClickListener;
import app.core.ViewHolderBase;
import app.game.PlayerSlot;
import app.ids.ColorIds;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.images.ImageLoader;
import app.ui.binding.ProfileBinding;

import java.text.DecimalFormat;
import java.util.List;

public class RankingAdapter extends ArrayAdapter<PlayerSlot> {
	/**
	 * Called after a star or hide toggle has changed its list and saved it to the config. Plain
	 * rebinding never calls it.
	 */
	public interface OnChangeListener {
		public void onChanged();
	}

	/**
	 * POSITION and SCORE keep the position text and hide the stats and toggles, and SCORE also
	 * enlarges the score. PROFILE hides the position. POSITION_PROFILE shows every text and
	 * colours the first three rows when the position comes from list order.
	 */
	public static enum DisplayMode {
		POSITION, SCORE, PROFILE, POSITION_PROFILE
	};

	/**
	 * The inherited viewType field holds the list position last bound to the row, not a layout
	 * type.
	 */
	public static class ViewHolder extends ViewHolderBase {}

	private final BaseActivity context;
	private final List<PlayerSlot> items;
	private final LayoutInflater inflater;
	/**
	 * Read from the config once in the constructor. Toggles change this list in place and then
	 * pass it to setStarredProfiles, so rows bound afterwards see the new contents.
	 */
	private final List starredProfiles;
	private final List hiddenProfiles;
	private final DisplayMode mode;
	/**
	 * May be null. Star and hide toggles appear only on rows whose profile differs from this one,
	 * and never when it is null.
	 */
	private final Profile currentProfile;
	private OnChangeListener listener;
	/**
	 * Two fixed decimals, for example 37.5 becomes 37.50, using the default locale's decimal
	 * separator. It is static, so every instance shares it.
	 */
	private final static DecimalFormat percentFormat = new DecimalFormat("0.00");

	public RankingAdapter(BaseActivity context, List<PlayerSlot> items, DisplayMode mode) {
		super(context, LayoutIds.rankingItem, items);

		this.context = context;
		this.items = items;
		this.mode = mode;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		starredProfiles = ((GameConfig) ((CustomApplication) context.getApp()).getServices().getConfig()).getStarredProfiles();
		hiddenProfiles = ((GameConfig) ((CustomApplication) context.getApp()).getServices().getConfig()).getHiddenProfiles();
		// Captured as a reference at construction. Rows compare against this same reference until
		// a new adapter is built.
		currentProfile = ((GameConfig) ((CustomApplication) context.getApp()).getServices().getConfig()).getProfile();
	}

	@Override
	public int getCount() {
		// Reads the list passed to the constructor, so entries added to it appear after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public PlayerSlot getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than identity.
		return position;
	}

	public void setListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View theView, android.view.ViewGroup arg2) {
		final ViewHolder holder;
		final View view;
		// Handlers are attached only when a row is inflated. A recycled row keeps the handlers
		// from its first inflation.
		if (theView == null) {
			holder = new ViewHolder();
			ProfileBinding binding=ProfileBinding.inflate(inflater, arg2, false);
			holder.binding=binding;
			view=binding.getRoot();
			view.setTag(holder);
			((ProfileBinding)holder.binding).coverImage.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSafeClick(View v) {
					// holder.viewType is the position last bound to this row, so the click acts on
					// the item the row shows now, not on the one it showed at inflation.
					final PlayerSlot slot = getItem(holder.viewType);
					// contains and remove rely on Profile.equals. A profile is added only when
					// absent, so repeated clicks alternate between starred and unstarred.
					if (starredProfiles.contains(slot.getProfile())) {
						starredProfiles.remove(slot.getProfile());
						((ImageView) v).setImageResource(DrawableIds.starEmpty);
					} else {
						starredProfiles.add(slot.getProfile());
						((ImageView) v).setImageResource(DrawableIds.starFull);
					}
					((GameConfig) ((CustomApplication) context.getApp()).getServices().getConfig()).setStarredProfiles(starredProfiles);
					// The list has already been saved to the config when the listener runs, so the
					// listener can read the new state.
					if (listener != null) {
						listener.onChanged();
					}
				}
			});
			((ProfileBinding)holder.binding).badgeImage.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onSafeClick(View v) {
					// Same toggle pattern as the star button, applied to the hidden list with the
					// hideOn and hideOff icons.
					final PlayerSlot slot = getItem(holder.viewType);
					if (hiddenProfiles.contains(slot.getProfile())) {
						hiddenProfiles.remove(slot.getProfile());
						((ImageView) v).setImageResource(DrawableIds.hideOff);
					} else {
						hiddenProfiles.add(slot.getProfile());
						((ImageView) v).setImageResource(DrawableIds.hideOn);
					}
					((GameConfig) ((CustomApplication) context.getApp()).getServices().getConfig()).setHiddenProfiles(hiddenProfiles);
					if (listener != null) {
						listener.onChanged();
					}
				}
			});
		} else {
			holder = (ViewHolder) theView.getTag();
			view = theView;
		}
		// Set on every bind, including recycled rows, so the handlers above always read the
		// current position.
		holder.viewType = position;

		final PlayerSlot currentItem = getItem(position);
		// A null item leaves a recycled row showing whatever it displayed before.
		if (currentItem != null) {

			// Slots without a colour hide the icon. Otherwise the asset name comes from the enum
			// constant's name, so a constant named BLUE loads tank_BLUE.png.
			if (currentItem.getColor() == null) {
				((ProfileBinding)holder.binding).iconImage.setVisibility(View.GONE);
			} else {
				((ProfileBinding)holder.binding).iconImage.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).iconImage.setImageBitmap(((ImageLoader) ((CustomApplication) context.getApp())
						.getServices().getImageLoader()).decodeAsset("tank_" + currentItem.getColor().name() + ".png"));
			}

			// Rows without a profile get only the icon update and the mode visibility below, and
			// their texts stay as last bound.
			if (currentItem.getProfile() != null) {
				// A ready slot gets the highlight background, a fixed ready avatar and label,
				// cleared stat texts and no toggles.
				if (currentItem.isReady()) {
					view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowHighlight));
					((ProfileBinding)holder.binding).avatarImage.setImageResource(DrawableIds.avatarReady);
					((ProfileBinding)holder.binding).bioText.setText(currentItem.getProfile().getUsername());
					((ProfileBinding)holder.binding).emailText.setText("");
					((ProfileBinding)holder.binding).nameText.setText("");
					((ProfileBinding)holder.binding).dateText.setText(StringIds.readyLabel);
					((ProfileBinding)holder.binding).phoneText.setText("");
					((ProfileBinding)holder.binding).coverImage.setVisibility(View.GONE);
					((ProfileBinding)holder.binding).badgeImage.setVisibility(View.GONE);
				} else {
					// The background is reset to normal first because POSITION_PROFILE may replace
					// it below.
					view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowNormal));
					((ImageLoader) ((CustomApplication) context.getApp()).getServices().getImageLoader())
							.loadAvatar(currentItem.getProfile().getExtra(Integer.class, "idAvatar"), ((ProfileBinding)holder.binding).avatarImage);
					((ProfileBinding)holder.binding).bioText.setText(currentItem.getProfile().getUsername());
					// A stored position above zero is shown unchanged. Otherwise the label follows
					// list order, so index 0 shows 1°.
					final Integer rankPos = currentItem.getProfile().getExtra(Integer.class, "position");
					if (rankPos > 0) {
						((ProfileBinding)holder.binding).emailText.setText(rankPos + "°");
					} else {
						((ProfileBinding)holder.binding).emailText.setText(position + 1 + "°");
						// Podium colouring applies only when the label came from list order: index
						// 0 is gold, 1 silver, 2 highlight and the rest normal.
						if (mode == DisplayMode.POSITION_PROFILE) {
							if (position == 0) {
								view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowGold));
							} else if (position == 1) {
								view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowSilver));
							} else if (position == 2) {
								view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowHighlight));
							} else {
								view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowNormal));
							}
						}
					}
					((ProfileBinding)holder.binding).nameText.setText(context.getString(StringIds.gamesPlayed,
							currentItem.getProfile().getExtra(Integer.class, "played")));
					// Zero games played gives a fixed text instead of a division. Otherwise won is
					// converted to float so the division keeps its fraction: 3 won out of 8 played
					// gives 0.375 × 100 = 37.5, shown as 37.50%.
					if (currentItem.getProfile().getExtra(Integer.class, "played") == 0) {
						((ProfileBinding)holder.binding).dateText.setText(context.getString(StringIds.winPercentage,
								"0,00%"));
					} else {
						((ProfileBinding)holder.binding).dateText
								.setText(context.getString(
										StringIds.winPercentage,
										percentFormat.format(currentItem.getProfile()
												.getExtra(Integer.class, "won").floatValue()
												/ currentItem.getProfile()
														.getExtra(Integer.class, "played")
												* 100.0)
												+ "%"));
					}
					((ProfileBinding)holder.binding).phoneText.setText(context.getString(StringIds.scoreValue,
							currentItem.getProfile().getExtra(Integer.class, "score")));
					// Toggles are shown only on other players' rows, each icon reflecting whether
					// that profile is in the matching list.
					if (currentProfile != null && !currentProfile.equals(currentItem.getProfile())) {
						((ProfileBinding)holder.binding).coverImage.setVisibility(View.VISIBLE);
						((ProfileBinding)holder.binding).coverImage.setImageResource(starredProfiles.contains(currentItem.getProfile()) ? DrawableIds.starFull
								: DrawableIds.starEmpty);
						((ProfileBinding)holder.binding).badgeImage.setVisibility(View.VISIBLE);
						((ProfileBinding)holder.binding).badgeImage.setImageResource(hiddenProfiles.contains(currentItem.getProfile()) ? DrawableIds.hideOn
								: DrawableIds.hideOff);
					} else {
						((ProfileBinding)holder.binding).coverImage.setVisibility(View.GONE);
						((ProfileBinding)holder.binding).badgeImage.setVisibility(View.GONE);
					}
				}
			}

			// mostra o nasconde i campi in base alla modalita'
			switch (mode) {
			// POSITION_PROFILE and PROFILE leave the toggles as the profile block set them, while
			// POSITION and SCORE always hide them.
			case POSITION_PROFILE:
				((ProfileBinding)holder.binding).emailText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).nameText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).dateText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).phoneText.setVisibility(View.VISIBLE);
				break;
			case POSITION:
				((ProfileBinding)holder.binding).emailText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).nameText.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).coverImage.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).badgeImage.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).dateText.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).phoneText.setVisibility(View.GONE);
				break;
			// The position text is hidden, but played, win rate and score stay visible.
			case PROFILE:
				((ProfileBinding)holder.binding).emailText.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).nameText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).dateText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).phoneText.setVisibility(View.VISIBLE);
				break;
			// Score is enlarged to 30sp and its formatted text is replaced with a plus sign and
			// the raw value, so a score of 120 shows +120.
			case SCORE:
				((ProfileBinding)holder.binding).emailText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).nameText.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).coverImage.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).badgeImage.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).dateText.setVisibility(View.GONE);
				((ProfileBinding)holder.binding).phoneText.setVisibility(View.VISIBLE);
				((ProfileBinding)holder.binding).phoneText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
				// Without a profile the enlarged score text keeps its previous value.
				if (currentItem.getProfile() != null) {
					((ProfileBinding)holder.binding).phoneText.setText("+"
							+ currentItem.getProfile().getExtra(Integer.class, "score"));
				}
				break;
			}
		}
		return view;
	}
}

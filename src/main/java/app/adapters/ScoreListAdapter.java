/*
 * Turns PlayerSlot entries into ScoreItemBinding rows. A new row gets a freshly inflated binding;
 * a recycled row reuses the holder stored in its tag. Each bind fills the flag, background,
 * avatar, position, games played, win rate and score from the slot's profile extras. No click
 * handlers are attached, and the only state kept is the list passed in.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.core.content.ContextCompat;

import com.zallalio.risik.CustomApplication;

import app.activities.BaseActivity;
import app.core.ViewHolderBase;
import app.game.PlayerSlot;
import app.ids.ColorIds;
import app.ids.DrawableIds;
import app.ids.LayoutIds;
import app.ids.StringIds;
import app.images.ImageLoader;
import app.ui.binding.ScoreItemBinding;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Read-only counterpart of RankingAdapter on a ScoreItemBinding row. It uses the same colour,
 * avatar, position and win-rate logic, but has no display modes and no star or hide toggles.
 */
public class ScoreListAdapter extends ArrayAdapter<PlayerSlot> {

	public static class ScoreHolder extends ViewHolderBase {}

	private final BaseActivity context;
	private final List<PlayerSlot> items;
	private final LayoutInflater inflater;
	/**
	 * Static and shared by all instances, it formats the win rate with two decimals.
	 */
	private final static DecimalFormat percentFormat = new DecimalFormat("0.00");

	public ScoreListAdapter(BaseActivity context, List<PlayerSlot> items) {
		super(context, LayoutIds.scoreItem, items);

		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Counts the constructor's list directly, so changes to that list show after
		// notifyDataSetChanged.
		return items.size();
	}

	@Override
	public PlayerSlot getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids.
		return position;
	}

	@Override
	public View getView(final int position, View theView, android.view.ViewGroup arg2) {
		final ScoreHolder holder;
		final View view;
		// The binding goes into the holder and the holder into the row's tag, so a recycled row
		// reaches its views without inflating again.
		if (theView == null) {
			holder = new ScoreHolder();
			ScoreItemBinding binding=ScoreItemBinding.inflate(inflater, arg2, false);
			holder.binding=binding;
			view=binding.getRoot();
			view.setTag(holder);
		} else {
			holder = (ScoreHolder) theView.getTag();
			view = theView;
		}
		holder.viewType = position;

		final PlayerSlot currentItem = getItem(position);
		if (currentItem != null) {

			// A null colour hides the flag. Otherwise the bitmap is decoded from the asset named
			// after the colour constant, tank_<name>.png.
			if (currentItem.getColor() == null) {
				((ScoreItemBinding)holder.binding).flagImage.setVisibility(View.GONE);
			} else {
				((ScoreItemBinding)holder.binding).flagImage.setVisibility(View.VISIBLE);
				((ScoreItemBinding)holder.binding).flagImage.setImageBitmap(((ImageLoader) ((CustomApplication) context.getApp())
						.getServices().getImageLoader()).decodeAsset("tank_" + currentItem.getColor().name() + ".png"));
			}

			// Slots without a profile get only the flag update, so their texts keep what the
			// recycled row last showed.
			if (currentItem.getProfile() != null) {
				// Ready slots show the highlight background, the ready avatar, the username and
				// the ready label, and the remaining texts are cleared.
				if (currentItem.isReady()) {
					view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowHighlight));
					((ScoreItemBinding)holder.binding).avatarImage.setImageResource(DrawableIds.avatarReady);
					((ScoreItemBinding)holder.binding).statusText.setText(currentItem.getProfile().getUsername());
					((ScoreItemBinding)holder.binding).subtitleText.setText("");
					((ScoreItemBinding)holder.binding).titleText.setText("");
					((ScoreItemBinding)holder.binding).countText.setText(StringIds.readyLabel);
					((ScoreItemBinding)holder.binding).scoreText.setText("");
				} else {
					// Non-ready slots reset the background to normal and load the avatar selected
					// by the idAvatar extra.
					view.setBackgroundColor(ContextCompat.getColor(context, ColorIds.rowNormal));
					((ImageLoader) ((CustomApplication) context.getApp()).getServices().getImageLoader())
							.loadAvatar(currentItem.getProfile().getExtra(Integer.class, "idAvatar"), ((ScoreItemBinding)holder.binding).avatarImage);
					((ScoreItemBinding)holder.binding).statusText.setText(currentItem.getProfile().getUsername());
					// A stored position above zero is shown unchanged. Otherwise the label is the
					// list index plus one, so index 4 shows 5°.
					final Integer rankPos = currentItem.getProfile().getExtra(Integer.class, "position");
					if (rankPos > 0) {
						((ScoreItemBinding)holder.binding).subtitleText.setText(rankPos + "°");
					} else {
						((ScoreItemBinding)holder.binding).subtitleText.setText(position + 1 + "°");
					}
					((ScoreItemBinding)holder.binding).titleText.setText(context.getString(StringIds.gamesPlayed, currentItem.getProfile()
							.getExtra(Integer.class, "played")));
					// When played is zero a fixed text is shown and no division happens. Otherwise
					// won is divided as a float: 1 won out of 3 played gives 33.333…, shown as
					// 33.33%.
					if (currentItem.getProfile().getExtra(Integer.class, "played") == 0) {
						((ScoreItemBinding)holder.binding).countText.setText(context.getString(StringIds.winPercentage, "0,00%"));
					} else {
					((ScoreItemBinding)holder.binding).countText.setText(context.getString(StringIds.winPercentage, percentFormat
								.format(currentItem.getProfile().getExtra(Integer.class, "won").floatValue()
										/ currentItem.getProfile().getExtra(Integer.class, "played") * 100.0)
								+ "%"));
					}
					((ScoreItemBinding)holder.binding).scoreText.setText(context.getString(StringIds.scoreValue, currentItem.getProfile()
							.getExtra(Integer.class, "score")));
				}
			}
		}
		return view;
	}
}

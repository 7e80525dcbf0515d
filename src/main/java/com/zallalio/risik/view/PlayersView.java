/*
 * Draws one filled circle with a black outline for each colour passed to setUsedColors, placed in
 * up to six fixed slots: the centre, the four corners and the middles of the left and right edges.
 * setUsedColors copies the colours into the view's own list, shows or hides the view and requests
 * a redraw. onDraw then reads that list in order. Which slots are used depends only on how many
 * colours there are.
 */
package com.zallalio.risik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.zallalio.risik.connection.beans.enums.TanksColor;

import java.util.ArrayList;
import java.util.List;

/** View che mostra i colori utilizzati dai giocatori */
public class PlayersView extends View {

	/**
	 * Paint shared by every circle; its colour, style and stroke width are set again before each
	 * fill and each outline.
	 */
	private final Paint paint;
	/**
	 * Raw list of TanksColor values, written only by setUsedColors; onDraw casts each element back
	 * to TanksColor.
	 */
	private final List usedColors;

	public PlayersView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn while the view is hidden or has no colours.
		if (getVisibility() == VISIBLE && !usedColors.isEmpty()) {
			// Screen density is used as the stroke width, so each outline is about one dp wide on
			// any screen.
			final float metrics = getResources().getDisplayMetrics().density;
			// radius is the margin from the edges: half of 10% of the shorter side. For a 200x100
			// view, radius = min(20, 10) / 2 = 5.
			final float radius = Math.min(getWidth() * 0.1f, getHeight() * 0.1f) / 2;
			// size is the circle radius: a quarter of 55% of the shorter side. For 200x100 it is
			// min(110, 55) / 4 = 13.75, so corner circles sit 18.75 px in from both edges.
			final float size = Math.min(getWidth() * 0.55f, getHeight() * 0.55f) / 4;
			// Views so small that the circles would have a radius of 2 px or less draw nothing.
			if (size <= 2f)
				return;
			// index is pre-incremented before each get, so colours are used in list order across
			// the blocks below. Each block reads as many elements as it has slots.
			int index = -1;
			// With an odd count, the first colour takes the centre, and the rest fill the corners
			// and edges.
			if (usedColors.size() % 2 == 1) { // 1, 3 oppure 5 giocatori
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size, paint);
			}
			// The next two colours go to the top-left and bottom-right corners.
			if (usedColors.size() > 1) { // 2, 3, 4, 5 oppure 6 giocatori
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(radius + size, radius + size, size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(radius + size, radius + size, size, paint);
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getWidth() - (radius + size), getHeight() - (radius + size), size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(getWidth() - (radius + size), getHeight() - (radius + size), size, paint);
			}
			// The next two go to the top-right and bottom-left corners. With five colours the
			// order is centre, top-left, bottom-right, top-right, bottom-left.
			if (usedColors.size() > 3) { // 4, 5 oppre 6 giocatori
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getWidth() - (radius + size), radius + size, size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(getWidth() - (radius + size), radius + size, size, paint);
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(radius + size, getHeight() - (radius + size), size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(radius + size, getHeight() - (radius + size), size, paint);
			}
			// Only with exactly six colours are the middles of the left and right edges used, for
			// the fifth and sixth colours.
			if (usedColors.size() == 6) { // 6 giocatori
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(radius + size, getHeight() / 2f, size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(radius + size, getHeight() / 2f, size, paint);
				paint.setColor(((TanksColor) usedColors.get(++index)).getColor());
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(getWidth() - (radius + size), getHeight() / 2f, size, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(metrics);
				canvas.drawCircle(getWidth() - (radius + size), getHeight() / 2f, size, paint);
			}
		}
	}

	/**
	 * Impostazione dei colori da mostrare.
	 * 
	 * @param usedColors
	 *            colori utilizzati
	 */
	@SuppressWarnings("unchecked")
	public void setUsedColors(List<TanksColor> usedColors) {
		// The caller's colours are copied into this view's own list, so later changes to the
		// caller's list do not change what is drawn. Clearing first means a null or empty argument
		// leaves nothing to draw.
		this.usedColors.clear();
		if (usedColors != null && !usedColors.isEmpty()) {
			this.usedColors.addAll(usedColors);
			// An empty set makes the view GONE, so it takes no space in the layout.
			setVisibility(VISIBLE);
		} else
			setVisibility(GONE);
		// invalidate schedules onDraw with the new list.
		invalidate();
	}

	/**
	 * Sets the view up for display only: it cannot take focus and cannot be clicked. It also makes
	 * sure onDraw is called and creates the paint and the empty colour list before any drawing.
	 */
	public PlayersView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setClickable(false);
		setWillNotDraw(false);
		// The drawing cache is turned off only below API 28, where the drawing-cache calls are not
		// deprecated.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
			setWillNotCacheDrawing(true);

		paint = new Paint();
		paint.setAntiAlias(true);
		usedColors = new ArrayList();
	}

}

/*
 * Shows the player's objective inside a white rounded frame. A tournament objective draws the
 * whole map with the regions to conquer in green; any other objective shows its text description.
 * Text is outlined: a black stroke layout is drawn beneath a white fill layout. Both layouts are
 * cached until setObjective or a size change clears them, and nothing is drawn until an objective
 * is set.
 */
package com.zallalio.risik.view;

import app.ids.ColorIds;
import app.ids.StringIds;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.Objective;
import com.zallalio.risik.connection.beans.enums.Objectives;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.utils.drawing.DrawableView;

import app.game.GameData;

import java.util.List;

public class ObjectiveView extends DrawableView {
    private final int backgroundColor;
    private final int highlightColor;

    /**
     * Reused rectangle, reset to the view bounds minus padding before each use.
     */
    private final RectF contentRect;

    private final Paint fillPaint;
    /**
     * Black outline for region borders.
     */
    private final Paint strokePaint;

    /**
     * Cached text layouts; null means rebuild on the next draw.
     */
    private StaticLayout strokeLayout, fillLayout;

    private Objective objective;

    public ObjectiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObjectiveView( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs);

        suspended = true;

        backgroundColor = ContextCompat.getColor(context, ColorIds.background);
        highlightColor = ContextCompat.getColor(context, ColorIds.highlight);

        contentRect = new RectF();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setAlpha(150);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLACK);
    }

    private StaticLayout buildTextLayout( String text, Paint p, int width ) {
        return new StaticLayout(text, new TextPaint(p), width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
    }

    /**
     * Clearing the layouts makes the next draw rebuild them from the new objective's description.
     */
    public void setObjective(Objective objective) {
        this.objective = objective;
        strokeLayout = null;
        fillLayout = null;
    }

    @Override
    protected boolean canDraw() {
        return objective != null;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // At density 2 the padding is 40 px.
        float padding = 20 * GameData.getDensity();

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStrokeWidth(6);

        // Sfondo
        canvas.drawColor(backgroundColor);

        contentRect.set(0, 0, getWidth(), getHeight());
        contentRect.inset(padding, padding);

        // Disegno mappa di riferimento
        String description;
        // Tournament objectives draw a highlight panel and then the map over it; horizontal and
        // vertical factors are computed separately, so the map is stretched to the panel rather
        // than keeping its aspect.
        if (objective.getObiettivo() == Objectives.OBJECTIVE_TORNEO) {
            fillPaint.setColor(highlightColor);
            canvas.drawRect(contentRect, fillPaint);

            contentRect.set(0, 0, getWidth(), getHeight());
            contentRect.inset(padding, padding);

            description = "";
            try {
                // The factors map the map picture's size onto the panel; paths are drawn in
                // picture coordinates, so the stroke width of 6 is scaled along with them.
                float hfactor = contentRect.width() / GameData.getLoadedConfig().getPicture().getWidth();
                float vfactor = contentRect.height() / GameData.getLoadedConfig().getPicture().getHeight();

                canvas.save();
                canvas.translate(contentRect.left, contentRect.top);
                canvas.scale(hfactor, vfactor);

                for(Regions region : GameData.getRegionList()) {
                    Country country = GameData.getCountry(region);

                    fillPaint.setColor(Color.WHITE);
                    // A region counts if it is listed directly, or through the constant named map
                    // + "_" + region. valueOf throws when no such constant exists, and such a
                    // region is then only checked directly.
                    Regions combined = null;
                    try {
                        combined = Regions.valueOf(region.getMap() + "_" + region.getRegion());
                    } catch (IllegalArgumentException e) {
                    }
                    if (objective.getTerritoriDaConquistare().contains(region) ||
                        (combined != null && objective.getTerritoriDaConquistare().contains(combined))) {
                        fillPaint.setColor(Color.rgb(0, 190, 0));
                    }

                    // Each country is filled white or green, then outlined.
                    canvas.drawPath(country.getSvgPath().getPath(), fillPaint);
                    canvas.drawPath(country.getSvgPath().getPath(), strokePaint);
                }

                canvas.restore();

                // Set only after the map drew without error; otherwise the text stays empty.
                description = (getResources().getString(StringIds.strObjectiveTournament));
            } catch (Exception e) {

            }
        } else {
            // Other objectives show a heading followed by the objective's own description.
            description = getResources().getString(StringIds.strObjective) + "\n" + objective.describe(getContext());
        }

        // Scrivo lo scopo
        fillPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        fillPaint.setTextSize(22 * GameData.getDensity());

        canvas.save();
        // Text starts half a padding in and wraps at the content width less a padding, so it sits
        // centred.
        canvas.translate(contentRect.left + padding / 2, contentRect.top);
        // StaticLayout receives its own TextPaint copied from fillPaint, so the black stroke
        // settings stay with this layout when the fill settings change below.
        if (strokeLayout == null) {
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(2);
            fillPaint.setColor(Color.BLACK);

            strokeLayout = buildTextLayout(description, fillPaint, (int) (contentRect.width() - padding));
        }
        strokeLayout.draw(canvas);
        // The white fill drawn over the wider black stroke leaves a thin dark edge around each
        // letter.
        if (fillLayout == null) {
            fillPaint.setColor(Color.WHITE);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setStrokeWidth(0);

            fillLayout = buildTextLayout(description, fillPaint, (int) (contentRect.width() - padding));
        }
        fillLayout.draw(canvas);
        canvas.restore();

        // A white stroke as wide as the padding, centred on a rectangle inset half a padding,
        // covers the whole band between the view edge and the content, with rounded corners.
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(padding);

        contentRect.set(0, 0, getWidth(), getHeight());
        contentRect.inset(padding / 2, padding / 2);
        canvas.drawRoundRect(contentRect, padding, padding, fillPaint);
    }

    /**
     * Layouts depend on the width, so a size change forces a rebuild.
     */
    @Override
    protected void onContentSizeChanged() {
        strokeLayout = null;
        fillLayout = null;
    }
}

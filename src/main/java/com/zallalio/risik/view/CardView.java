/*
 * Draws the player's cards as a scrollable grid and lets the user pick them as a combination.
 * Cards are copied under cardsLock at each draw and each tap, so the draw pass and the hit test
 * index the same list order. The grid shape comes from onContentSizeChanged and the spacing from
 * resetFrameCounter. From these, drawContent derives the cell size and the content height the grid
 * scrolls over. A move past ten pixels scrolls the grid. A tap toggles the card under it in
 * selectedCards, and the listener gets a copy whenever exactly three are selected.
 */
package com.zallalio.risik.view;

import app.ids.ColorIds;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Card;
import com.zallalio.risik.connection.beans.enums.CardType;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.utils.drawing.DrawableView;

import app.game.GameData;

import image.ImageHelper;

import app.images.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class CardView extends DrawableView {
    /**
     * Receives a copy of the selection, so the callee may keep or change it without affecting the
     * view.
     */
    public interface CombinationSelectedListener {
        void onCombinationSelected(List<Card> cards);
    }

    /**
     * Guards only the snapshot taken of cards before drawing or hit testing; the lists themselves
     * are copy-on-write, so a read never sees a half-made change.
     */
    private final ReentrantLock cardsLock = new ReentrantLock();

    private final CopyOnWriteArrayList<Card> cards = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Card> selectedCards = new CopyOnWriteArrayList<>();

    private final int backgroundColor;

    /**
     * Icons keyed by CardType ordinal; filled only for cannone, fante and cavallo, the three that
     * appear together on a jolly card.
     */
    private final SparseArray<Bitmap> cardBitmaps = new SparseArray<>();

    private Paint paint;

    /**
     * Source rectangle for every icon draw, taken from the cannone bitmap's size; stays empty if
     * loading failed.
     */
    private Rect bitmapBounds;
    private RectF iconRect;
    private RectF cardRect;
    private RectF imageBounds;
    private RectF innerRect;
    private Matrix imageMatrix;
    private Path imagePath;
    /**
     * Recomputed from the surface size on each draw and read again by onTouchEvent for hit
     * testing.
     */
    private float cellWidth, cellHeight;
    /**
     * Pixel values scaled by display density, set in resetFrameCounter.
     */
    private float cellGap;
    private float cellInset;

    private int rowCount, columnCount;
    private TanksColor userColor;
    private boolean combinationSelectable;
    private CombinationSelectedListener combinationListener;

    /**
     * Offsets and drag flag captured at ACTION_DOWN so a move scrolls relative to where the
     * gesture began.
     */
    private float startOffsetX, startOffsetY;
    private boolean dragging;

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);

        backgroundColor = ContextCompat.getColor(context, ColorIds.background);

        // In the layout editor only the background colour is set up; no drawing objects or assets
        // are created.
        if ( !isInEditMode() ) {
            paint = new Paint();
            bitmapBounds = new Rect();
            iconRect = new RectF();
            cardRect = new RectF();
            imageBounds = new RectF();
            innerRect = new RectF();
            imageMatrix = new Matrix();
            imagePath = new Path();

            // A failure while loading is swallowed, leaving bitmaps missing and bitmapBounds
            // empty.
            try {
                ImageHelper imageHelper = (ImageLoader) getApp().getServices().getImageLoader();
                Bitmap bmp = imageHelper.decodeAsset("card_" + CardType.cannone.name() + ".png");

                cardBitmaps.put(CardType.cannone.ordinal(), ((ImageLoader) getApp().getServices().getImageLoader()).decodeAsset("card_" + CardType.cannone.name() + ".png"));
                cardBitmaps.put(CardType.fante.ordinal(), ((ImageLoader) getApp().getServices().getImageLoader()).decodeAsset("card_" + CardType.fante.name() + ".png"));
                cardBitmaps.put(CardType.cavallo.ordinal(), ((ImageLoader) getApp().getServices().getImageLoader()).decodeAsset("card_" + CardType.cavallo.name() + ".png"));

                bitmapBounds.set(0, 0, bmp.getWidth(), bmp.getHeight());
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected CustomApplication getApp() {
        return (CustomApplication) super.getApp();
    }

    /**
     * Centred multi-line text wrapped at the given width, with normal line spacing.
     */
    private StaticLayout buildTextLayout( String text, Paint p, int width ) {
        return new StaticLayout(text, new TextPaint(p), width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
    }

    @Override
    protected void resetFrameCounter() {
        super.resetFrameCounter();

        // At density 2, for example, the inset is 15 px and the gap 3 px.
        cellInset = 7.5f * GameData.getDensity();
        cellGap = 1.5f * GameData.getDensity();

        // Reset dimensioni
        contentBounds.setEmpty();
    }

    @Override
    protected boolean canDraw() { return true; }

    @Override
    protected void drawContent(Canvas canvas) { ;
        canvas.drawColor(backgroundColor);

        // Applico offset
        canvas.save();
        // Cards are drawn in content coordinates shifted by the scroll offset; onTouchEvent
        // subtracts the same offset before its hit test.
        canvas.translate(offsetX, offsetY);

        // Copio buffer
        List<Card> copy = new ArrayList<>();
        // Snapshot under the lock so the index-to-cell mapping stays fixed for the whole pass even
        // if cards change meanwhile.
        cardsLock.lock();
        try {
            copy.addAll(cards);
        } finally {
            cardsLock.unlock();
        }

        try {
            // Calcolo dimensioni
            cellWidth = surfaceBounds.width() / columnCount;
            cellHeight = surfaceBounds.height() / rowCount;

            // Calcolo dimensioni contenuto
            int rows = copy.size() / columnCount;
            // Rows round up: 5 cards in 4 columns give 5 / 4 = 1, plus 1 for the remainder, so 2
            // rows and a content height of twice the cell height.
            if (copy.size() % columnCount > 0)
                rows++;
            contentBounds.set(0, 0, surfaceBounds.width(), (int) (rows * cellHeight));

            for (int i = 0; i < copy.size(); i++) {
                Card card = copy.get(i);

                // Row-major placement: with 4 columns, card index 5 goes to column 1, row 1.
                int x = i % columnCount;
                int y = (i - x) / columnCount;

                // Card area: half a gap in from the cell's top-left, a full gap short of its right
                // and bottom, then shrunk by the inset on every side to leave room for the border
                // drawn last.
                cardRect.set(cellGap / 2, cellGap / 2, cellWidth - cellGap, cellHeight - cellGap);
                cardRect.inset(cellInset, cellInset);
                cardRect.offset(cellWidth * x, cellHeight * y);

                paint.reset();
                paint.setAntiAlias(true);

                boolean owned = false;
                // A card is owned when its country's tanks colour matches the player's; owned
                // cards get an underlined name and a blue border.
                if (userColor != null && card.getCountry() != null && userColor == card.getCountry().getTanksColor())
                    owned = true;

                // A jolly card stacks three equal bands, each a third of the card, showing
                // cavallo, fante and cannone; each band moves cardRect down by one icon height and
                // offsets the icon with it.
                if (card.getCardType() == CardType.jolly) {
                    // Dimensioni icona
                    float iconHeight = cardRect.height() / 3;
                    // Icon width keeps the bitmap's aspect ratio at the band height.
                    float factor = (iconHeight / bitmapBounds.height());
                    float iconWidth = bitmapBounds.width() * factor;

                    paint.setARGB(255, 136, 149, 56);
                    cardRect.set(cardRect.left, cardRect.top, cardRect.right, cardRect.top + iconHeight);
                    iconRect.set(cardRect.centerX() - iconWidth / 2, cardRect.top, cardRect.centerX() - iconWidth / 2 + iconWidth, cardRect.top + iconHeight);
                    canvas.drawRect(cardRect, paint);

                    // Disegno icona
                    canvas.drawBitmap(cardBitmaps.get(CardType.cavallo.ordinal()), bitmapBounds, iconRect, null);

                    paint.setARGB(255, 232, 216, 0);
                    cardRect.set(cardRect.left, cardRect.top + iconHeight, cardRect.right, cardRect.top + iconHeight * 2);
                    iconRect.offset(0, iconHeight);
                    canvas.drawRect(cardRect, paint);

                    canvas.drawBitmap(cardBitmaps.get(CardType.fante.ordinal()), bitmapBounds, iconRect, null);

                    paint.setARGB(255, 186, 176, 0);
                    cardRect.set(cardRect.left, cardRect.top + iconHeight, cardRect.right, cardRect.top + iconHeight * 2);
                    iconRect.offset(0, iconHeight);
                    canvas.drawRect(cardRect, paint);

                    canvas.drawBitmap(cardBitmaps.get(CardType.cannone.ordinal()), bitmapBounds, iconRect, null);
                } else {
                    // Dimensioni icona
                    float iconHeight = cardRect.height() / 4;
                    // Other cards use a top band a quarter of the card high for the type icon, and
                    // the remaining three quarters for the region name and the country outline.
                    float factor = (iconHeight / bitmapBounds.height());
                    float iconWidth = bitmapBounds.width() * factor;

                    paint.setARGB(255, 136, 149, 56);
                    cardRect.set(cardRect.left, cardRect.top, cardRect.right, cardRect.top + iconHeight);
                    iconRect.set(cardRect.centerX() - iconWidth / 2, cardRect.top, cardRect.centerX() - iconWidth / 2 + iconWidth, cardRect.top + iconHeight);
                    canvas.drawRect(cardRect, paint);

                    // Disegno icona
                    canvas.drawBitmap(cardBitmaps.get(card.getCardType().ordinal()), bitmapBounds, iconRect, null);

                    paint.setARGB(255, 232, 216, 0);
                    cardRect.set(cardRect.left, cardRect.top + iconHeight, cardRect.right, cardRect.top + iconHeight * 4);
                    canvas.drawRect(cardRect, paint);

                    // Disegno nome
                    String name = getResources().getString(getResources().getIdentifier(card.getCountry().getRegion().getId(), "string", getContext().getPackageName()));
                    // The name is the string resource named after the region id, joined onto one
                    // line.
                    name = name.replaceAll("\n", " ");

                    paint.setColor(Color.BLACK);
                    paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                    paint.setTextSize(12 * GameData.getDensity());
                    paint.setUnderlineText(owned);

                    canvas.save();
                    canvas.translate(cardRect.left, cardRect.top);
                    buildTextLayout(name, paint, (int) cardRect.width()).draw(canvas);
                    canvas.restore();

                    // Disegno sagoma
                    if (card.getCountry() != null && card.getCountry().getSvgPath() != null) {
                        paint.setARGB(255, 103, 129, 68);
                        canvas.save();

                        // The outline is fitted into the lower band, below the name area and
                        // inside the inset, keeping its aspect ratio. For example, a 100 x 50 area
                        // against 40 x 40 bounds compares ratio 2 with 1, so height becomes 50 and
                        // width 50, and the outline is centred 25 px in from the left.
                        imageBounds = card.getCountry().getSvgPath().getBounds();
                        innerRect.set(cardRect.left + cellInset, cardRect.top + iconHeight, cardRect.right - cellInset, cardRect.bottom - cellInset);
                        float innerRatio = innerRect.width() / innerRect.height();
                        float imageRatio = imageBounds.width() / imageBounds.height();
                        float width, height;
                        if (innerRatio > imageRatio) {
                            width = (height = innerRect.height()) / imageBounds.height() * imageBounds.width();
                        } else {
                            height = (width = innerRect.width()) / imageBounds.width() * imageBounds.height();
                        }

                        float top = innerRect.top + (innerRect.height() - height) / 2;
                        float left = innerRect.left + (innerRect.width() - width) / 2;
                        innerRect.set(left, top, left + width, top + height);

                        // With the target already matching the path's aspect, the CENTER mapping
                        // scales and moves the path onto it, writing into the reused imagePath.
                        imageMatrix.setRectToRect(imageBounds, innerRect, Matrix.ScaleToFit.CENTER);
                        card.getCountry().getSvgPath().getPath().transform(imageMatrix, imagePath);
                        canvas.drawPath(imagePath, paint);

                        canvas.restore();
                    }
                }

                // Border colour is blue for owned cards and white otherwise, while a selected card
                // is red whatever its ownership.
                int color = owned ? 0xff32c8fa : 0xffffffff;
                if (selectedCards.contains(card))
                    color = 0xfffa0000;
                paint.setColor(color);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(cellInset);

                // The border rectangle is inset by only half the inset, so a stroke cellInset wide
                // centred on it covers the band between the cell gap and the card area.
                cardRect.set(cellGap / 2, cellGap / 2, cellWidth - cellGap, cellHeight - cellGap);
                cardRect.inset(cellInset / 2, cellInset / 2);
                cardRect.offset(cellWidth * x, cellHeight * y);
                canvas.drawRoundRect(cardRect, cellInset, cellInset, paint);
            }
        } catch (Exception ex) {

        }

        // Ripristino da offset
        canvas.restore();
    }

    @Override
    protected void onContentSizeChanged() {
        // Portrait shows a 2 x 2 grid, landscape 2 x 4; both keep two visible rows.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rowCount = 2;
            columnCount = 2;
        } else {
            rowCount = 2;
            columnCount = 4;
        }
    }

    /**
     * Cards equal to one already held are ignored; the result is always true.
     */
    public boolean addCard(Card card) {
        if (!cards.contains(card))
            cards.add(card);
        return true;
    }

    public void clearCards() {
        cards.clear();
        selectedCards.clear();
        // Also resets scrolling to the top-left.
        clampOffset(0, 0);
    }

    public void clearSelection() {
        selectedCards.clear();
    }

    public void setOnCombinationSelectedListener(CombinationSelectedListener listener) {
        this.combinationListener = listener;
    }

    public void setCombinationSelectable( boolean selectable ) {
        this.combinationSelectable = selectable;
    }

    public void setUserColor(TanksColor userColor) {
        this.userColor = userColor;
    }

    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        float x = event.getX();
        float y = event.getY();

        // Masking strips the pointer index bits so the action compares directly with the constants
        // below.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                startX = x;
                startY = y;
                startOffsetX = offsetX;
                startOffsetY = offsetY;
                dragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A gesture becomes a drag once it moves more than 10 px on either axis from the
                // down point. The offset then follows the finger from the offset at the start,
                // passing through clampOffset, and the release no longer selects.
                if (Math.abs(x - startX) > 10 || Math.abs(y - startY) > 10) {
                    dragging = true;
                    clampOffset(startOffsetX + (x - startX), startOffsetY + (y - startY));
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                // Only a tap, while selection is enabled, changes the selection.
                if (!dragging && combinationSelectable) {
                    // Copio buffer
                    List<Card> copy = new ArrayList<>();
                    cardsLock.lock();
                    try {
                        copy.addAll(cards);
                    } finally {
                        cardsLock.unlock();
                    }

                    // Cerco se ho selezionato una carta
                    for(int i = 0; i < copy.size(); i++) {
                        Card card = copy.get(i);

                        int col = i % columnCount;
                        int row = (i - col) / columnCount;

                        // Hit test in content coordinates: the touch must lie past the gap at the
                        // cell's left and top and before its right and bottom. With 200 px cells,
                        // a 3 px gap and no offset, x = 250 falls in column 1, between 203 and
                        // 400.
                        if (x - offsetX > cellGap + col * cellWidth && x - offsetX < cellWidth + col * cellWidth &&
                            y - offsetY > cellGap + row * cellHeight && y - offsetY < cellHeight + row * cellHeight) {
                            if (!selectedCards.contains(card))
                                selectedCards.add(card);
                            else
                                selectedCards.remove(card);
                            // At most one card toggles per tap.
                            break;
                        }
                    }

                    // Notifico combinazione selezionata
                    if (combinationListener != null && selectedCards.size() == 3) {
                        // Fires after any tap that leaves exactly three selected, including a tap
                        // between cards or one that deselects a fourth.
                        List<Card> combination = new ArrayList<>(selectedCards);
                        combinationListener.onCombinationSelected(combination);
                    }

                    // performClick lets accessibility services and click listeners see the tap.
                    performClick();
                }

                dragging = false;
                break;
            }
        }

        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}

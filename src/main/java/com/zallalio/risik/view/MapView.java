/*
 * Draws the game map as an Android view that can be panned and zoomed, and plays queued troop
 * movements and dice rolls over it. Each frame drawContent paints the sea colour, then the map,
 * labels and movement animations under the current offset and zoom, then fixed screen overlays:
 * zoom buttons, the continent legend, the player strip with the status bar, and the dice banner on
 * top. Callers push movements into history with queueMovement. drawMovements animates the head one
 * frame at a time, writes its final owners and counts into the countries, then takes the next one
 * and tells the listener when the queue drains. Attack and turn fields are copied under stateLock
 * before drawing. Touch handling and clampOffset wait on canDraw, which reads the loaded flag that
 * loadMapData sets from resetFrameCounter.
 */
package com.zallalio.risik.view;

import app.ids.ArrayIds;
import app.ids.ColorIds;
import app.ids.StringIds;

import app.core.GeometryUtils;
import app.core.StringUtils;
import util.RandomUtils;

import app.game.GameData;
import app.game.MatchState;

import config.GameConfig;
import app.images.ImageLoader;
import sound.SoundManager;

import difficulty.GameSpeed;

import svg.ResourceLoader;
import svg.SvgElement;
import svg.SvgRenderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScaleGestureDetectorCompat;

import com.zallalio.risik.CustomApplication;
import com.zallalio.risik.connection.beans.Attacco;
import com.zallalio.risik.connection.beans.Country;
import com.zallalio.risik.connection.beans.EsitoAttacco;
import com.zallalio.risik.connection.beans.Turno;
import com.zallalio.risik.connection.beans.enums.Regions;
import com.zallalio.risik.connection.beans.enums.TanksColor;
import com.zallalio.risik.server.engine.ManagerBattaglia;

import com.zallalio.utils.drawing.DrawableView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends DrawableView and reads and writes its offsetX, offsetY, surfaceBounds, contentBounds,
 * listener, startX, startY and drawEnabled fields directly. drawContent, resetFrameCounter,
 * canDraw and clampOffset override its hooks.
 */
public class MapView extends DrawableView
{

	/**
	 * Callbacks beyond the base listener. onMapLoaded follows a successful loadMapData, and
	 * onCountryTapped reports the country under a tap. onAnimationEnded gets false when
	 * drawMovements drains the queue and true when finishMovements flushes it. onTouchEvent
	 * ignores touches unless the listener implements this interface.
	 */
	public interface OnMapEventListener extends DrawableView.ViewEventListener
	{
		void onMapLoaded();

		/**
		 * longTap is true when the finger stayed down for more than 500 ms.
		 */
		void onCountryTapped( Country country, boolean longTap );

		void onAnimationEnded( boolean finished );
	}

	/**
	 * Passed as the last argument to every playOnce call in this class and to the alarm play call.
	 */
	private final static int[]	 animationResIds		  = { ArrayIds.rotate, ArrayIds.move, ArrayIds.explosion };
	/**
	 * Height of the player strip above the status bar, set in loadMapData to 30 times the density.
	 * It is static, so every instance sees the latest value.
	 */
	private static float bottomBarUnit;

	/**
	 * Shape of the turn timer drawn by drawTurnLine; only CIRCLE is used, through the final
	 * lineStyle field.
	 */
	private enum LineStyle
	{
		LONG_LINE, SHORT_LINE, CIRCLE
	}

	/**
	 * Guards pendingAttack, pendingAttackResult and currentTurn wherever drawAttackResults,
	 * drawTurnTanks and setPendingAttack take it. Readers clone under the lock and draw from the
	 * copies after releasing it.
	 */
	private final ReentrantLock stateLock     = new ReentrantLock();
	/**
	 * Countries owned by each player, indexed by position in the turn list and recomputed every
	 * frame by drawTurnTanks. With six slots, the turn list may hold at most six entries.
	 */
	private final int[]	         turnTankCounts = new int[ 6 ];
	/**
	 * Maps dice faces 1 to 6 to asset file names; filled by loadMapData and looked up by
	 * drawAttackResults.
	 */
	private final SparseArray    diceImages     = new SparseArray();
	private final       Typeface                normalTypeface               = Typeface.create( Typeface.SANS_SERIF, Typeface.NORMAL );
	private final       Typeface                boldTypeface                 = Typeface.create( Typeface.SANS_SERIF, Typeface.BOLD );
	private final       Typeface                boldItalicTypeface           = Typeface.create( Typeface.SANS_SERIF, Typeface.BOLD_ITALIC );
	/**
	 * Shared by drawCountryLabels and drawZoomButtons, which reset it before use, and used for the
	 * dice bitmap draws.
	 */
	private final       Paint                   regionPaint                  = new Paint();
	/**
	 * Stroke for the outline of selected countries. resetFrameCounter gives it blur and width, and
	 * drawCountries sets its colour per country.
	 */
	private final       Paint                   borderPaint                  = new Paint();
	/**
	 * Label paints come in stroke and fill pairs: the stroke copy is drawn first and the fill copy
	 * over it, giving outlined text.
	 */
	private final       Paint                   labelStrokePaint             = new Paint();
	private final       Paint                   labelFillPaint               = new Paint();
	private final       Paint                   highlightPaint               = new Paint();
	/**
	 * Used for the large plus and minus figures and the arrowhead in drawMovements; the fill
	 * colour is set to the player's colour before each use.
	 */
	private final       Paint                   arrowStrokePaint             = new Paint();
	private final       Paint                   arrowFillPaint               = new Paint();
	/**
	 * Smaller outlined text for the new country totals drawn under the movement figures.
	 */
	private final       Paint                   countStrokePaint             = new Paint();
	private final       Paint                   countFillPaint               = new Paint();
	/**
	 * Panel background fill for the dice banner at alpha 200 and for the status strip at alpha
	 * 255, so each user sets the alpha before drawing.
	 */
	private final       Paint                   bannerPaint                  = new Paint();
	private final       Paint                   whitePaint                   = new Paint();
	private final       Rect                    textBounds                   = new Rect();
	/**
	 * Holds the size of one explosion frame, set in loadMapData, and serves as the source rect and
	 * half-size used to centre explosions.
	 */
	private final       Rect                    diceBounds                   = new Rect();
	/**
	 * Source rect for dice face bitmaps, sized from the azzurro dice picture in loadMapData.
	 */
	private final       Rect                    diceSourceBounds             = new Rect();
	private final       Rect                    iconBounds                   = new Rect();
	/**
	 * Size of the moving piece, which grows as animationStep rises.
	 */
	private final       Rect                    arrowBounds                  = new Rect();
	/**
	 * Screen rectangles of the zoom buttons. drawZoomButtons recomputes them every frame and
	 * onTouchEvent hit-tests them on touch up; before the first draw they are empty and hit
	 * nothing.
	 */
	private final       RectF                   zoomInButton                 = new RectF();
	private final       RectF                   zoomOutButton                = new RectF();
	private final       RectF                   tmpRect                      = new RectF();
	private final       RectF                   bannerRect                   = new RectF();
	private final       RectF                   countryBounds                = new RectF();
	private final       RectF                   toCountryBounds              = new RectF();
	private final       RectF                   fromCountryBounds            = new RectF();
	private final       RectF                   unionBounds                  = new RectF();
	private final       RectF                   attackDiceBounds             = new RectF();
	/**
	 * Arrowhead triangle, rebuilt on each frame a piece is drawn at its origin.
	 */
	private final       Path                    arrowPath                    = new Path();
	private final       ScaleGestureDetector    scaleDetector;
	private final       GameSpeed               speedLevel;
	/**
	 * Fixed at CIRCLE, which also makes drawTurnTanks shrink the strip icons to leave room for the
	 * ring.
	 */
	private final       LineStyle               lineStyle                    = LineStyle.CIRCLE;
	/**
	 * Players of the match as last passed to setTurn, in turn-list order.
	 */
	private final       CopyOnWriteArrayList    turnTanks                    = new CopyOnWriteArrayList();
	/**
	 * Countries drawn with a coloured border, above the others; the select methods replace the
	 * whole list.
	 */
	private final       CopyOnWriteArrayList    selectedCountries            = new CopyOnWriteArrayList();
	/**
	 * First-in, first-out queue of MatchState movements. The head stays in the list while it
	 * animates and is removed only when its animation ends, so isEmpty means nothing is waiting or
	 * playing.
	 */
	private final       CopyOnWriteArrayList    history                      = new CopyOnWriteArrayList();
	private final       int                     backgroundColor;
	private final       int                     seaColor;
	/**
	 * Number of frames a movement plays, chosen from the game speed in the constructor.
	 */
	private final       int                     animationFrames;
	private final       boolean                 zoomButtonsEnabled;
	/**
	 * Movement being animated. While isReset() is true the view is idle, and drawMovements picks
	 * up the head of history.
	 */
	private             MatchState currentMovementState = new MatchState( true );
	/**
	 * Ten explosion frames cut from one strip; drawMovements picks frame animationStep % 10.
	 */
	private             Bitmap[]                explosionBitmaps             = null;
	/**
	 * Upper zoom limit. applyZoom raises it when fitting the map to the screen width needs more.
	 */
	private            float maxZoom                    = 3.0f;
	/**
	 * Current rotation of the piece on the second country, stepped toward its target each frame
	 * like blueArrowAngle.
	 */
	private            float blueArrowAngleFrom;
	/**
	 * Frame counter of the current movement. -1 asks for the focus step, 0 up to animationFrames
	 * counts drawn frames, and reaching animationFrames ends the movement. It starts at 0, so the
	 * first movement after construction skips the focus step.
	 */
	private            int                     animationStep;
	/**
	 * Current rotation in degrees of the piece on the first country. It starts at 0 and moves
	 * toward the target angle by blueArrowStep per frame.
	 */
	private            float                   blueArrowAngle;
	private            float                   blueArrowStep;
	private            float                   redArrowStep;
	/**
	 * Whether each piece has reached its target angle. Frames spent turning do not advance
	 * animationStep.
	 */
	private            boolean                 blueArrowDone;
	private            boolean                 redArrowDone;
	/**
	 * Makes the rotate sound play only once per movement while the pieces turn.
	 */
	private            boolean                 warningShown;
	/**
	 * Distance the moving piece has travelled from the centre of its origin; grows by
	 * animationSpeed per frame.
	 */
	private            float                   animationProgress;
	/**
	 * Distance per frame: the centre-to-centre distance divided by animationFrames, so the piece
	 * arrives just as the frames run out.
	 */
	private            double                  animationSpeed;
	/**
	 * Offset at touch down; a drag sets the offset to this value plus the finger's travel.
	 */
	private volatile   float                   touchStartX;
	private volatile   float                   touchStartY;
	/**
	 * Current scale of the map; 0 until loadMapData applies the configured default.
	 */
	private volatile   float                   zoom;
	/**
	 * Zoom saved when a focus step zooms out, restored once history empties; 0 means nothing is
	 * saved.
	 */
	private volatile   float                   zoomBeforeFocus;
	/**
	 * When set, the timer is drawn around the current player's entry in the strip.
	 */
	private volatile   boolean                 isRemote;
	/**
	 * Whether the dice roll sound has been started for the banner now shown.
	 */
	private volatile   boolean                 attackBannerShown;
	/**
	 * When set, the last quarter of the turn turns the timer red and plays the alarm.
	 */
	private volatile   boolean                 isRemoteTurn;
	private            Attacco                 pendingAttack;
	private            EsitoAttacco            pendingAttackResult;
	private            Turno                   currentTurn;
	/**
	 * Turn start on the elapsedRealtime clock; 0 turns the timer off.
	 */
	private volatile   long                    turnStartTime;
	/**
	 * Text of the status bar; the status layout is always built from it.
	 */
	private volatile   String                  statusBarText;
	/**
	 * Paint for the status text, also borrowed by drawTurnLine to draw the timer and restored
	 * afterwards; null until resetFrameCounter runs.
	 */
	private TextPaint textPaint;
	/**
	 * Fill layout of the legend. regionNamesLayout holds the same text with the stroke paint, so
	 * together the pair draws outlined text.
	 */
	private StaticLayout legendLayout;
	private StaticLayout regionNamesLayout;
	private StaticLayout statusLayout;
	private SvgRenderer  bannerIcon;


	/**
	 * Constructor used when the view is inflated; delegates with a zero default style.
	 */
	public MapView( Context context, AttributeSet attrs )
	{
		this( context, attrs, 0 );
	}

	/**
	 * Reads colours, game speed and the zoom-button setting from configuration, and sets up pinch
	 * zoom.
	 */
	public MapView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );

		this.backgroundColor = ContextCompat.getColor( context, ColorIds.panel_background );
		this.seaColor = ContextCompat.getColor( context, ColorIds.map_background );
		this.speedLevel = ( (GameConfig) getApp().getManagers().getGameConfig() ).getGameSpeed();

		// Length of a movement in frames: SPEED gives 10, SPEEDEST gives 5, and any other speed
		// 20.
		switch( this.speedLevel )
		{
			case SPEED:
				this.animationFrames = 10;
				break;
			case SPEEDEST:
				this.animationFrames = 5;
				break;
			default:
				this.animationFrames = 20;
		}

		this.zoomButtonsEnabled = ( (GameConfig) getApp().getManagers().getGameConfig() ).isZoomButtonsEnabled();
		this.scaleDetector = new ScaleGestureDetector( context, new ScaleListener() );
		// Quick scale is off, so a double tap followed by a drag does not zoom; only two-finger
		// pinches do.
		ScaleGestureDetectorCompat.setQuickScaleEnabled( this.scaleDetector, false );
	}

	/**
	 * Total height kept free at the bottom: legend plus status bar plus one strip unit. With a
	 * legend 60 high, a status bar 40 high and a unit of 60, clampOffset keeps 160 pixels below
	 * the map free.
	 */
	private float getBottomBarHeight()
	{
		return this.getLegendBarHeight() + this.getStatusBarHeight() + bottomBarUnit;
	}


	private float getLegendBarHeight()
	{
		if( this.legendLayout != null )
		{
			return this.legendLayout.getHeight();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Height of the status bar, or 0 before resetFrameCounter creates textPaint. It wraps the
	 * status text at the surface width and caches the layout, which drawTurnTanks then draws. A
	 * blank text becomes an empty layout.
	 */
	private float getStatusBarHeight()
	{
		if( this.textPaint != null )
		{
			String text = this.getStatusBarText();
			if( StringUtils.isBlank( text ) )
			{
				text = "";
			}
			// Rebuilt only when the text differs from the cached layout's text. This method is
			// called from drawing, from drawMovements and from clampOffset.
			if( this.statusLayout == null || !text.equals( this.statusLayout.getText().toString() ) )
			{
				this.statusLayout = new StaticLayout( text, this.textPaint, (int) this.surfaceBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true );
			}

			return this.statusLayout.getHeight();
		}
		else
		{
			return 0;
		}
	}

	private String getStatusBarText()
	{
		return this.getTurnStatusText( null );
	}

	/**
	 * Given a turn list and a colour on the current movement, returns the formatted turn_status
	 * string for the first player of that colour. That player's colour name comes from a string
	 * resource named form_main_ plus the enum name. In every other case, including every call with
	 * null, it returns statusBarText.
	 */
	private String getTurnStatusText( List<Turno> referenceMatches )
	{
		if( referenceMatches != null )
		{
			TanksColor colore = this.currentMovementState.getColorA();
			if( colore != null )
			{
				for( Turno match : referenceMatches )
				{
					if( match != null && match.getTanksColor() == colore )
					{
						return this.getResources().getString( StringIds.turn_status, match.getNickname(), this.getResources().getString( this.getResources().getIdentifier( "form_main_" + match.getTanksColor().name(), "string", this.getContext().getPackageName() ) ) );
					}
				}
			}
		}

		return this.statusBarText;
	}

	@Override
	protected CustomApplication getApp()
	{
		return (CustomApplication) super.getApp();
	}

	/**
	 * Builds the static map data once, plus per-view resources on every call: tinted dice, tank
	 * and moving-tank pictures per colour, dice names, explosion frames, bar sizes and the first
	 * zoom. It ends by marking GameData loaded and calling onMapLoaded. Any exception is handed to
	 * the listener's onError instead, and setLoaded is then skipped.
	 */
	private void loadMapData()
	{
		try
		{
			// The map is parsed only while GameData is not loaded; because GameData is static,
			// later views reuse its countries.
			if( !this.canDraw() )
			{
				List<String> mapIds = new ArrayList();

				for( Regions region : GameData.getRegionList() )
				{
					mapIds.add( region.name() );
				}
				// The SVG comes from the raw resource named map_ plus the region id, loaded along
				// with the list of region names.
				GameData.setLoadedConfig( ResourceLoader.loadMapRenderer( this.getContext(), this.getContext().getResources().getIdentifier( "map_" + GameData.getRegion().getId(), "raw", this.getContext().getPackageName() ), mapIds, true ) );

				for( SvgElement mapElement : GameData.getLoadedConfig().getElements() )
				{
					// Each element id must equal the name of a Regions constant; otherwise valueOf
					// throws and the whole load ends in onError.
					Regions region = Regions.valueOf( mapElement.getId() );
					Country country = new Country();
					country.setRegion( region );
					country.setSvgPath( mapElement );
					// The country's label lines come from its string resource, split at each
					// newline.
					String[] labels = this.getResources().getString( this.getResources().getIdentifier( region.getId(), "string", this.getContext().getPackageName() ) ).split( "\n" );
					country.getSvgPath().layoutTexts( labels );
					GameData.putCountry( region, country );
				}
			}

			// Handlers are cleared before registering, so an incomplete earlier registration is
			// replaced by a full set for every TanksColor.
			if( !GameData.allHandlersRegistered() )
			{
				GameData.clearHandlers();

				for( TanksColor colore : TanksColor.values() )
				{
					GameData.registerPrimaryHandler( colore, ResourceLoader.loadTintedRenderer( this.getContext(), ArrayIds.dice, -1, colore.getColor() ) );
					GameData.registerSecondaryHandler( colore, ResourceLoader.loadTintedRenderer( this.getContext(), ArrayIds.tank, -1, colore.getColor() ) );
					GameData.registerTertiaryHandler( colore, ResourceLoader.loadTintedRenderer( this.getContext(), ArrayIds.moving_tank, -1, colore.getColor() ) );
				}
			}

			if( this.bannerIcon == null )
			{
				this.bannerIcon = ResourceLoader.loadRenderer( this.getContext(), ArrayIds.tank );
			}

			// Dice bitmaps are drawn from a source rect the size of the azzurro dice picture.
			Picture picture = GameData.getPrimaryHandler( TanksColor.azzurro ).getPicture();
			this.diceSourceBounds.set( 0, 0, picture.getWidth(), picture.getHeight() );

			for( int i = 1; i < 7; ++i )
			{
				this.diceImages.put( i, "dice_" + i + ".png" );
			}

			// The explosion strip is split into ten frames; try-with-resources closes the stream
			// after decoding, even if decoding fails.
			Bitmap[] explosionStrip;
			try( InputStream explosionStream = this.getContext().getAssets().open( "explosion.png" ) )
			{
				explosionStrip = ( (ImageLoader) this.getApp().getManagers().getImageLoader() ).splitBitmap( BitmapFactory.decodeStream( explosionStream ), 10, 1.0f, 1.0f );
			}
			this.explosionBitmaps = explosionStrip;
			// diceBounds takes the size of one explosion frame, which drawMovements uses to centre
			// explosions.
			this.diceBounds.set( 0, 0, explosionStrip[ 0 ].getWidth(), this.explosionBitmaps[ 0 ].getHeight() );
			this.surfaceBounds.set( 0, 0, this.getWidth(), this.getHeight() );

			// The strip height scales with density, for example 90 pixels at density 3.
			bottomBarUnit = GameData.getDensity() * 30;
			// Emptied so that the forced applyZoom below recomputes the content size from the
			// picture.
			this.contentBounds.setEmpty();
			// Keeps the user's zoom across reloads; only the first load uses the configured
			// default.
			if( this.zoom == 0.0f )
			{
				this.zoom = ( (GameConfig) this.getApp().getManagers().getGameConfig() ).getDefaultZoom();
			}

			// Forced so that contentBounds is rebuilt even when the zoom is unchanged.
			this.applyZoom( this.zoom, true );
			this.clampOffset( this.offsetX, this.offsetY );
			GameData.setLoaded( true );
			if( this.listener != null && this.listener instanceof OnMapEventListener )
			{
				( (OnMapEventListener) this.listener ).onMapLoaded();
			}
		}
		catch( Exception ex )
		{
			if( this.listener != null )
			{
				this.listener.onError( ex );
			}

		}

	}


	/**
	 * Reads a loaded flag held by GameData's static state, so it becomes true once any view has
	 * loaded the map.
	 */
	@Override
	protected boolean canDraw()
	{
		return GameData.isLoaded();
	}

	/**
	 * Draws in two coordinate spaces. Because of translate followed by scale, offsets are in
	 * screen pixels while the map, labels and movements use picture coordinates. After restore the
	 * overlays are drawn in screen pixels in order, so the dice banner lands on top.
	 */
	@Override
	protected void drawContent( final Canvas canvas )
	{
		canvas.drawColor( this.seaColor );
		canvas.save();
		canvas.translate( this.offsetX, this.offsetY );
		canvas.scale( this.zoom, this.zoom );
		this.drawCountries( canvas );
		this.drawMovements( canvas );
		canvas.restore();
		if( this.zoomButtonsEnabled )
		{
			this.drawZoomButtons( canvas );
		}

		this.drawRegionNames( canvas );
		this.drawTurnTanks( canvas );
		this.drawAttackResults( canvas );
	}

	@Override
	protected void resetFrameCounter()
	{
		// Data is loaded first so that canDraw and surfaceBounds are current when the legend is
		// laid out below.
		super.resetFrameCounter();
		this.loadMapData();

		this.regionPaint.setAntiAlias( true );
		this.borderPaint.setAntiAlias( true );
		// A solid blur with partial alpha gives selected countries a soft glow along their border.
		this.borderPaint.setMaskFilter( new BlurMaskFilter( 6.0f, BlurMaskFilter.Blur.SOLID ) );
		this.borderPaint.setAlpha( 150 );
		this.borderPaint.setStyle( Paint.Style.STROKE );
		this.borderPaint.setStrokeWidth( 6.0f );
		this.labelStrokePaint.setAntiAlias( true );
		this.labelStrokePaint.setTypeface( this.boldTypeface );
		this.labelStrokePaint.setTextSize( 30.0f );
		this.labelStrokePaint.setColor( -16777216 );
		this.labelStrokePaint.setStyle( Paint.Style.STROKE );
		this.labelStrokePaint.setStrokeWidth( 4.0f );
		this.labelFillPaint.setAntiAlias( true );
		this.labelFillPaint.setTypeface( this.boldTypeface );
		this.labelFillPaint.setTextSize( 30.0f );
		this.labelFillPaint.setColor( -1 );
		this.labelFillPaint.setStyle( Paint.Style.FILL );
		this.highlightPaint.setAntiAlias( true );
		this.highlightPaint.setARGB( 100, 255, 255, 255 );
		this.arrowStrokePaint.setAntiAlias( true );
		this.arrowStrokePaint.setTypeface( this.boldTypeface );
		this.arrowStrokePaint.setTextSize( 80.0f );
		this.arrowStrokePaint.setColor( -16777216 );
		this.arrowStrokePaint.setStyle( Paint.Style.STROKE );
		this.arrowStrokePaint.setStrokeWidth( 4.0f );
		this.arrowFillPaint.setAntiAlias( true );
		this.arrowFillPaint.setTypeface( this.boldTypeface );
		this.arrowFillPaint.setTextSize( 80.0f );
		this.arrowFillPaint.setColor( -1 );
		this.arrowFillPaint.setStyle( Paint.Style.FILL );
		this.countStrokePaint.setAntiAlias( true );
		this.countStrokePaint.setTypeface( this.boldTypeface );
		this.countStrokePaint.setTextSize( 24.0f );
		this.countStrokePaint.setColor( -16777216 );
		this.countStrokePaint.setStyle( Paint.Style.STROKE );
		this.countStrokePaint.setStrokeWidth( 4.0f );
		this.countFillPaint.setAntiAlias( true );
		this.countFillPaint.setTypeface( this.boldTypeface );
		this.countFillPaint.setTextSize( 24.0f );
		this.countFillPaint.setColor( -1 );
		this.countFillPaint.setStyle( Paint.Style.FILL );
		this.bannerPaint.setAntiAlias( true );
		this.bannerPaint.setColor( this.backgroundColor );
		this.whitePaint.setAntiAlias( true );
		this.whitePaint.setColor( -1 );

		TextPaint legendPaint = new TextPaint();
		legendPaint.setAntiAlias( true );
		legendPaint.setTypeface( this.normalTypeface );
		legendPaint.setTextSize( GameData.getDensity() * 14 );
		legendPaint.setColor( -1 );
		legendPaint.setStyle( Paint.Style.FILL );

		TextPaint legendStrokePaint = new TextPaint();
		legendStrokePaint.setAntiAlias( true );
		legendStrokePaint.setTypeface( this.normalTypeface );
		legendStrokePaint.setTextSize( GameData.getDensity() * 14 );
		legendStrokePaint.setColor( -16777216 );
		legendStrokePaint.setStyle( Paint.Style.STROKE );
		legendStrokePaint.setStrokeWidth( 2.0f );

		this.textPaint = new TextPaint();
		this.textPaint.setAntiAlias( true );
		this.textPaint.setTypeface( this.normalTypeface );
		this.textPaint.setTextSize( GameData.getDensity() * 13 );
		this.textPaint.setColor( -256 );
		// The legend lists each sub-region with its bonus, such as name = 5. A newline follows
		// every second entry in portrait and every third in landscape; otherwise two tabs separate
		// entries. Six entries in portrait make three rows of two. A square surface passes neither
		// test, so all entries share one paragraph and StaticLayout wraps them.
		StringBuilder legendText = new StringBuilder();
		if( this.canDraw() )
		{
			List<Regions> continents = ManagerBattaglia.getSubRegions( GameData.getRegion() );
			if( continents != null )
			{
				for( int i = 0; i < continents.size(); ++i )
				{
					legendText.append( this.getResources().getString( this.getResources().getIdentifier( continents.get( i ).getId(), "string", this.getContext().getPackageName() ) ) );
					legendText.append( " = " );
					legendText.append( ManagerBattaglia.getContinentBonus( continents.get( i ) ) );
					if( ( i + 1 ) % 2 == 0 && this.surfaceBounds.width() < this.surfaceBounds.height() || ( i + 1 ) % 3 == 0 && this.surfaceBounds.width() > this.surfaceBounds.height() )
					{
						legendText.append( "\n" );
					}
					else
					{
						legendText.append( "\t\t" );
					}
				}
			}
		}

		// The stroke and fill layouts share the same text, so drawRegionNames can draw one over
		// the other.
		this.regionNamesLayout = new StaticLayout( legendText.toString(), legendStrokePaint, (int) this.surfaceBounds.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true );
		this.legendLayout = new StaticLayout( legendText.toString(), legendPaint, (int) this.surfaceBounds.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true );
	}

	/**
	 * Zoom change without forcing; nothing happens when the clamped value equals the current zoom.
	 */
	private void setZoom( float newZoom )
	{
		this.applyZoom( newZoom, false );
	}

	/**
	 * Applies a zoom while keeping the map at least as wide as the surface. The value is clamped
	 * to the range 0 to maxZoom. If the scaled picture is narrower than the surface, a second call
	 * applies the zoom that fits the width, raising maxZoom if needed. For a 1080-wide surface and
	 * an 800-wide picture, asking for 1.0 gives 800, so 1.35 is applied instead.
	 */
	private void applyZoom( float newZoom, boolean force )
	{
		newZoom = Math.max( 0.0f, Math.min( newZoom, this.maxZoom ) );
		if( force || this.zoom != newZoom )
		{
			float vPictureWidth = GameData.getLoadedConfig().getPicture().getWidth() * newZoom;
			float vPictureHeight = GameData.getLoadedConfig().getPicture().getHeight() * newZoom;
			if( this.surfaceBounds.width() > Math.round( vPictureWidth ) )
			{
				float borderZoom = this.surfaceBounds.width() / (float) GameData.getLoadedConfig().getPicture().getWidth();
				if( borderZoom > this.maxZoom )
				{
					this.maxZoom = borderZoom;
				}

				this.setZoom( Math.max( borderZoom, newZoom ) );
			}
			else
			{
				// Offsets are scaled by new zoom over old zoom, so the map point at the top-left
				// corner of the screen stays there before clamping. zoom is assigned last because
				// the scaling reads the old value; loadMapData sets zoom before the first call, so
				// that value is non-zero.
				this.contentBounds.set( 0.0f, 0.0f, vPictureWidth, vPictureHeight );
				this.clampOffset( this.offsetX / this.zoom * newZoom, this.offsetY / this.zoom * newZoom );
				this.zoom = newZoom;
			}
		}

	}

	/**
	 * Draws the dice banner for the pending attack: two rows of dice at the bottom, attacker above
	 * defender. Without a result, faces and angles are random on every frame and the roll sound
	 * runs. With a result, the actual faces are drawn still. State is cloned under stateLock, so
	 * drawing runs without holding the lock.
	 */
	private void drawAttackResults( Canvas canvas )
	{
		Attacco attack = null;
		EsitoAttacco result = null;
		ReentrantLock stateLock = this.stateLock;
		stateLock.lock();

		try
		{
			if( this.pendingAttack != null )
			{
				attack = this.pendingAttack.clone();
			}

			if( this.pendingAttackResult != null )
			{
				result = this.pendingAttackResult.clone();
			}
		}
		finally
		{
			stateLock.unlock();
		}

		if( attack != null )
		{
			int i;
			// Each cube fits four across and three down, less a 2dp gap. At 1080×1920 and density
			// 3 this is min(264, 634) = 264.
			float cubeSize = Math.min( this.surfaceBounds.width() / 4.0f - GameData.getDensity() * 2.0f, this.surfaceBounds.height() / 3.0f - GameData.getDensity() * 2.0f );
			this.attackDiceBounds.set( 0.0f, 0.0f, cubeSize, cubeSize );
			// The two rows end 2dp above the bottom edge, and the banner behind them runs from the
			// top row down to the bottom edge.
			this.attackDiceBounds.offsetTo( 0.0f, this.surfaceBounds.bottom - GameData.getDensity() * 2.0f - this.attackDiceBounds.height() * 2.0f );
			this.bannerPaint.setAlpha( 200 );
			this.bannerRect.set( 0.0f, this.attackDiceBounds.top, this.surfaceBounds.width(), this.surfaceBounds.bottom );
			canvas.drawRect( this.bannerRect, this.bannerPaint );
			canvas.save();
			// Centres three cubes and two gaps: with the numbers above, (1080 − 12 − 792) / 2 =
			// 138.
			canvas.translate( ( this.surfaceBounds.width() - GameData.getDensity() * 2.0f * 2.0f - cubeSize * 3.0f ) / 2.0f, 0.0f );

			if( result != null )
			{
				( (SoundManager) this.getApp().getManagers().getSoundManager() ).stop( ArrayIds.dice_roll );

				// Cleared so that the next roll starts the sound again.
				this.attackBannerShown = false;

				for( i = 0; i < result.getAttackDice().size(); ++i )
				{
					// Each die is the player-tinted dice picture with the face bitmap drawn over
					// it. The bitmap is decoded every frame and recycled straight after drawing.
					Bitmap diceBitmap = ( (ImageLoader) this.getApp().getManagers().getImageLoader() ).decodeAsset( (String) this.diceImages.get( (Integer) result.getAttackDice().get( i ) ) );

					this.drawPictureSafely( canvas, GameData.getPrimaryHandler( attack.getAttack().getTanksColor() ), this.attackDiceBounds );
					if( diceBitmap != null )
					{
						canvas.drawBitmap( diceBitmap, this.diceSourceBounds, this.attackDiceBounds, this.regionPaint );
						diceBitmap.recycle();
					}

					this.attackDiceBounds.offset( this.attackDiceBounds.width() + GameData.getDensity() * 2.0f, 0.0f );
				}

				// offsetTo sets x back to 0 for the next row; the canvas translation still centres
				// it.
				this.attackDiceBounds.offsetTo( 0.0f, this.attackDiceBounds.top + this.attackDiceBounds.height() + GameData.getDensity() * 2.0f );

				for( i = 0; i < result.getDefenseDice().size(); ++i )
				{
					Bitmap diceBitmap = ( (ImageLoader) this.getApp().getManagers().getImageLoader() ).decodeAsset( (String) this.diceImages.get( (Integer) result.getDefenseDice().get( i ) ) );

					this.drawPictureSafely( canvas, GameData.getPrimaryHandler( attack.getDefense().getTanksColor() ), this.attackDiceBounds );
					if( diceBitmap != null )
					{
						canvas.drawBitmap( diceBitmap, this.diceSourceBounds, this.attackDiceBounds, this.regionPaint );
						diceBitmap.recycle();
					}

					this.attackDiceBounds.offset( this.attackDiceBounds.width() + GameData.getDensity() * 2.0f, 0.0f );
				}
			}
			else
			{
				// The roll sound starts once per roll, not on every frame.
				if( !this.attackBannerShown )
				{
					( (SoundManager) this.getApp().getManagers().getSoundManager() ).playRestart( ArrayIds.dice_roll, true );

					this.attackBannerShown = true;
				}

				// At most three dice per side: the attacker's count comes from the tanks to use,
				// the defender's from the tanks in the country.
				for( i = 0; i < Math.min( 3, attack.getTanksNumberToUse() ); ++i )
				{
					Bitmap diceBitmap = ( (ImageLoader) this.getApp().getManagers().getImageLoader() ).decodeAsset( (String) this.diceImages.get( RandomUtils.nextInt( 6 ) + 1 ) );
					canvas.save();
					// A new random angle on every frame makes the dice tumble.
					canvas.rotate( (float) RandomUtils.nextInt( 360 ), this.attackDiceBounds.centerX(), this.attackDiceBounds.centerY() );

					this.drawPictureSafely( canvas, GameData.getPrimaryHandler( attack.getAttack().getTanksColor() ), this.attackDiceBounds );
					if( diceBitmap != null )
					{
						canvas.drawBitmap( diceBitmap, this.diceSourceBounds, this.attackDiceBounds, this.regionPaint );
						diceBitmap.recycle();
					}

					canvas.restore();
					this.attackDiceBounds.offset( this.attackDiceBounds.width() + GameData.getDensity() * 2.0f, 0.0f );
				}

				this.attackDiceBounds.offsetTo( 0.0f, this.attackDiceBounds.top + this.attackDiceBounds.height() + GameData.getDensity() * 2.0f );

				for( i = 0; i < Math.min( 3, attack.getDefense().getTanksNumber() ); ++i )
				{
					Bitmap diceBitmap = ( (ImageLoader) this.getApp().getManagers().getImageLoader() ).decodeAsset( (String) this.diceImages.get( RandomUtils.nextInt( 6 ) + 1 ) );
					canvas.save();
					canvas.rotate( (float) RandomUtils.nextInt( 360 ), this.attackDiceBounds.centerX(), this.attackDiceBounds.centerY() );

					this.drawPictureSafely( canvas, GameData.getPrimaryHandler( attack.getDefense().getTanksColor() ), this.attackDiceBounds );
					if( diceBitmap != null )
					{
						canvas.drawBitmap( diceBitmap, this.diceSourceBounds, this.attackDiceBounds, this.regionPaint );
						diceBitmap.recycle();
					}

					canvas.restore();
					this.attackDiceBounds.offset( this.attackDiceBounds.width() + GameData.getDensity() * 2.0f, 0.0f );
				}
			}

			canvas.restore();
		}
		else
		{
			// With no attack the flag resets, so a later attack starts the sound again.
			this.attackBannerShown = false;
		}

	}

	/**
	 * Draws the legend centred horizontally just below the map's bottom edge, so it moves with
	 * vertical panning. The stroke layout goes first and the fill layout over it.
	 */
	private void drawRegionNames( Canvas canvas )
	{
		if( this.regionNamesLayout != null )
		{
			canvas.save();
			canvas.translate( ( this.surfaceBounds.width() - this.regionNamesLayout.getWidth() ) / 2.0f, this.offsetY + this.contentBounds.height() );
			this.regionNamesLayout.draw( canvas );
			this.legendLayout.draw( canvas );
			canvas.restore();
		}

	}

	/**
	 * Draws the status bar at the very bottom and the player strip just above it. Turn data is
	 * copied under stateLock. Each player owning at least one country gets an equal slice with a
	 * tank icon and a country count. The current player's entry also gets the timer when the game
	 * is remote and a turn start is known.
	 */
	private void drawTurnTanks( Canvas canvas )
	{
		List<Turno> referenceMatches = new ArrayList();
		Turno currentMatch = null;
		ReentrantLock stateLock = this.stateLock;
		stateLock.lock();

		try
		{
			referenceMatches.addAll( this.turnTanks );
			if( this.currentTurn != null )
			{
				currentMatch = this.currentTurn.clone();
			}
		}
		finally
		{
			stateLock.unlock();
		}

		this.bannerPaint.setAlpha( 255 );
		this.bannerRect.set( 0.0f, this.surfaceBounds.height() - this.getStatusBarHeight(), this.surfaceBounds.width(), this.surfaceBounds.height() );
		canvas.drawRect( this.bannerRect, this.bannerPaint );
		// The test for blank text uses the per-player status string, but the layout drawn is the
		// one getStatusBarHeight built from statusBarText.
		if( !StringUtils.isBlank( this.getTurnStatusText( referenceMatches ) ) )
		{
			canvas.save();
			canvas.translate( GameData.getDensity() * 2.0f, this.bannerRect.top );
			this.statusLayout.draw( canvas );
			canvas.restore();
		}

		// Count the countries owned by each player and the players that still own any
		int tanksColors = 0;

		for( int i = 0; i < referenceMatches.size(); ++i )
		{
			this.turnTankCounts[ i ] = 0;

			for( Country country : GameData.getCountries() )
			{
				if( referenceMatches.get( i ).getTanksColor() == country.getTanksColor() )
				{
					this.turnTankCounts[ i ]++;
				}
			}

			if( this.turnTankCounts[ i ] > 0 )
			{
				++tanksColors;
			}
		}

		// The strip sits directly on top of the status bar.
		float iconTop = this.bannerRect.top;
		if( tanksColors > 0 )
		{
			float iconSize = bottomBarUnit;
			float currentX = 0.0f;
			// Equal slice per player still on the map: 1080 pixels for three players gives 360
			// each. Players with no countries take no slice.
			float colorSpan = this.surfaceBounds.width() / tanksColors;
			this.bannerRect.set( 0.0f, iconTop - bottomBarUnit, this.surfaceBounds.width(), iconTop );
			if( this.lineStyle == LineStyle.CIRCLE )
			{
				// For CIRCLE the icon shrinks by a fifth, for example from 60 to 48, to leave room
				// for the ring.
				iconSize -= bottomBarUnit / 5.0f;
			}

			canvas.drawRect( this.bannerRect, this.bannerPaint );

			for( int i = 0; i < referenceMatches.size(); ++i )
			{
				if( this.turnTankCounts[ i ] > 0 )
				{
					TanksColor colore = referenceMatches.get( i ).getTanksColor();
					String tankCountText = String.valueOf( this.turnTankCounts[ i ] );
					float textWidth = this.textPaint.measureText( tankCountText );
					// The icon rect is iconSize wide and half as high. The offset centres icon
					// plus count within the slice and moves the icon down by a quarter of
					// iconSize.
					this.bannerRect.set( currentX, iconTop - iconSize, currentX + iconSize, iconTop - iconSize / 2.0f );
					this.bannerRect.offset( ( colorSpan - iconSize - textWidth ) / 2.0f, this.bannerRect.height() / 2.0f );
					this.drawPictureSafely( canvas, GameData.getSecondaryHandler( colore ), this.bannerRect );
					this.textPaint.getTextBounds( tankCountText, 0, tankCountText.length(), this.textBounds );
					// The count starts 2dp right of the icon, and its baseline is shifted by the
					// centre of its text bounds so its middle lines up with the icon's.
					canvas.drawText( tankCountText, this.bannerRect.right + GameData.getDensity() * 2.0f, this.bannerRect.centerY() - (float) this.textBounds.centerY(), this.textPaint );
					if( this.isRemote && currentMatch != null && this.turnStartTime > 0L && colore == currentMatch.getTanksColor() )
					{
						// Widens the rect to run from the icon's left edge to its right edge plus
						// the text width, so the timer surrounds both icon and count.
						this.bannerRect.set( this.bannerRect.centerX() + textWidth / 2.0f - ( this.bannerRect.width() + textWidth ) / 2.0f, this.bannerRect.top, this.bannerRect.centerX() + textWidth / 2.0f + ( this.bannerRect.width() + textWidth ) / 2.0f, this.bannerRect.bottom );
						this.drawTurnLine( canvas, currentMatch, this.lineStyle, this.bannerRect );
					}

					currentX += colorSpan;
				}
			}
		}

	}

	/**
	 * Draws the turn timer for match inside or around rect, then puts textPaint back to the fill
	 * settings the status text uses. The turn delay is compared directly with elapsedRealtime
	 * differences, which are in milliseconds.
	 */
	private void drawTurnLine( Canvas canvas, Turno match, LineStyle style, RectF rect )
	{
		Path timerPath = new Path();
		float lineHeight = GameData.getDensity() * 3.0f;
		long elapsedTime = SystemClock.elapsedRealtime() - this.turnStartTime;

		float lineWidth;

		switch( style )
		{
			case CIRCLE:
				this.textPaint.setStrokeWidth( GameData.getDensity() * 2.0f );
				this.textPaint.setStyle( Paint.Style.STROKE );
				this.textPaint.setColor( -256 );
				// The ring sits two line heights outside the rect.
				rect.inset( -lineHeight * 2.0f, -lineHeight * 2.0f );
				// Degrees used so far, capped at 360. The arc starts that far clockwise from the
				// top and sweeps the remainder back to the top. With a 60000 delay and 15000
				// elapsed, 90 degrees are used, so the arc starts at 0 and sweeps 270 degrees.
				lineWidth = Math.min( 360.0f, (float) elapsedTime * ( 360.0f / (float) match.getTurnDelay() ) );
				timerPath.addArc( rect, lineWidth - 90.0f, 360.0f - lineWidth );
				break;
			case SHORT_LINE:
				this.textPaint.setStrokeWidth( 0.0f );
				this.textPaint.setStyle( Paint.Style.FILL );
				this.textPaint.setColor( -256 );
				// Pixels per millisecond; the bar shrinks from the right, stops at zero width and
				// sits below the rect.
				lineWidth = rect.width() / (float) match.getTurnDelay();
				float startX = rect.left;
				rect.set( startX, rect.bottom, Math.max( 0.0f, rect.width() - (float) elapsedTime * lineWidth ) + startX, rect.bottom + lineHeight );
				rect.offset( 0.0f, lineHeight );
				timerPath.addRect( rect, Path.Direction.CW );
				break;
			case LONG_LINE:
				this.textPaint.setStrokeWidth( 0.0f );
				this.textPaint.setStyle( Paint.Style.FILL );
				this.textPaint.setColor( match.getTanksColor().getColor() );
				// Same as SHORT_LINE, but spans the whole surface in the player's colour.
				lineWidth = this.surfaceBounds.width() / (float) match.getTurnDelay();
				rect.set( 0.0f, rect.bottom, Math.max( 0.0f, this.surfaceBounds.width() - (float) elapsedTime * lineWidth ), rect.bottom + lineHeight );
				rect.offset( 0.0f, lineHeight );
				timerPath.addRect( rect, Path.Direction.CW );
		}

		// Last quarter of the turn: red timer and alarm sound
		if( this.isRemoteTurn && elapsedTime > match.getTurnDelay() - match.getTurnDelay() / 4 )
		{
			// With a 60000 delay the alarm starts after 45000 ms. Only the two shorter styles
			// switch colour; LONG_LINE keeps the player's colour.
			if( style != LineStyle.LONG_LINE )
			{
				this.textPaint.setColor( -65536 );
			}
			( (SoundManager) this.getApp().getManagers().getSoundManager() ).play( ArrayIds.time_alarm, true, false, MapView.animationResIds );
		}
		else
		{
			( (SoundManager) this.getApp().getManagers().getSoundManager() ).stop( ArrayIds.time_alarm );
		}

		canvas.drawPath( timerPath, this.textPaint );
		// textPaint is shared with the status text and the counts, so its style is put back.
		this.textPaint.setStrokeWidth( 0.0f );
		this.textPaint.setStyle( Paint.Style.FILL );
		this.textPaint.setColor( -256 );
	}

	/**
	 * Draws the whole map picture, then labels for unselected countries, then borders and labels
	 * for selected ones so these sit above their neighbours. A selected country's owner colour is
	 * read without a null check, so a selected country must have an owner.
	 */
	private void drawCountries( Canvas canvas )
	{
		this.drawPictureSafely( canvas, GameData.getLoadedConfig(), null );
		List<Country> activeCountries = new ArrayList( this.selectedCountries );

		for( Country country : GameData.getCountries() )
		{
			if( !activeCountries.contains( country ) )
			{
				this.drawCountryLabels( canvas, country );
			}
		}

		for( Country country : activeCountries )
		{
			this.borderPaint.setColor( country.getTanksColor().getColor() );
			canvas.drawPath( country.getSvgPath().getPath(), this.borderPaint );
			this.drawCountryLabels( canvas, country );
		}

	}

	/**
	 * Draws nothing for a country with no owner colour. Each label line is drawn twice, stroke
	 * then fill, at the positions set by layoutTexts. The tank icon and count are skipped for the
	 * two countries of the running movement, whose numbers drawMovements shows instead.
	 */
	private void drawCountryLabels( Canvas canvas, Country country )
	{
		if( country.getTanksColor() != null )
		{
			this.regionPaint.reset();
			this.regionPaint.setAntiAlias( true );
			this.regionPaint.setTypeface( this.boldItalicTypeface );

			for( int i = 0; i < country.getSvgPath().getTexts().length; ++i )
			{
				this.regionPaint.setTextSize( country.getSvgPath().getTextSizes()[i] );
				this.regionPaint.setStyle( Paint.Style.STROKE );
				this.regionPaint.setStrokeWidth( 4.0f );
				this.regionPaint.setColor( -16777216 );
				canvas.drawText( country.getSvgPath().getTexts()[i], country.getSvgPath().getTextXs()[i], country.getSvgPath().getTextYs()[i], this.regionPaint );
				this.regionPaint.setColor( -1 );
				this.regionPaint.setStyle( Paint.Style.FILL );
				this.regionPaint.setStrokeWidth( 0.0f );
				canvas.drawText( country.getSvgPath().getTexts()[i], country.getSvgPath().getTextXs()[i], country.getSvgPath().getTextYs()[i], this.regionPaint );
			}

			if( this.currentMovementState.isReset() || !country.equals( this.currentMovementState.getCountry() ) && !country.equals( this.currentMovementState.getSourceCountry() ) )
			{
				this.countryBounds.set( country.getSvgPath().getBounds() );
				// Pending reinforcements are appended to the count, as in 5+3.
				String tankCountText = String.valueOf( country.getTanksNumber() );
				if( country.getReload() > 0 )
				{
					tankCountText = tankCountText + "+" + country.getReload();
				}

				float countWidth = this.labelStrokePaint.measureText( tankCountText );
				SvgRenderer colorHandler = GameData.getSecondaryHandler( country.getTanksColor() );
				Picture svgPicture = colorHandler.getPicture();
				this.iconBounds.set( 0, 0, svgPicture.getWidth(), svgPicture.getHeight() );
				this.tmpRect.set( this.iconBounds );
				// The icon is centred on the country bounds and raised by a quarter of its height:
				// a 40×40 icon at centre (300, 200) spans y 170 to 210.
				this.tmpRect.offset( this.countryBounds.centerX() - (float) this.iconBounds.centerX(), this.countryBounds.centerY() - (float) this.iconBounds.centerY() - this.iconBounds.centerY() / 2.0f );
				this.drawPictureSafely( canvas, colorHandler, this.tmpRect );
				float textX = this.countryBounds.centerX() - countWidth / 2.0f;
				// The count's baseline sits a quarter of the icon height above the icon, at 160 in
				// that example.
				float textY = this.tmpRect.top - this.iconBounds.centerY() / 2.0f;
				canvas.drawText( tankCountText, textX, textY, this.labelStrokePaint );
				canvas.drawText( tankCountText, textX, textY, this.labelFillPaint );
			}
		}
	}

	/**
	 * Advances the running movement by one frame. A movement with a source country involves two
	 * countries. Without a value, both pieces turn to face each other and explosions play on the
	 * sides that lose troops or armies; with a value, the first piece turns and then travels to
	 * the other country. A movement without a source country is a deployment drawn in place. After
	 * animationFrames counted frames, final owners and counts are written into the countries and
	 * the next movement begins.
	 */
	private void drawMovements( Canvas canvas )
	{
		// The head is taken but stays in history until it finishes.
		if( this.currentMovementState.isReset() && !this.history.isEmpty() )
		{
			this.currentMovementState = (MatchState) this.history.get( 0 );
		}

		if( !this.currentMovementState.isReset() && this.animationStep < this.animationFrames )
		{
			this.fromCountryBounds.set( this.currentMovementState.getCountry().getSvgPath().getBounds() );
			this.unionBounds.set( this.fromCountryBounds );
			this.toCountryBounds.setEmpty();

			if( this.currentMovementState.getSourceCountry() != null )
			{
				this.toCountryBounds.set( this.currentMovementState.getSourceCountry().getSvgPath().getBounds() );
				this.unionBounds.union( this.toCountryBounds );
			}

			// Focus step: zoom out, never in, until both countries fit, remembering the zoom to
			// restore later, then centre their union, lifted by half the status bar. A 1080-wide
			// surface and a 1500-wide union ask for 0.72, which applies only if zoom is above
			// that.
			if( this.animationStep == -1 )
			{
				float newZoom = Math.min( this.surfaceBounds.width() / this.unionBounds.width(), this.surfaceBounds.height() / this.unionBounds.height() );
				if( newZoom < this.zoom )
				{
					if( this.zoomBeforeFocus == 0.0f )
					{
						this.zoomBeforeFocus = this.zoom;
					}

					this.setZoom( newZoom );
				}

				this.clampOffset( this.surfaceBounds.centerX() - this.unionBounds.centerX() * this.zoom, this.surfaceBounds.centerY() - this.unionBounds.centerY() * this.zoom - this.getStatusBarHeight() / 2.0f );
				++this.animationStep;
			}
			else
			{
				float angle = 0.0f;
				SvgRenderer colorHandler = GameData.getTertiaryHandler( TanksColor.azzurro );
				// The piece grows with each counted frame: at step 4 a 40×30 picture is drawn at
				// 44×38.
				this.arrowBounds.set( 0, 0, this.animationStep + colorHandler.getPicture().getWidth(), this.animationStep * 2 + colorHandler.getPicture().getHeight() );
				float targetAngle;
				if( !this.toCountryBounds.isEmpty() )
				{
					targetAngle = GeometryUtils.angleDegrees( this.fromCountryBounds.centerX(), this.fromCountryBounds.centerY(), this.toCountryBounds.centerX(), this.toCountryBounds.centerY() );
					angle = targetAngle;
					// Distance per frame: 300 units over 20 frames gives 15.
					this.animationSpeed = GeometryUtils.distance( this.fromCountryBounds.centerX(), this.fromCountryBounds.centerY(), this.toCountryBounds.centerX(), this.toCountryBounds.centerY() ) / this.animationFrames;
					this.blueArrowDone = false;
					if( this.blueArrowAngle != targetAngle )
					{
						// Negative targets and targets above 180 turn the piece the negative way,
						// toward the angle brought below zero: 270 gives (270 − 360) % 360 = −90.
						// Other targets turn the positive way. In both cases the step is the angle
						// divided by animationFrames, and passing the target snaps to its exact
						// value.
						if( targetAngle > -180.0f && targetAngle < 0.0f || targetAngle > 180.0f )
						{
							float wrappedAngle = ( targetAngle - 360.0f ) % 360.0f;
							this.blueArrowStep = Math.abs( wrappedAngle ) / (float) this.animationFrames;
							this.blueArrowAngle -= this.blueArrowStep;
							if( this.blueArrowAngle < wrappedAngle )
							{
								this.blueArrowAngle = targetAngle;
								this.blueArrowDone = true;
							}
						}
						else
						{
							// With 20 frames and a target of 90 the step is 4.5, and the angle
							// snaps to 90 on the 21st call.
							this.blueArrowStep = Math.abs( targetAngle ) / (float) this.animationFrames;
							this.blueArrowAngle += this.blueArrowStep;
							if( this.blueArrowAngle > targetAngle )
							{
								this.blueArrowAngle = targetAngle;
								this.blueArrowDone = true;
							}
						}
					}
					else
					{
						this.blueArrowDone = true;
					}

					// The piece stays visible at its origin while either piece is turning, during
					// a transfer with a value, or when it loses no troops. redArrowDone still
					// holds last frame's value here, because the second piece is updated below.
					if( !this.blueArrowDone || !this.redArrowDone || this.currentMovementState.getValue() != null || this.currentMovementState.getTroops() == 0 )
					{
						this.tmpRect.set( this.fromCountryBounds.centerX() - (float) this.arrowBounds.centerX(), this.fromCountryBounds.centerY() - (float) this.arrowBounds.centerY(), this.fromCountryBounds.centerX() + (float) this.arrowBounds.centerX(), this.fromCountryBounds.centerY() + (float) this.arrowBounds.centerY() );
						canvas.save();
						canvas.rotate( this.blueArrowAngle, this.tmpRect.centerX(), this.tmpRect.centerY() );
						this.drawPictureSafely( canvas, GameData.getTertiaryHandler( this.currentMovementState.getColorA() ), this.tmpRect );
						// Triangle tip above the piece's top edge, rotated with it and filled in
						// the first player's colour.
						this.arrowPath.reset();
						this.arrowPath.moveTo( this.tmpRect.centerX(), this.tmpRect.top - this.tmpRect.height() / 5.0f );
						this.arrowPath.lineTo( this.tmpRect.centerX() - this.tmpRect.width() / 6.0f, this.tmpRect.top );
						this.arrowPath.lineTo( this.tmpRect.centerX() + this.tmpRect.width() / 6.0f, this.tmpRect.top );
						this.arrowPath.close();
						this.arrowFillPaint.setColor( this.currentMovementState.getColorA().getColor() );
						canvas.drawPath( this.arrowPath, this.arrowStrokePaint );
						canvas.drawPath( this.arrowPath, this.arrowFillPaint );
						canvas.restore();
					}
				}

				// The second piece turns back from the second country toward the first; this
				// happens only when there is no value.
				if( !this.toCountryBounds.isEmpty() && this.currentMovementState.getValue() == null )
				{
					targetAngle = GeometryUtils.angleDegrees( this.toCountryBounds.centerX(), this.toCountryBounds.centerY(), this.fromCountryBounds.centerX(), this.fromCountryBounds.centerY() );
					this.redArrowDone = false;
					if( this.blueArrowAngleFrom != targetAngle )
					{
						if( targetAngle > -180.0f && targetAngle < 0.0f || targetAngle > 180.0f )
						{
							float wrappedAngle = ( targetAngle - 360.0f ) % 360.0f;
							this.redArrowStep = Math.abs( wrappedAngle ) / (float) this.animationFrames;
							this.blueArrowAngleFrom -= this.redArrowStep;
							if( this.blueArrowAngleFrom < wrappedAngle )
							{
								this.blueArrowAngleFrom = targetAngle;
								this.redArrowDone = true;
							}
						}
						else
						{
							this.redArrowStep = Math.abs( targetAngle ) / (float) this.animationFrames;
							this.blueArrowAngleFrom += this.redArrowStep;
							if( this.blueArrowAngleFrom > targetAngle )
							{
								this.blueArrowAngleFrom = targetAngle;
								this.redArrowDone = true;
							}
						}
					}
					else
					{
						this.redArrowDone = true;
					}

					// Once both pieces have turned, it is hidden if it loses armies, because the
					// explosion takes its place.
					if( !this.blueArrowDone || !this.redArrowDone || this.currentMovementState.getArmies() == 0 )
					{
						this.tmpRect.set( this.toCountryBounds.centerX() - (float) this.arrowBounds.centerX(), this.toCountryBounds.centerY() - (float) this.arrowBounds.centerY(), this.toCountryBounds.centerX() + (float) this.arrowBounds.centerX(), this.toCountryBounds.centerY() + (float) this.arrowBounds.centerY() );
						canvas.save();
						canvas.rotate( this.blueArrowAngleFrom, this.tmpRect.centerX(), this.tmpRect.centerY() );
						this.drawPictureSafely( canvas, GameData.getTertiaryHandler( this.currentMovementState.getColorB() ), this.tmpRect );
						canvas.restore();
					}

					if( this.blueArrowDone && this.redArrowDone )
					{
						// Explosion frames cycle with the step; the sound plays on step 0 only.
						Bitmap explosionFrame = this.explosionBitmaps[ this.animationStep % 10 ];
						if( this.currentMovementState.getTroops() > 0 )
						{
							this.tmpRect.set( this.fromCountryBounds.centerX() - (float) this.diceBounds.centerX(), this.fromCountryBounds.centerY() - (float) this.diceBounds.centerY(), this.fromCountryBounds.centerX() + (float) this.diceBounds.centerX(), this.fromCountryBounds.centerY() + (float) this.diceBounds.centerY() );
							canvas.drawBitmap( explosionFrame, this.diceBounds, this.tmpRect, null );
						}

						if( this.currentMovementState.getArmies() > 0 )
						{
							this.tmpRect.set( this.toCountryBounds.centerX() - (float) this.diceBounds.centerX(), this.toCountryBounds.centerY() - (float) this.diceBounds.centerY(), this.toCountryBounds.centerX() + (float) this.diceBounds.centerX(), this.toCountryBounds.centerY() + (float) this.diceBounds.centerY() );
							canvas.drawBitmap( explosionFrame, this.diceBounds, this.tmpRect, null );
						}

						if( this.animationStep < 1 )
						{
							( (SoundManager) this.getApp().getManagers().getSoundManager() ).playOnce( ArrayIds.explosion, MapView.animationResIds );
						}

						++this.animationStep;
					}
					else if( !this.warningShown )
					{
						// Pieces are still turning, so the rotate sound plays once for this
						// movement.
						this.warningShown = true;
						( (SoundManager) this.getApp().getManagers().getSoundManager() ).playOnce( ArrayIds.rotate, MapView.animationResIds );
					}
				}
				else if( this.toCountryBounds.isEmpty() )
				{
					// Deployment: one piece drawn in place on each frame.
					this.tmpRect.set( this.fromCountryBounds.centerX() - (float) this.arrowBounds.centerX(), this.fromCountryBounds.centerY() - (float) this.arrowBounds.centerY(), this.fromCountryBounds.centerX() + (float) this.arrowBounds.centerX(), this.fromCountryBounds.centerY() + (float) this.arrowBounds.centerY() );
					this.drawPictureSafely( canvas, GameData.getTertiaryHandler( this.currentMovementState.getColorA() ), this.tmpRect );
					if( this.animationStep < 1 )
					{
						( (SoundManager) this.getApp().getManagers().getSoundManager() ).playOnce( ArrayIds.deploy, MapView.animationResIds );
					}

					++this.animationStep;
				}
				else if( this.blueArrowDone )
				{
					// Transfer: after turning, the piece moves along the fixed angle; after
					// animationFrames steps it has covered the full distance.
					this.animationProgress = (float) ( (double) this.animationProgress + this.animationSpeed );
					float newX = GeometryUtils.offsetX( this.fromCountryBounds.centerX(), this.animationProgress, angle );
					float newY = GeometryUtils.offsetY( this.fromCountryBounds.centerY(), this.animationProgress, angle );
					this.tmpRect.set( newX - (float) this.arrowBounds.centerX(), newY - (float) this.arrowBounds.centerY(), newX + (float) this.arrowBounds.centerX(), newY + (float) this.arrowBounds.centerY() );
					canvas.save();
					canvas.rotate( this.blueArrowAngle, this.tmpRect.centerX(), this.tmpRect.centerY() );
					this.drawPictureSafely( canvas, GameData.getTertiaryHandler( this.currentMovementState.getColorA() ), this.tmpRect );
					canvas.restore();
					if( this.animationStep < 1 )
					{
						( (SoundManager) this.getApp().getManagers().getSoundManager() ).playOnce( ArrayIds.move, MapView.animationResIds );
					}

					++this.animationStep;
				}
				else if( !this.warningShown )
				{
					this.warningShown = true;
					( (SoundManager) this.getApp().getManagers().getSoundManager() ).playOnce( ArrayIds.rotate, MapView.animationResIds );
				}
			}

			// Figures appear from the first counted frame. The first country shows -value, -troops
			// or +count, with the target country's new total under it. The second country shows
			// +value or -armies in the second colour, with the home country's new total under it.
			// A value of 3 shows -3 and +3.
			if( this.animationStep > 0 )
			{
				String tankCountText = null;
				if( this.currentMovementState.getValue() != null )
				{
					tankCountText = "-" + this.currentMovementState.getValue();
				}
				else if( this.currentMovementState.getTroops() > 0 )
				{
					tankCountText = "-" + this.currentMovementState.getTroops();
				}
				else if( this.currentMovementState.getCount() > 0 )
				{
					tankCountText = "+" + this.currentMovementState.getCount();
				}

				if( tankCountText != null )
				{
					float countWidth = this.arrowStrokePaint.measureText( tankCountText );
					float textX = this.fromCountryBounds.centerX() - countWidth / 2.0f;
					float textY = this.fromCountryBounds.centerY();
					this.arrowFillPaint.setColor( this.currentMovementState.getColorA().getColor() );
					canvas.drawText( tankCountText, textX, textY, this.arrowStrokePaint );
					canvas.drawText( tankCountText, textX, textY, this.arrowFillPaint );
				}

				if( this.currentMovementState.getTargetCountry() != null )
				{
					tankCountText = String.valueOf( this.currentMovementState.getTargetCountry().getTanksNumber() );
					float countWidth = this.countStrokePaint.measureText( tankCountText );
					float textX = this.fromCountryBounds.centerX() - countWidth / 2.0f;
					float textY = this.fromCountryBounds.centerY() + this.countStrokePaint.getTextSize();
					canvas.drawText( tankCountText, textX, textY, this.countStrokePaint );
					canvas.drawText( tankCountText, textX, textY, this.countFillPaint );
				}

				tankCountText = null;
				if( this.currentMovementState.getValue() != null )
				{
					tankCountText = "+" + this.currentMovementState.getValue();
				}
				else if( this.currentMovementState.getArmies() > 0 )
				{
					tankCountText = "-" + this.currentMovementState.getArmies();
				}

				if( tankCountText != null )
				{
					float countWidth = this.arrowStrokePaint.measureText( tankCountText );
					float textX = this.toCountryBounds.centerX() - countWidth / 2.0f;
					float textY = this.toCountryBounds.centerY();
					this.arrowFillPaint.setColor( this.currentMovementState.getColorB().getColor() );
					canvas.drawText( tankCountText, textX, textY, this.arrowStrokePaint );
					canvas.drawText( tankCountText, textX, textY, this.arrowFillPaint );
				}

				if( this.currentMovementState.getHomeCountry() != null )
				{
					tankCountText = String.valueOf( this.currentMovementState.getHomeCountry().getTanksNumber() );
					float countWidth = this.countStrokePaint.measureText( tankCountText );
					float textX = this.toCountryBounds.centerX() - countWidth / 2.0f;
					float textY = this.toCountryBounds.centerY() + this.countStrokePaint.getTextSize();
					canvas.drawText( tankCountText, textX, textY, this.countStrokePaint );
					canvas.drawText( tankCountText, textX, textY, this.countFillPaint );
				}
			}
		}

		// Finish: copy the target and home results into the live countries, drop the head from
		// history, and reset all rotation and progress state. Setting the step to -1 asks for a
		// focus step on the next movement.
		if( this.animationStep >= this.animationFrames )
		{
			if( !this.currentMovementState.isReset() )
			{
				if( this.currentMovementState.getTargetCountry() != null )
				{
					this.currentMovementState.getCountry().setTanksColor( this.currentMovementState.getTargetCountry().getTanksColor() );
					this.currentMovementState.getCountry().setTanksNumber( this.currentMovementState.getTargetCountry().getTanksNumber() );
				}

				if( this.currentMovementState.getHomeCountry() != null )
				{
					this.currentMovementState.getSourceCountry().setTanksColor( this.currentMovementState.getHomeCountry().getTanksColor() );
					this.currentMovementState.getSourceCountry().setTanksNumber( this.currentMovementState.getHomeCountry().getTanksNumber() );
				}

				// Removed only when the head is this same object, compared by reference.
				if( !this.history.isEmpty() && this.history.get( 0 ) == this.currentMovementState )
				{
					this.history.remove( 0 );
				}
			}

			this.currentMovementState.clear();
			this.animationStep = -1;
			this.blueArrowDone = false;
			this.redArrowDone = false;
			this.warningShown = false;
			this.blueArrowAngle = 0.0f;
			this.blueArrowAngleFrom = 0.0f;
			this.animationProgress = 0.0f;
			// Queue empty: undo the focus zoom and report the natural end with false.
			if( this.history.isEmpty() )
			{
				if( this.zoomBeforeFocus > 0.0f )
				{
					this.setZoom( this.zoomBeforeFocus );
					this.zoomBeforeFocus = 0.0f;
				}

				if( this.listener != null && this.listener instanceof OnMapEventListener )
				{
					( (OnMapEventListener) this.listener ).onAnimationEnded( false );
				}
			}
			else
			{
				this.currentMovementState = (MatchState) this.history.get( 0 );
			}
		}

	}

	/**
	 * Draws zoom-in and zoom-out squares at the top right and stores their screen rects for
	 * onTouchEvent. At density 2 each is 80 pixels: zoom-in spans width − 80 to width, zoom-out
	 * width − 160 to width − 80. Each button is an outer square, an inset square in the background
	 * colour, and one bar for minus or two crossed bars for plus.
	 */
	private void drawZoomButtons( Canvas canvas )
	{
		float buttonSize = GameData.getDensity() * 40;
		float spacing = GameData.getDensity() * 4;
		this.zoomInButton.set( this.surfaceBounds.width() - buttonSize, 0.0f, this.surfaceBounds.width(), buttonSize );
		this.zoomOutButton.set( this.surfaceBounds.width() - buttonSize - buttonSize, 0.0f, this.surfaceBounds.width() - buttonSize, buttonSize );
		canvas.save();
		this.regionPaint.reset();
		canvas.translate( this.surfaceBounds.width() - buttonSize, 0.0f );
		this.regionPaint.setColor( -1 );
		this.bannerRect.set( 0.0f, 0.0f, buttonSize, buttonSize );
		canvas.drawRect( this.bannerRect, this.regionPaint );
		this.regionPaint.setColor( this.backgroundColor );
		this.bannerRect.inset( spacing, spacing );
		canvas.drawRect( this.bannerRect, this.regionPaint );
		this.regionPaint.setColor( -1 );
		canvas.drawRect( this.bannerRect.centerX() - spacing / 2.0f, this.bannerRect.top + spacing, this.bannerRect.centerX() + spacing / 2.0f, this.bannerRect.bottom - spacing, this.regionPaint );
		canvas.drawRect( this.bannerRect.left + spacing, this.bannerRect.centerY() - spacing / 2.0f, this.bannerRect.right - spacing, this.bannerRect.centerY() + spacing / 2.0f, this.regionPaint );
		canvas.translate( -buttonSize, 0.0f );
		this.regionPaint.setColor( -1 );
		this.bannerRect.set( 0.0f, 0.0f, buttonSize, buttonSize );
		canvas.drawRect( this.bannerRect, this.regionPaint );
		this.regionPaint.setColor( this.backgroundColor );
		this.bannerRect.inset( spacing, spacing );
		canvas.drawRect( this.bannerRect, this.regionPaint );
		this.regionPaint.setColor( -1 );
		canvas.drawRect( this.bannerRect.left + spacing, this.bannerRect.centerY() - spacing / 2.0f, this.bannerRect.right - spacing, this.bannerRect.centerY() + spacing / 2.0f, this.regionPaint );
		canvas.restore();
	}

	@Override
	protected void onContentSizeChanged()
	{
	}

	/**
	 * True while a movement is playing or waiting, because the head leaves history only when it
	 * finishes.
	 */
	public boolean hasQueuedMovements()
	{
		return !this.history.isEmpty();
	}

	/**
	 * Also stops every sound, including the dice roll and the alarm.
	 */
	@Override
	public void stopDrawing()
	{
		super.stopDrawing();
		( (SoundManager) this.getApp().getManagers().getSoundManager() ).stopAll();
	}

	/**
	 * Appends a movement, or folds it into the last one queued. Folding needs the last entry not
	 * reset, no value on either, and matching colours. A matching first country then adds troops
	 * and takes the newer target; a matching source country adds armies and takes the newer home.
	 * Last troops 2 plus new troops 1 play once as -3. The last entry may be the head being
	 * animated, which then shows the new totals.
	 */
	public void queueMovement( MatchState movement )
	{
		boolean merged = false;
		if( !this.history.isEmpty() )
		{
			MatchState lastMove = (MatchState) this.history.get( this.history.size() - 1 );
			if( !lastMove.isReset() && lastMove.getValue() == null && movement.getValue() == null && lastMove.getColorA() == movement.getColorA() && lastMove.getColorB() == movement.getColorB() )
			{
				if( lastMove.getCountry() != null && lastMove.getCountry().equals( movement.getCountry() ) )
				{
					lastMove.setTroops( lastMove.getTroops() + movement.getTroops() );
					lastMove.setTargetCountry( movement.getTargetCountry() );
					merged = true;
				}

				if( lastMove.getSourceCountry() != null && lastMove.getSourceCountry().equals( movement.getSourceCountry() ) )
				{
					lastMove.setArmies( lastMove.getArmies() + movement.getArmies() );
					lastMove.setHomeCountry( movement.getHomeCountry() );
					merged = true;
				}
			}
		}

		if( !merged )
		{
			this.history.add( movement );
		}

	}

	/**
	 * Stores a copy of the attack and drops any old result, so the banner shows rolling dice from
	 * the next frame. The argument must not be null.
	 */
	public void setPendingAttack( Attacco pendingAttack )
	{
		this.stateLock.lock();
		try
		{
			this.pendingAttack = pendingAttack.clone();
			this.pendingAttackResult = null;
		}
		finally
		{
			this.stateLock.unlock();
		}
	}

	/**
	 * Stores a copy; on the next frame the banner shows these faces still and stops the roll
	 * sound.
	 */
	public void setPendingAttackResult( EsitoAttacco result )
	{
		this.pendingAttackResult = result.clone();
	}

	/**
	 * Highlights both countries and hides any dice banner.
	 */
	public void selectCountryPair( Country fromCountry, Country toCountry )
	{
		this.selectedCountries.clear();
		this.selectedCountries.add( fromCountry );
		this.selectedCountries.add( toCountry );
		this.clearPendingAttack();
	}

	/**
	 * Highlights only the given country.
	 */
	public void selectCountry( Country country )
	{
		this.selectedCountries.clear();
		this.selectedCountries.add( country );
	}

	/**
	 * Replaces the player list and the current turn. Returns false only when currentTurno equals
	 * the current turn, which keeps the existing start time. A null turn switches the timer off.
	 */
	public boolean setTurn( List<Turno> referenceMatches, Turno currentTurno, boolean isRemote )
	{
		boolean changed = true;
		synchronized( this.turnTanks )
		{
			this.turnTanks.clear();
			if( referenceMatches != null )
			{
				this.turnTanks.addAll( referenceMatches );
			}
		}

		this.isRemoteTurn = isRemote;
		if( currentTurno == null )
		{
			this.turnStartTime = 0L;
		}
		else if( currentTurno.equals( this.currentTurn ) )
		{
			changed = false;
		}
		else
		{
			// Converts the turn's wall-clock timestamp to the elapsedRealtime clock: a turn that
			// began 5000 ms ago gives now minus 5000, so drawTurnLine sees 5000 elapsed.
			this.turnStartTime = SystemClock.elapsedRealtime() - ( System.currentTimeMillis() - currentTurno.getTurnTimestamp() );
		}

		if( changed )
		{
			this.currentTurn = currentTurno;
		}

		return changed;
	}

	/**
	 * Skips the remaining animations. It applies each queued movement's target and home results to
	 * its countries in order, empties the queue and reports onAnimationEnded(true). With an empty
	 * queue it does nothing.
	 */
	public void finishMovements()
	{
		if( !this.history.isEmpty() )
		{
			while( this.history.size() > 0 )
			{
				MatchState animation = (MatchState) this.history.get( 0 );
				if( animation.getTargetCountry() != null )
				{
					animation.getCountry().setTanksColor( animation.getTargetCountry().getTanksColor() );
					animation.getCountry().setTanksNumber( animation.getTargetCountry().getTanksNumber() );
				}

				if( animation.getHomeCountry() != null )
				{
					animation.getSourceCountry().setTanksColor( animation.getHomeCountry().getTanksColor() );
					animation.getSourceCountry().setTanksNumber( animation.getHomeCountry().getTanksNumber() );
				}

				this.history.remove( 0 );
			}

			if( this.listener != null && this.listener instanceof OnMapEventListener )
			{
				( (OnMapEventListener) this.listener ).onAnimationEnded( true );
			}
		}

	}

	/**
	 * Hides the dice banner from the next frame, when drawAttackResults then clears
	 * attackBannerShown.
	 */
	public void clearPendingAttack()
	{
		this.pendingAttack = null;
		this.pendingAttackResult = null;
	}

	/**
	 * Keeps the map covering the screen: offsets stay between 0 and surface minus content.
	 * Vertically the bottom bars are also subtracted, so the map's bottom can scroll above them.
	 * For 1080×1920, content 2000×1500 and bars 200, x stays within −920..0; the y lower bound of
	 * 220 is above 0, so y is pinned at 0. Calls on this instance run one at a time, and any error
	 * is logged.
	 */
	@Override
	protected synchronized void clampOffset( float newOffsetX, float newOffsetY )
	{
		try
		{
			if( this.canDraw() && this.surfaceBounds != null )
			{
				this.offsetX = Math.min( 0.0f, Math.max( newOffsetX, this.surfaceBounds.width() - this.contentBounds.width() ) );
				this.offsetY = Math.min( 0.0f, Math.max( newOffsetY, this.surfaceBounds.height() - this.contentBounds.height() - this.getBottomBarHeight() ) );
			}

		}
		catch( Exception exception )
		{
			Log.e( "MapView", exception.toString(), exception );
		}

	}

	/**
	 * Pinch gestures go to the scale detector and block all other handling. Touches are consumed
	 * but ignored until the map is loaded and the listener implements OnMapEventListener. Dragging
	 * and tapping countries work only while history is empty; the zoom buttons work at any time.
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		this.scaleDetector.onTouchEvent( event );
		if( !this.scaleDetector.isInProgress() )
		{
			if( this.listener == null || !( this.listener instanceof OnMapEventListener ) || !this.canDraw() )
			{
				return true;
			}

			float touchX = event.getX();
			float touchY = event.getY();
			// Masked action: 0 is down, 1 is up, 2 is move.
			switch( event.getAction() & 255 )
			{
				case 0:
					// drawEnabled marks a drag in progress between down and up.
					this.drawEnabled = false;
					if( this.history.isEmpty() )
					{
						this.startX = touchX;
						this.startY = touchY;
						this.touchStartX = this.offsetX;
						this.touchStartY = this.offsetY;
					}
					break;
				case 1:
					if( this.drawEnabled )
					{
						this.drawEnabled = false;
					}
					else
					{
						// A tap rather than a drag: the zoom buttons step by 0.1; otherwise the
						// country under the finger is reported.
						boolean zoomed = false;
						if( this.zoomButtonsEnabled )
						{
							if( this.zoomInButton.contains( touchX, touchY ) )
							{
								this.setZoom( this.zoom + 0.1f );
								zoomed = true;
							}
							else if( this.zoomOutButton.contains( touchX, touchY ) )
							{
								this.setZoom( this.zoom - 0.1f );
								zoomed = true;
							}
						}

						if( this.history.isEmpty() && !zoomed )
						{
							for( Country anteprima : GameData.getCountries() )
							{
								if( anteprima.getSvgPath() == null )
								{
									continue;
								}

								Region region = anteprima.getSvgPath().getRegion( this.zoom );
								// Regions are in zoomed map pixels, so the touch only needs the
								// offset removed: an offset of (−200, −100) and a touch at (50,
								// 60) test (250, 160). The first country hit wins.
								if( region != null && region.contains( Math.round( -this.offsetX + touchX ), Math.round( -this.offsetY + touchY ) ) )
								{
									( (OnMapEventListener) this.listener ).onCountryTapped( anteprima, event.getEventTime() - event.getDownTime() > 500L );
									break;
								}
							}

							// Called after every tap that reaches the country check, whether or
							// not a country was hit.
							this.performClick();
						}
					}
					break;
				case 2:
					// A drag starts after 10 pixels along either axis, and sets the offset to the
					// down offset plus the finger's travel.
					if( this.history.isEmpty() && ( Math.abs( touchX - this.startX ) > 10.0f || Math.abs( touchY - this.startY ) > 10.0f ) )
					{
						this.drawEnabled = true;
						this.clampOffset( this.touchStartX + ( touchX - this.startX ), this.touchStartY + ( touchY - this.startY ) );
					}
			}

			return true;
		}
		else
		{
			return true;
		}
	}

	public void setIsRemote( boolean isRemote )
	{
		this.isRemote = isRemote;
	}

	public void setOnViewEventListener( OnMapEventListener listener )
	{
		super.setOnViewEventListener( listener );
	}

	/**
	 * Read on the next frame through getStatusBarHeight, which rebuilds the layout when the text
	 * has changed.
	 */
	public void setStatusBarText( String text )
	{
		this.statusBarText = text;
	}

	public void clearSelection()
	{
		this.selectedCountries.clear();
	}

	/**
	 * Pinch zoom multiplies the current zoom by the gesture's scale factor, for example 1.5 × 1.1
	 * = 1.65, and applyZoom clamps the result. Returns false while the map is not loaded.
	 */
	private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale( ScaleGestureDetector detector )
		{
			if( MapView.this.canDraw() )
			{
				float newZoom = MapView.this.zoom * detector.getScaleFactor();
				MapView.this.setZoom( newZoom );
				return true;
			}
			else
			{
				return false;
			}
		}
	}

}

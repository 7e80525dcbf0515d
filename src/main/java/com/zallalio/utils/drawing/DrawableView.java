/*
 * Base view that redraws from a background thread. After a layout pass, a worker thread wakes
 * about every 50 ms, tracks the view's size in surfaceBounds, re-clamps the scroll offset and
 * posts invalidate() to the UI thread, whose onDraw calls the subclass's drawContent. startDrawing
 * and stopDrawing own the thread and are driven by window attach/detach and by
 * onResumeView/onPauseView. The ready flag, the frame counter and the offsets are shared by both
 * threads.
 */
package com.zallalio.utils.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import app.core.BaseApplication;
import svg.SvgRenderer;

public abstract class DrawableView extends View {

	public interface ViewEventListener {
		void onError(Throwable throwable);
	}

	protected volatile float startX;
	protected volatile float startY;
	protected volatile float offsetX;
	protected volatile float offsetY;

	protected RectF surfaceBounds;
	protected final RectF contentBounds = new RectF();
	protected final Rect clipBounds = new Rect();

	protected boolean drawEnabled;
	protected boolean suspended;
	protected boolean ready;
	protected boolean layoutPending;

	private final Object threadLock = new Object();
	private final Object drawLock = new Object();
	private DrawableThread drawThread;

	private final BaseApplication app;

	protected Handler handler = null;
	private int visibilityState = -1;

	private int frameCounter;
	public ViewEventListener listener;

	public DrawableView(final Context context, final AttributeSet attrs){
		this(context, attrs, 0);
	}
	public DrawableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			setWillNotCacheDrawing(true);
		}

		this.app = (BaseApplication) context.getApplicationContext();
		this.surfaceBounds = new RectF();
		setFocusable(true);

		if (!isInEditMode()) {
			// The Handler binds to the constructing thread's looper, normally the UI thread where
			// invalidate must run; none is made in the layout editor.
			handler = new Handler();
		}
	}

	/**
	 * Each loop check bumps the counter, and the loop goes on only while it stays below 2. Every
	 * pass resets it to 0 unless suspended is true, in which case the next check reaches 2 and the
	 * thread ends.
	 */
	private final boolean advanceFrame() {
		return ++frameCounter >= 2;
	}

	/**
	 * Resets frame counter.
	 */
	protected void resetFrameCounter() {
		frameCounter = 0;
	}

	protected BaseApplication getApp() {
		return app;
	}

	/**
	 * Returns current visibility. See {@link View#setVisibility}, {@link #getVisibility()}.
	 *
	 * @return View visibility.
	 */
	@Override public int getVisibility() {
		// Returns the value last given to setVisibility; until the first call (state -1) it asks
		// the framework.
		if (visibilityState == View.VISIBLE) {
			return View.VISIBLE;
		} else if (visibilityState == View.GONE) {
			return View.GONE;
		} else if (visibilityState == View.INVISIBLE) {
			return View.INVISIBLE;
		} else {
			return super.getVisibility();
		}
	}

	protected abstract void drawContent(Canvas canvas);

	protected void drawPictureSafely(Canvas canvas, SvgRenderer renderer, RectF rectF) {

		try {
			// A non-empty rect scales the picture into it, otherwise it draws at its own size; any
			// exception falls back to the renderer's draw.
			if (rectF!=null && !rectF.isEmpty()) {
				canvas.drawPicture(renderer.getPicture(), rectF);
			} else {
				canvas.drawPicture(renderer.getPicture());
			}
		} catch (final Exception error) {
			renderer.draw(canvas, rectF);
		}
	}

	protected abstract void onContentSizeChanged();

	protected abstract boolean canDraw();

	/**
	 * Returns {@code true} if instance is ready.
	 */
	public final boolean isReady() {
		return ready;
	}

	public void stopDrawing() {
		ready = false;
		synchronized (threadLock) {
			if (drawThread != null) {
				drawThread.setStopRequested();
				// Clearing the field stops onDraw at once; the thread itself exits the next time
				// its loop condition is checked.
				drawThread.interrupt();
				drawThread = null;
			}
		}
	}

	public void startDrawing() {
		// Keeps repeated calls from stacking one-shot layout listeners before a layout pass runs.
		if (layoutPending == false) {
			layoutPending = true;
			getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							layoutPending = false;
							ready = true;
							getViewTreeObserver().removeOnGlobalLayoutListener(this);
							synchronized (threadLock) {
								if (drawThread == null || !drawThread.isAlive()) {
									drawThread = new DrawableThread();
									drawThread.start();
								}
							}
						}
					}
			);
		}
	}

	/**
	 * Starts drawing again when the view's page is shown; the layout it asks for starts the thread.
	 */
	public void onResumeView() {
		startDrawing();
		// Forcing a layout makes startDrawing's listener fire.
		requestLayout();
	}

	public void onPauseView() {
		stopDrawing();
	}

	protected synchronized void clampOffset(float offsetX, float offsetY) {
		if (surfaceBounds != null) {
			// Keeps offsets in [surface - content, 0]. A surface 400 wide with content 1000 wide
			// gives [-600, 0], so -700 becomes -600 and 50 becomes 0; content narrower than the
			// surface always gives 0.
			this.offsetX = Math.min(0, Math.max(offsetX, surfaceBounds.width() - contentBounds.width()));
			this.offsetY = Math.min(0, Math.max(offsetY, surfaceBounds.height() - contentBounds.height()));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startDrawing();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopDrawing();
		super.onDetachedFromWindow();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws only while visible, with a draw thread set and canDraw true; drawLock keeps
		// drawContent calls from overlapping.
		if (getVisibility() == View.VISIBLE && drawThread != null && canvas != null && canDraw()) {
			try {
				synchronized (drawLock) {
					drawContent(canvas);
				}
			} catch (Exception e) {
				Log.e("DrawableView.onDraw", e.toString(), e);
			} catch (Error r) {
				Log.e("DrawableView.onDraw", r.toString(), r);
			}
		}
	}

	public void setOnViewEventListener(final ViewEventListener listener) {
		this.listener = listener;
	}

	@Override public void setVisibility(int visibilityState) {
		this.visibilityState = visibilityState;
		super.setVisibility(visibilityState);
	}

	private final class DrawableThread extends Thread {

		private volatile boolean stopRequested;
		private long frameStartTime, sleepTime;

		public DrawableThread() {
			setName("DrawableThread"
					+ "+" + DrawableView.this.getClass().getSimpleName());
		}

		private void waitUntilReady() {
			// The layout listener sets ready before starting this thread, so this usually returns
			// at once.
			while (!isReady()) {
				// busy wait until correct size is known
			}
			resetFrameCounter();
		}

		private synchronized void setStopRequested() {
			stopRequested = true;
		}

		@Override public void run() {
			runLoop();
		}

		public void runLoop() {
			waitUntilReady();
			while (!stopRequested && canDraw() && !advanceFrame()) {
				if (getVisibility() == View.VISIBLE) {
					try {
						frameStartTime = SystemClock.elapsedRealtime();

							int width = getWidth();
							int height = getHeight();
							// Resizes are detected here on the draw thread, so
							// onContentSizeChanged runs off the UI thread after the offsets are
							// re-clamped.
							if (surfaceBounds.width() != width || surfaceBounds.height() != height) {
								surfaceBounds.set(0, 0, width, height);
								clampOffset(offsetX, offsetY);
								onContentSizeChanged();
							}

							handler.postAtFrontOfQueue(new Runnable() {
								@Override
								public void run() {
									invalidate(); //onDraw is finally invoked by main UI thread
								}
							});

					} catch (Exception e) {
						Log.e("DrawableThread", e.toString(),
								e);
					} catch (Error r) {
						// An Error ends the loop and goes to the listener; exceptions are only
						// logged and the loop continues.
						setStopRequested();
						if (listener != null) {
							listener.onError(r);
						}
					} finally {
						// Pads each pass to about 50 ms: a 12 ms pass sleeps 38 ms, and a pass of
						// 50 ms or more sleeps none.
						sleepTime = 50 - (SystemClock.elapsedRealtime() - frameStartTime);
						if (sleepTime > 0) {
							Thread.yield(); // help other Threads
							SystemClock.sleep(sleepTime);
						}
					}
				}

				if (!suspended) {
					frameCounter = 0;
				}
			}
		}
	}
}

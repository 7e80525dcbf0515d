/*
 * Extends the fragment tab host with a horizontally scrolling tab strip and a slide-in animation
 * on the content each time the tab changes. The strip's left and right arrow images show only
 * while there is more strip to scroll in that direction. setup must run first: it binds the scroll
 * view, arrows and animation, hides both arrows, and registers a scroll listener. That listener
 * routes each scroll change through handleScroll to updateArrows, which reads getScrollEdges.
 */
package com.zallalio.utils.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import app.resources.AnimResources;
import app.ids.ViewIds;

/**
 * Class to implement the custom tab host stuff.
 */
@Deprecated
public class TabHost extends FragmentTabHost
{
  private HorizontalScrollView scrollView;
  private ImageView leftArrow, rightArrow;
  private Animation slideAnimation;

  /**
   * Static entry point used by the scroll listener from setup; it only forwards to this host's
   * arrow update.
   */
  static void handleScroll(TabHost tabHost)
  {
    tabHost.updateArrows();
  }

  public TabHost(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  // done to determine if the arrows should be shown or not.
  private boolean[] getScrollEdges()
  {
    boolean[] results = new boolean[2];
    int scrollX, temp;

    View child = this.scrollView.getChildAt(0);

    if (child != null)
    {
      scrollX = this.scrollView.getScrollX();

      // temp is the largest scroll offset. With a child 1000 wide, no padding and a view 400 wide,
      // temp is 600: at scrollX 0 only the right flag is set, and at 599 only the left, since 599
      // < 599 is false. Content narrower than the view makes temp negative, so both flags stay
      // false.
      temp = child.getWidth() + this.scrollView.getPaddingLeft()
          + this.scrollView.getPaddingRight() - this.scrollView.getWidth();
      if (temp != 0)
      {
        results[0] = scrollX > 0;
        results[1] = scrollX < temp - 1;
      }
    }

    return results;
  }

  // method to update the arrows for scrolling.
  private void updateArrows()
  {
    boolean[] edges = getScrollEdges();

    if (edges[0])
    {
      this.leftArrow.setVisibility(View.VISIBLE);
    }
    else
    {
      this.leftArrow.setVisibility(View.GONE);
    }

    if (edges[1])
    {
      this.rightArrow.setVisibility(View.VISIBLE);
    }
    else
    {
      this.rightArrow.setVisibility(View.GONE);
    }
  }

  @Override
  public void onTabChanged(String tabId)
  {
    super.onTabChanged(tabId);
    // The animation runs on the parent of the current tab's content view, not on the view itself.
    View view = (View) this.getCurrentView().getParent();
    view.startAnimation(this.slideAnimation);
  }

  @Override
  public void setup(Context context, FragmentManager manager)
  {
    super.setup(context, manager, android.R.id.tabcontent);

    this.scrollView = (HorizontalScrollView) findViewById(ViewIds.tabScroll);
    this.leftArrow = (ImageView) findViewById(ViewIds.arrowLeft);
    this.rightArrow = (ImageView) findViewById(ViewIds.arrowRight);

    this.leftArrow.setVisibility(View.GONE);
    this.rightArrow.setVisibility(View.GONE);

    this.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
    {
      @Override
      public void onScrollChanged()
      {
        handleScroll(TabHost.this);
      }
    });
    
    this.slideAnimation = AnimationUtils.loadAnimation(context,AnimResources.slideIn);
  }
}

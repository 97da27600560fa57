/*
 * Horizontal scroller that snaps to whole pages. onLayout takes the page width from the view's own
 * width and the page count from its first child. onTouch tracks a swipe from the first move to the
 * release, and if the swipe passes a tenth of a page it moves currentPage by one and
 * smooth-scrolls there. The GestureDetector sees each event first, but while fling is disabled its
 * listener methods here report nothing consumed, so the manual path decides the page. Landing on
 * the last page notifies the optional OnLastPageListener.
 */
package dorrario.textpic.views;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

public class CustomHorizontalHDScrollView extends HorizontalScrollView implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	private int scrollTarget = 0; // scroll position of the current page
	private int pageCount = 0;
    private int currentPage = 0;
	private GestureDetector gestureDetector;
	private float downX = 0; // x position of finger down
	private float upX;
	/**
	 * True between gestures; the first ACTION_MOVE after a release takes its X as the swipe start.
	 */
	private boolean awaitingDown = true; // a flag to determine if awaiting a down
									// event
	private int pageWidth = 0;
	/**
	 * While true, onFling returns false at once, so the gesture detector never changes the page.
	 */
	private boolean flingDisabled = true;
	private OnLastPageListener endListener = null;
    /**
     * Called after each release that leaves the view on the last page, even when it was already
     * there.
     */
    public interface OnLastPageListener{
        public void onLastPage();
    }


	public CustomHorizontalHDScrollView(Context activity) {
		super(activity);
		this.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		gestureDetector = new GestureDetector(activity, this);
		setOnTouchListener(this);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A page is the view's own width; the content's width gives the number of pages.
		pageWidth = getWidth();
		// Skips a zero width before the first real layout, which would divide by zero. For
		// example, a child 3240 wide with a 1080 page gives 3 pages by integer division.
		if (pageWidth > 0 && getChildCount() > 0)
			pageCount = getChildAt(0).getWidth() / pageWidth;
	}

	public void setEndAction(OnLastPageListener listener){
		this.endListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;

		// When the detector consumes the event, the manual paging below is skipped for that event.
		if (gestureDetector.onTouchEvent(event))
			result = true;
		else{

			// Set to true on ACTION_UP and left false otherwise.
			boolean processed = false;

			int x = (int) event.getRawX();

			// Only UP returns true, which keeps the scroll view's own onTouchEvent from seeing the
			// release, so the snap replaces its momentum. MOVE and other actions return false, so
			// the scroll view still drags the content.
			switch (event.getAction()) {
			// let go of the list...it will snap into a position
			case MotionEvent.ACTION_UP: {
				// re-enable awaiting a down event
				awaitingDown = true;
				upX = x;
				// The threshold is pageWidth / 10 in integer math, for example 108 px for a 1080
				// px page. A leftward move beyond it advances, a rightward one goes back, and
				// smaller moves snap back to the current page.
				if (downX - upX > pageWidth / 10) {
					// Keeps currentPage within 0..pageCount-1.
					if (currentPage < pageCount - 1) {
						currentPage++;
					}

				} else if (upX - downX > pageWidth / 10) {
					if (currentPage > 0) {
						currentPage--;
					}
				}

				System.out.println("horizontal : " + this.currentPage);
				// For example, page 2 of 1080 px pages scrolls to x = 2160.
				scrollTarget = currentPage * this.pageWidth;
				smoothScrollTo(scrollTarget, 0);

				if(currentPage == pageCount-1) {
					if (endListener != null) {
						endListener.onLastPage();
					}
				}
				processed = true;
			}

			break;

			case MotionEvent.ACTION_MOVE: {

				if (awaitingDown) {
					// The start is taken on a move, not on ACTION_DOWN, so a swipe only counts if
					// at least one move arrives before the release.
					downX = x;
					awaitingDown = false;
				}

				break;
			}

			}
			result = processed;
		}
		return result;
	}

    /**
     * The overrides from here on only delegate to HorizontalScrollView.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public boolean fullScroll(int direction) {
        return super.fullScroll(direction);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void setOverScrollMode(int mode) {
        super.setOverScrollMode(mode);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void fling(int velocityX) {
        super.fling(velocityX);
    }

    @Override
    public boolean isSmoothScrollingEnabled() {
        return super.isSmoothScrollingEnabled();
    }

    @Override
    public boolean pageScroll(int direction) {
        return super.pageScroll(direction);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// Changing page needs both events plus a move over 480 px with horizontal speed over 200.
		// The page is clamped the same way as in onTouch.
		if(!flingDisabled) {
			if (e1 != null && e2 != null) {
				if (e1.getX() - e2.getX() > 480
						&& Math.abs(velocityX) > 200) {
					if (currentPage < pageCount - 1) {
						currentPage++;
					}
					result = true;
				} else if (e2.getX() - e1.getX() > 480
						&& Math.abs(velocityX) > 200) {
					if (currentPage > 0) {
						currentPage--;
					}
					result = true;
				}
				scrollTarget = currentPage * this.pageWidth;
				smoothScrollTo(0, scrollTarget);
			}
		}


		return result;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false here leaves the down event to the rest of onTouch.
		return false;
	}

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return super.shouldDelayChildPressedState();
    }

    @Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}

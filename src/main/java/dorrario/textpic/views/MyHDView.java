/*
 * Image view that shows one bitmap inside a square frame and lets the user pan it by dragging or
 * flinging and zoom it by pinching. A caller assigns the public bitmap field, then calls the
 * no-argument setImageBitmap, which derives the zoom range from the frame size, clamps the offset
 * and redraws. Touch events go first to the scale detector and, when no pinch is active, to the
 * gesture detector. Both move scale and offset within the stored limits, and onDraw scales the
 * canvas and draws the bitmap at the offset.
 */
package dorrario.textpic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import dorrario.textpic.PicResizeHDActivity;

public class MyHDView extends ImageView implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {
	public Bitmap bitmap;
	/**
	 * Both sides come from PicResizeHDActivity.frameSize at construction, so the view is always
	 * measured square.
	 */
	float viewWidth;
	float viewHeight;
	/**
	 * Offsets are in bitmap units: onDraw applies them after scaling the canvas, so the on-screen
	 * shift is the offset times scale.
	 */
	float offsetX;
	float offsetY;
	float minOffsetX;
	float minOffsetY;
	float maxOffsetX;
	float maxOffsetY;
	float scale;
	float minScale = 0.25f;
	float maxScale = 1.0f;
	boolean isScaling = false;
	boolean isDragging = false;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	public MyHDView(Context ctx) {
		super(ctx);
		gestureDetector = new GestureDetector(ctx, this);
		scaleDetector = new ScaleGestureDetector(ctx, this);
		initScreenSize();
	}

	void initScreenSize() {
		viewWidth = PicResizeHDActivity.frameSize;
		viewHeight = PicResizeHDActivity.frameSize;
		scale = 1;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int) viewWidth, (int) viewHeight);
	}

	@Override
	public  void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null) {
            if(bitmap.isRecycled()){
                // A recycled bitmap cannot be drawn, so the field is dropped and nothing is drawn
                // until a new bitmap is set.
                Log.w("ResizeView", "I got a recycled Bitmap to Draw");
                bitmap = null;
            }else {
                canvas.scale(scale, scale);
                canvas.drawBitmap(bitmap, offsetX, offsetY, null);
            }
		}
	}

    @Override
    public boolean getBaselineAlignBottom() {
        return super.getBaselineAlignBottom();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void setCropToPadding(boolean cropToPadding) {
        super.setCropToPadding(cropToPadding);
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }

    /**
     * Needs a non-null bitmap and the current scale. For example, with frameSize 400, frameMargin
     * 20, scale 0.5 and a bitmap 1000 wide, max is -20 and min is 400/0.5 - 1000 + 20 = -180, so
     * offsetX stays in [-180, -20]. For a bitmap narrower than the scaled frame, min would exceed
     * max, so both collapse to max.
     */
    void clampOffset() {
		maxOffsetX = -PicResizeHDActivity.frameMargin;
		maxOffsetY = -PicResizeHDActivity.frameMargin;
		minOffsetX = viewWidth / scale - bitmap.getWidth() - maxOffsetX;
		minOffsetY = viewHeight / scale - bitmap.getHeight() - maxOffsetY;
		if (minOffsetX > maxOffsetX)
			minOffsetX = maxOffsetX;
		if (minOffsetY > maxOffsetY)
			minOffsetY = maxOffsetY;
		offsetX = Math.min(Math.max(minOffsetX, offsetX), maxOffsetX);
		offsetY = Math.min(Math.max(offsetY, minOffsetY), maxOffsetY);
	}

    @Override
    public boolean getAdjustViewBounds() {
        return super.getAdjustViewBounds();
    }

    @Override
    public boolean hasOverlappingRendering() {
        return super.hasOverlappingRendering();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        super.setAdjustViewBounds(adjustViewBounds);
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
	public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
		// Returning false on a down without a bitmap means the rest of that gesture is not
		// delivered to this view.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && bitmap == null)
			return false;
		scaleDetector.onTouchEvent(ev);
		// Panning is suspended during a pinch so that one gesture does not both zoom and drag.
		if (!isScaling) {
			gestureDetector.onTouchEvent(ev);
		}
		// Clears both flags at the end of every gesture so the next one starts fresh.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			isScaling = false;
			isDragging = false;
		}
		return true;
	}

	/**
	 * Order matters here, because clampOffset reads the scale that updateScaleLimits has just set.
	 * A null or recycled bitmap only clears the field and leaves the view as it is.
	 */
	public synchronized void setImageBitmap() {
        if(bitmap == null || bitmap.isRecycled()){
            bitmap = null;
        }
        else{
            updateScaleLimits();
            clampOffset();
            invalidate();
        }
	}

    @Override
    public ColorFilter getColorFilter() {
        return super.getColorFilter();
    }

    @Override
    public int getImageAlpha() {
        return super.getImageAlpha();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageState(int[] state, boolean merge) {
        super.setImageState(state, merge);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    void updateScaleLimits() {
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		// The larger ratio makes the bitmap cover the frame in both directions at minimum zoom.
		// For example, frame 400 and a bitmap 800x1600 give max(0.5, 0.25) = 0.5, a maxScale of
		// 1.0 and a starting scale of 0.75.
		minScale = Math.max(PicResizeHDActivity.frameSize / bitmapWidth, PicResizeHDActivity.frameSize / bitmapHeight);
		maxScale = minScale * 2;
		scale = (minScale + maxScale);
		scale /= 2;
		invalidate();
	}

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		isDragging = true;
		// The event time and both velocities are divided by 10 until each is at most 1 in size, so
		// a fling shifts the offset by at most one unit. For example, velocityX -2500 becomes
		// -0.25, an event time of 120 becomes 0.12, and the shift is -0.03.
		float easing = e2.getEventTime();
		while (easing > 1.0f)
			easing /= 10.f;
		while (Math.abs(velocityX) > 1.0f)
			velocityX /= 10.f;
		while (Math.abs(velocityY) > 1.0f)
			velocityY /= 10.f;
		velocityX *= easing;
		velocityY *= easing;
		// Only the bound in the direction of travel is applied, as in onScroll.
		if (velocityX < 0)
			offsetX = Math.max(minOffsetX, offsetX + velocityX);
		else
			offsetX = Math.min(maxOffsetX, offsetX + velocityX);
		if (velocityY < 0)
			offsetY = Math.max(minOffsetY, offsetY + velocityY);
		else
			offsetY = Math.min(maxOffsetY, offsetY + velocityY);
		invalidate();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (bitmap != null && !isDragging && isScaling) {
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		isDragging = true;
		// distanceX is the previous position minus the current one, so subtracting it moves the
		// image along with the finger.
		if (distanceX > 0)
			offsetX = Math.max(minOffsetX, offsetX - distanceX);
		else
			offsetX = Math.min(maxOffsetX, offsetX - distanceX);
		if (distanceY > 0)
			offsetY = Math.max(minOffsetY, offsetY - distanceY);
		else
			offsetY = Math.min(maxOffsetY, offsetY - distanceY);
		invalidate();
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		scale *= detector.getScaleFactor();
		// Each pinch step multiplies the scale and clamps it to the range from updateScaleLimits.
		// clampOffset then narrows the offsets for the new scale.
		scale = Math.max(minScale, Math.min(scale, maxScale));
		clampOffset();
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning true lets the detector keep delivering onScale for this pinch.
		return (isScaling = true);
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		isScaling = false;
	}
}

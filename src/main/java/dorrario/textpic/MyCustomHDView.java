/*
 * Square image view that shows one bitmap, zoomed and panned by touch. A pinch changes the scale
 * within a range computed from the bitmap and the stored screen width. A drag or fling moves the
 * draw offsets. After each change the offsets are kept within limits, so the bitmap covers the
 * view as far as its size allows, minus an edge margin taken from PicResizeHDActivity. The scaling
 * and flinging flags, cleared on finger up, keep pinch and pan apart.
 */
package dorrario.textpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

@SuppressLint("ClickableViewAccessibility")
public class MyCustomHDView extends ImageView 
implements GestureDetector.OnGestureListener,
ScaleGestureDetector.OnScaleGestureListener{

	float viewWidth;
	float viewHeight;
	// The viewWidth/Height is the size
	// of the View.
	float offsetX;
	/**
	 * The draw position of the bitmap's top-left corner, in unscaled canvas units. On screen it
	 * lands at the offset times the scale.
	 */
	float offsetY;
	/**
	 * The canvas scale factor. onScale keeps it between minScale and maxScale.
	 */
	float scale;

	/**
	 * The allowed offset range, recomputed by clampOffsets. onScroll and onFling clamp against
	 * these values without recomputing them.
	 */
	float minOffsetX;
	float minOffsetY;
	float maxOffsetX;
	float maxOffsetY;

	/**
	 * Starting values only; updateScale replaces both once a bitmap is set.
	 */
	float minScale = 0.25f;
	float maxScale = 1.0f;
	Bitmap bitmap;

	/**
	 * scaling is true during a pinch and blocks panning. flinging is set by scroll and fling. Both
	 * clear on ACTION_UP.
	 */
	boolean scaling = false;
	boolean flinging = false;

	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleGestureDetector;
	private MyApplication app;

	
	public MyCustomHDView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context, this);
		scaleGestureDetector = 
				new ScaleGestureDetector(context, this);
		app = (MyApplication)context.getApplicationContext();
		initSize();
	}

	/**
	 * Both sides come from the stored screen width, so the view is square. If the width has not
	 * been stored yet, both sides are 0.
	 */
	void initSize(){
		viewWidth=app.getScreenWidth();
		viewHeight=app.getScreenWidth();
		scale = 1.0f;
	}

	@Override
	public ColorFilter getColorFilter() {
		return super.getColorFilter();
	}

	@Override
	public ScaleType getScaleType() {
		return super.getScaleType();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		super.setColorFilter(cf);
	}

	@Override
	public void setMaxWidth(int maxWidth) {
		super.setMaxWidth(maxWidth);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int
			heightMeasureSpec) {
		// Ignores the measure specs and always reports the size set in initSize.
		this.setMeasuredDimension((int)viewWidth, (int)viewHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(bitmap!=null)
		{
			// recycled bitmap error prevented!!
			if(bitmap.isRecycled())
			{
				Log.w("ResizeView", "I got a recycled " +
						"Bitmap to Draw");
				bitmap = null;
			}else
			{
				// Because the canvas is scaled first, offsets are in bitmap pixels rather than
				// screen pixels.
				canvas.scale(scale, scale);
				canvas.drawBitmap(bitmap, offsetX, offsetY, null);
			}
		}
	}

	// Recomputes the allowed offset range for the current scale
	// and keeps the offsets inside it.
	void clampOffsets(){
		// Requires a non-null bitmap. Example with view 1080, scale 0.5, bitmap width 3000 and
		// edge margin 10: maxOffsetX is -10 and minOffsetX is 2160 - 3000 + 10 = -830, so offsetX
		// ends in [-830, -10]. A bitmap narrower than the view gives min > max, which collapses
		// the range to the single value -10.
		maxOffsetX = -PicResizeHDActivity.edgeMargin;
		maxOffsetY = -PicResizeHDActivity.edgeMargin;
		minOffsetX = viewWidth / scale - bitmap.getWidth();
		minOffsetX -= maxOffsetX;
		minOffsetY = viewHeight / scale - bitmap.getHeight();
		minOffsetY -= maxOffsetY;

		if(minOffsetX > maxOffsetX)
			minOffsetX = maxOffsetX;
		if(minOffsetY > maxOffsetY)
			minOffsetY = maxOffsetY;

		offsetX = Math.min(Math.max(minOffsetX, offsetX)
				, maxOffsetX);
		offsetY = Math.min(Math.max(offsetY, minOffsetY)
				, maxOffsetY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Declining ACTION_DOWN when there is no bitmap means the view receives none of the rest
		// of that gesture.
		if(event.getAction() == MotionEvent.ACTION_DOWN
				&& bitmap == null)
			return false;

		scaleGestureDetector.onTouchEvent(event);

		// The scale detector sees every event. The gesture detector is skipped during a pinch, so
		// two-finger moves do not also pan.
		if(!scaling)
			gestureDetector.onTouchEvent(event);

		if(event.getAction() == MotionEvent.ACTION_UP){
			scaling = false;
			flinging = false;
		}
		return true;
	}

	@Override
	public boolean getAdjustViewBounds() {
		return super.getAdjustViewBounds();
	}

	@Override
	public Drawable getDrawable() {
		return super.getDrawable();
	}

	@Override
	public boolean hasOverlappingRendering() {
		return super.hasOverlappingRendering();
	}

	@Override
	public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(event);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
	}

	@Override
	public void setMaxHeight(int maxHeight) {
		super.setMaxHeight(maxHeight);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	synchronized void updateBitmap()
	{
		// Call after assigning the bitmap field. A missing or recycled bitmap is dropped and
		// nothing is redrawn.
		if(bitmap == null || bitmap.isRecycled())
		{
			bitmap = null;
			return;
		}

		// updateScale must come first, because the offset range depends on the new scale.
		updateScale();
		clampOffsets();
		
		invalidate();
	}
	
	void updateScale(){
		float bWidth = bitmap.getWidth();
		float bHeight = bitmap.getHeight();
		// minScale is the larger ratio, which makes the bitmap cover the square view. Example with
		// screen 1080 and bitmap 2160×1440: the ratios are 0.5 and 0.75, so minScale is 0.75,
		// maxScale is 1.5, and the starting scale is their midpoint, 1.125.
		float widthScale = app.getScreenWidth() / bWidth;
		float heightScale = app.getScreenWidth() / bHeight;

		minScale = heightScale;
		if(minScale < widthScale)
			minScale = widthScale;
		maxScale = 2 * minScale;
		scale = minScale + maxScale;
		scale /= 2;
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent eventStart, MotionEvent eventEnd, 
			float velocityX, float velocityY) {
		flinging = true;
		// The event time and both velocities are divided by 10 until they are at most 1 in size.
		// Example: velocityX -2500 becomes -0.25, and an event time of 123456 becomes 0.123456, so
		// offsetX moves by about -0.03. A zero velocity leaves the offset unchanged.
		float timeFactor = eventEnd.getEventTime();

		while(timeFactor > 1.0f)
			timeFactor /= 10.0f;
		while(Math.abs(velocityX) > 1.0f)
			velocityX /= 10.0f;
		while(Math.abs(velocityY) > 1.0f)
			velocityY /= 10.0f;

		velocityX *= timeFactor;
		velocityY *= timeFactor;

		if(velocityX < 0)
			offsetX = Math.max(minOffsetX, velocityX + offsetX);
		else
			offsetX = Math.min(maxOffsetX, velocityX + offsetX);
		if(velocityY < 0)
			offsetY = Math.max(minOffsetY, velocityY + offsetY);
		else
			offsetY = Math.min(maxOffsetY, velocityY + offsetY);

		invalidate();
		return true;
	}

	@Override
	public int getBaseline() {
		return super.getBaseline();
	}

	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
	}

	@Override
	public void setBaseline(int baseline) {
		super.setBaseline(baseline);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if(bitmap == null || flinging || scaling)
			return;
	}

	@Override
	public boolean onScroll(MotionEvent eventStart, MotionEvent eventEnd, 
			float distanceX, float distanceY) {
		flinging = true;

		// distanceX is the previous position minus the current one, so subtracting it moves the
		// image with the finger. Each branch clamps only against the bound it moves toward.
		if(distanceX > 0)
			offsetX = Math.max(minOffsetX, offsetX - distanceX);
		else
			offsetX = Math.min(maxOffsetX, offsetX - distanceX);
		if(distanceY > 0)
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
		// Example: scale 1.125 with a factor of 1.5 gives 1.6875, which is clamped to a maxScale
		// of 1.5.
		scale *= detector.getScaleFactor();
		scale = Math.max(minScale, Math.min(scale, maxScale));
		// Clamped again because the allowed offset range shrinks or grows with the scale.
		clampOffsets();
		invalidate();

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		scaling = false;
	}
}

/*
 * Robolectric tests of three custom views: paging in CustomHorizontalHDScrollView, the scale and
 * scroll limits of MyCustomHDView, and item taps in MyHDGallery. send builds a single-pointer
 * MotionEvent that uses the shared down time and dispatches it. drag sends a down, a move at the
 * same x and an up at the target x. Each test gives its views explicit sizes so the pixel numbers
 * in the assertions follow from known widths.
 */
package dorrario.textpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import dorrario.textpic.views.CustomHorizontalHDScrollView;
import dorrario.textpic.views.MyHDGallery;

@RunWith(RobolectricTestRunner.class)
public class PictureViewsTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	/**
	 * This down time is shared by every event the test sends; only the event times advance.
	 */
	private final long start = SystemClock.uptimeMillis();

	private void send(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	private void drag(View view, float from, float to) {
		send(view, MotionEvent.ACTION_DOWN, from, 50);
		send(view, MotionEvent.ACTION_MOVE, from, 50);
		send(view, MotionEvent.ACTION_UP, to, 50);
	}

	@Test
	public void scrollViewSnapsToWholePagesAndReportsTheLastOne() {
		CustomHorizontalHDScrollView scroll = new CustomHorizontalHDScrollView(app);
		LinearLayout row = new LinearLayout(app);
		// Three children 300 px wide in a 300 px viewport make three pages. The content is 900 px
		// wide and the scroll range runs from 0 to 600.
		for (int i = 0; i < 3; i++)
			row.addView(new View(app), new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT));
		scroll.addView(row);
		int[] lastPage = {0};
		// Counts the calls of the end action.
		scroll.setEndAction(() -> lastPage[0]++);
		// Measuring and laying out give the view its 300 × 100 size without a window.
		scroll.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 300, 100);

		// A tenth of a page is 30 px; the drag starts at the first move.
		drag(scroll, 250, 220);
		// A 30 px drag, one tenth of the page, leaves the page unchanged. The 40 px drag below
		// moves to the next page.
		assertEquals(0, (int) ReflectionHelpers.getField(scroll, "currentPage"));
		drag(scroll, 250, 210);
		assertEquals(1, (int) ReflectionHelpers.getField(scroll, "currentPage"));
		// Page 1 is not the last page, so the end action has not run.
		assertEquals(0, lastPage[0]);
		drag(scroll, 250, 210);
		assertEquals(2, (int) ReflectionHelpers.getField(scroll, "currentPage"));
		// Reaching page 2, the last of three, runs the end action once.
		assertEquals(1, lastPage[0]);
	}

	@Test
	public void customViewScalesToTheScreenWidthAndScrollsWithinItsLimits() {
		// The screen width is set before the view is built. The expected minScale of 2 equals 1080
		// / 540.
		app.setScreenWidth(1080);
		MyCustomHDView view = new MyCustomHDView(app);
		view.bitmap = Bitmap.createBitmap(540, 2160, Bitmap.Config.ARGB_8888);
		view.updateBitmap();
		assertEquals(2, view.minScale, 0);
		assertEquals(4, view.maxScale, 0);
		assertEquals(3, view.scale, 0);

		// Offsets run from -10 down to 1080 / 3 - 540 + 10 across and 360 - 2160 + 10 down.
		send(view, MotionEvent.ACTION_DOWN, 500, 500);
		// The finger moves 500 px left and 500 px down. Across, the offset is clamped to its
		// lowest, 360 - 540 + 10 = -170. Down, it stays at its highest, -10.
		send(view, MotionEvent.ACTION_MOVE, 0, 1000);
		assertEquals(-170, view.offsetX, 0.01f);
		assertEquals(-10, view.offsetY, 0.01f);
	}

	@Test
	public void tapOnAGalleryItemSelectsIt() {
		// The gallery makes its gesture detector once attached to a window.
		Activity activity = Robolectric.buildActivity(MainHDActivity.class).setup().get();
		MyHDGallery gallery = new MyHDGallery(activity);
		gallery.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_gallery_item, new String[] {"a", "b", "c"}) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View item = super.getView(position, convertView, parent);
				// Fixed 80 × 80 items give each item a known position for the tap.
				item.setLayoutParams(new Gallery.LayoutParams(80, 80));
				return item;
			}
		});
		int[] clicked = {-1};
		// Records the position that the gallery reports.
		gallery.setOnItemClickListener((parent, item, position, id) -> clicked[0] = position);
		activity.setContentView(gallery);
		// Idling lets the gallery lay out its items once it is the content view.
		shadowOf(Looper.getMainLooper()).idle();
		View third = gallery.getChildAt(2);
		// A down and an up at the centre of the third item, with no move between them, form a tap
		// on position 2.
		send(gallery, MotionEvent.ACTION_DOWN, third.getLeft() + 40, third.getTop() + 40);
		send(gallery, MotionEvent.ACTION_UP, third.getLeft() + 40, third.getTop() + 40);
		assertEquals(2, clicked[0]);
	}
}

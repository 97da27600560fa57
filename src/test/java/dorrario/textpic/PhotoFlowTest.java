/*
 * Robolectric test of the photo flow from the main screen to the resize screen. Before each test
 * the main activity is built and its pick button clicked, which leaves the picker request in pick.
 * A test then answers that request with receiveResult, as the system picker would. The first test
 * writes a real PNG and follows the chosen bitmap through MyApplication into the MyHDView of
 * PicResizeHDActivity, then drags it. The second test cancels the pick.
 */
package dorrario.textpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import dorrario.textpic.views.MyHDView;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private MainHDActivity main;
	private Intent pick;

	@Before
	public void pick() {
		main = Robolectric.buildActivity(MainHDActivity.class).setup().get();
		main.findViewById(R.id.pick).performClick();
		// The picker intent is kept so the result can be matched to the request.
		pick = shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void chosenPictureIsShownInTheSquareFrameAndDragsWithinItsLimits() throws Exception {
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(app.getCacheDir(), "picture.png");
		// ImageIO writes an actual 600 × 400 PNG, so the image loader has a real file to decode.
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The decoded bitmap is read back from MyApplication, where the main screen put it.
		Bitmap chosen = app.getBitmap();
		assertEquals(600, chosen.getWidth());

		Intent resize = shadowOf(main).getNextStartedActivity();
		assertEquals(PicResizeHDActivity.class.getName(), resize.getComponent().getClassName());
		// The recorded intent starts the resize screen, which takes the same bitmap from
		// MyApplication.
		PicResizeHDActivity shown = Robolectric.buildActivity(PicResizeHDActivity.class, resize).setup().get();
		MyHDView view = (MyHDView) ((FrameLayout) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(chosen, view.bitmap);
		// The view is laid out as a square, frameSize wide and high.
		assertEquals(PicResizeHDActivity.frameSize, view.getWidth());
		assertEquals(PicResizeHDActivity.frameSize, view.getHeight());

		// The frame is 320 wide: scale 1.2, offsets from -10 down to 320 / 1.2 - 600 + 10.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 300, 0));
		// A drag of 100 px to the left lowers offsetX to -110, which is still within the limits.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 200, 300, 0));
		assertEquals(-110f, (float) ReflectionHelpers.getField(view, "offsetX"), 0.01f);
		// A drag far past the limit is clamped. offsetX stops at 320 / 1.2 - 590, about -323.3,
		// the lowest value allowed.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, -5000, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, -5000, 300, 0));
		assertEquals(320 / 1.2f - 590, (float) ReflectionHelpers.getField(view, "offsetX"), 0.01f);
	}

	@Test
	public void cancelledPickStaysOnTheMainScreen() {
		// Clearing the bitmap first lets the null check below show that the cancelled result
		// stored nothing.
		app.setBitmap(null);
		// RESULT_CANCELED with no data is what a dismissed picker returns.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(app.getBitmap());
		assertFalse(main.isFinishing());
	}
}

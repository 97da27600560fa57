package dorrario.textpic;

import android.app.Activity;
import android.os.Bundle;

import dorrario.textpic.views.AppUtils;
import dorrario.textpic.views.MyHDView;

/**
 * Shows the chosen bitmap in a square MyHDView, where drag, fling and pinch move and zoom it.
 */
public class PicResizeHDActivity extends Activity {
	/** Side of the square picture frame in pixels: the screen width. */
	public static int frameSize;
	/** How far MyHDView keeps the picture's near edges past its frame, in bitmap pixels. */
	public static int frameMargin = 10;
	/** The same margin for MyCustomHDView. */
	public static int edgeMargin = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MyHDView reads frameSize when it is built.
		frameSize = AppUtils.getScreenWidth(this);
		MyHDView view = new MyHDView(this);
		view.bitmap = ((MyApplication)getApplication()).getBitmap();
		// setImageBitmap takes no argument, so the bitmap field is assigned first.
		view.setImageBitmap();
		setContentView(view);
	}
}

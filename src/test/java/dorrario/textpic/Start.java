/*
 * Finds the launcher activity from the package manager's launch intent and builds it with
 * Robolectric. It then walks the decor view tree, printing each visible view. Finally it renders
 * the decor view into a bitmap saved as a PNG. Native graphics mode makes draw produce real pixels
 * rather than an empty image.
 */
package dorrario.textpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app from its launcher as a device would (MyApplication, then the launcher
 * activity through onCreate and onResume), prints what the screen shows and writes it to
 * target/home.png. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("dorrario.textpic");
		// The class is loaded by name, so the test follows whichever activity the manifest marks
		// as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// Passing the launch intent gives the activity the same intent a launcher tap would.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + activity.getTitle() + " (" + launcher.getSimpleName() + "):");
		print(screen, "  ");
		// The bitmap matches the decor view's laid-out size. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Written: " + png.getAbsolutePath());
	}

	private static void print(View view, String indent) {
		// Views that are not visible are left out together with their whole subtrees.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views with an ID also print #name, taken from their resource entry name.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text
				+ " " + view.getWidth() + "x" + view.getHeight());
		// Children are printed one level deeper, indented by two more spaces per level.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}

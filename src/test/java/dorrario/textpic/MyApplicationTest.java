package dorrario.textpic;

import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void appStartInitialisesTheSharedImageLoader() {
		// The loader is shared by the process, so an earlier test may have set it up already.
		ImageLoader.getInstance().destroy();
		// Runs the application's start again on the running application.
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(ImageLoader.getInstance().isInited());
	}
}

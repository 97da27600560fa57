package dorrario.textpic;

import static org.junit.Assert.assertTrue;

import com.a.a.b.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void appStartInitialisesTheSharedImageLoader() {
		// The loader is shared by the process, so an earlier test may have set it up already.
		d_2.a().destroy();
		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(d_2.a().isInited());
	}
}

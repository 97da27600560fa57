package dorrario.textpic;

/**
 * Start-up work of the home screen that nothing else does.
 */
public class StartupTasks {

	/**
	 * Called from the home screen. The test for the first launch expects the flag below to be true
	 * afterwards.
	 */
	public static void run(HomeHDActivity activity) {
		// The flag is static, so it lasts as long as the process, not the activity.
		HomeHDActivity.appStarted = true;
	}
}

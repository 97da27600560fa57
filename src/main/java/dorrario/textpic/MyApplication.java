/*
 * Process-wide holder that initialises the shared image loader at startup and keeps values passed
 * between screens. It holds the screen width set by HomeHDActivity and read by MyCustomHDView,
 * plus a source bitmap and an image URI. The remaining overrides only delegate to the framework.
 */
package dorrario.textpic;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {
	
	/**
	 * Stays 0 until setScreenWidth is called. MyCustomHDView reads it in its constructor, so it
	 * must be set before such a view is created.
	 */
	private int screenWidth;
	private Uri imageUri;
	/**
	 * A strong reference held for the whole process, so a large bitmap stays in memory until it is
	 * replaced or cleared.
	 */
	private Bitmap sourceBitmap;
	private int initialValue=1;
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity is created, so the image loader is ready
		// by the time screens first use it.
		initImageLoader(getApplicationContext());
	}
	
	/**
	 * Static so it can be called with any context. The built configuration is applied to the
	 * shared instance returned by ImageLoader.getInstance().
	 */
	public static void initImageLoader(Context context) {
		// builds the loader configuration and initialises the shared instance with it
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCacheSize(2097152)
		.diskCacheFileCount(13)
		.writeDebugLogs()
		.build();
		// The memory cache size 2097152 is 2 MiB (2 × 1024 × 1024 bytes). The disk cache keeps at
		// most 13 files, and only one size of each image is cached in memory.
		ImageLoader.getInstance().init(config);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void registerActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.registerActivityLifecycleCallbacks(callback);
	}

	@Override
	public void unregisterActivityLifecycleCallbacks(
			ActivityLifecycleCallbacks callback) {
		super.unregisterActivityLifecycleCallbacks(callback);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		super.registerComponentCallbacks(callback);
	}

	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.unregisterComponentCallbacks(callback);
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}
	
	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.sourceBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return sourceBitmap;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void registerOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.registerOnProvideAssistDataListener(callback);
	}

	@Override
	public void unregisterOnProvideAssistDataListener(
			OnProvideAssistDataListener callback) {
		super.unregisterOnProvideAssistDataListener(callback);
	}
	
	
}

/*
 * Stand-in for the image loader under the name the app calls it by: the shared Universal Image
 * Loader instance, initialised with the configuration that e_2 holds.
 */
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends ImageLoader {
	private static final d_2 instance = new d_2();

	/** The shared instance. */
	public static d_2 a() {
		return instance;
	}

	/** Initialises the shared instance; later calls leave the first configuration in place. */
	public void a(e_2 config) {
		init(config.configuration);
	}
}

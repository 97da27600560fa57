/*
 * Stand-in for the image loader's configuration under the name the app calls it by: a Universal
 * Image Loader configuration, built by e_2.a.
 */
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class e_2 {
	final ImageLoaderConfiguration configuration;

	e_2(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/** The configuration builder. */
	public static class a extends ImageLoaderConfiguration.Builder {
		public a(Context context) {
			super(context);
		}

		/** Keeps one size of each image in the memory cache. */
		public a a() {
			denyCacheImageMultipleSizesInMemory();
			return this;
		}

		/** The memory cache size, in bytes. */
		public a a(int bytes) {
			memoryCacheSize(bytes);
			return this;
		}

		/** How many files the disk cache keeps. */
		public a b(int count) {
			diskCacheFileCount(count);
			return this;
		}

		/** Logs each load. */
		public a b() {
			writeDebugLogs();
			return this;
		}

		public e_2 c() {
			return new e_2(build());
		}
	}
}

package com.Zenvibex;

import android.content.Context;

/**
 * Frees the thumbnails that the viewer's shared universal-image-loader
 * instance holds in memory; its disk cache keeps its own age limit.
 */
public class ImageLoader {
	public ImageLoader(Context context) {
	}

	public void clearCache() {
		if (SecondPage.imageLoader != null) {
			SecondPage.imageLoader.clearMemoryCache();
		}
	}
}

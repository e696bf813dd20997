/*
 * Stand-in for the DianJin offer-wall SDK (an ad service): loads an offer's image from its URL
 * into an ImageView, in the background through ImageLoadTask.
 */
package com.nd.dianjin.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

	public void loadImage(ImageView imageView, String url) {
		new ImageLoadTask(this, imageView, url).execute(new String[] { url });
	}

	/** Fetches the URL and decodes its image; null when that fails. */
	Bitmap loadBitmap(String url, String key) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return BitmapFactory.decodeStream(new SkipFullInputStream(new BufferedInputStream(in)));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			LogUtil.e("ImageLoader", key + ": " + e);
			return null;
		}
	}
}

/*
 * Stand-in for the LGame engine (not served by any registry): an image over an Android Bitmap.
 */
package org.loon.framework.android.game.core.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class LImage {

	private final Bitmap bitmap;

	private LGraphics graphics;

	private LImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** An image from the classpath; "/x.png" and "x.png" name the same resource. */
	public static LImage createImage(String name) {
		String path = name.startsWith("/") ? name.substring(1) : name;
		InputStream in = LImage.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new IllegalArgumentException("no image " + name);
		}
		try {
			return new LImage(BitmapFactory.decodeStream(in));
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public static LImage createImage(int width, int height) {
		return new LImage(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public static LImage createImage(byte[] data, int offset, int length) {
		return new LImage(BitmapFactory.decodeByteArray(data, offset, length));
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public LGraphics getLGraphics() {
		if (graphics == null) {
			graphics = new LGraphics(bitmap);
		}
		return graphics;
	}
}

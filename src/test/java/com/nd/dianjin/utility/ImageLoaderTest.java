package com.nd.dianjin.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ImageLoader sets an ImageView's picture from an image URL. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private final ImageView view = new ImageView(Robolectric.buildActivity(Activity.class).setup().get());

	private void load(HttpFixture http, String path) throws Exception {
		try {
			new ImageLoader().loadImage(view, http.url(path));
			for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			http.stop();
		}
	}

	@Test
	public void anImageUrlFillsTheView() throws Exception {
		Bitmap made = Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888);
		made.eraseColor(0xff00ff00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		made.compress(Bitmap.CompressFormat.PNG, 100, png);
		load(new HttpFixture(png.toByteArray(), false), "/file");
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(12, shown.getWidth());
		assertEquals(0xff00ff00, shown.getPixel(3, 3));
	}

	@Test
	public void aUrlWithNoImageLeavesTheViewEmpty() throws Exception {
		load(new HttpFixture(new byte[] { 1, 2, 3 }, false), "/none");
		assertNull(view.getDrawable());
	}

	@Test
	public void skipGoesOnWhereTheStreamSkipsNothing() throws Exception {
		InputStream lazy = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5 }) {
			@Override
			public synchronized long skip(long n) {
				return 0;
			}
		};
		SkipFullInputStream in = new SkipFullInputStream(lazy);
		assertEquals(3, in.skip(3));
		assertEquals(4, in.read());
		assertEquals(1, in.skip(9));
		assertTrue(in.read() < 0);
	}
}

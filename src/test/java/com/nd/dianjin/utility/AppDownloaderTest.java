package com.nd.dianjin.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AppDownloader fetches an offer's package with its progress dialog, then asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final File file = new File(Environment.getExternalStorageDirectory(), "dianjin/offer.apk");
	private HttpFixture http;

	@After
	public void stop() {
		http.stop();
	}

	private static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void aDownloadShowsItsProgressThenStartsTheInstaller() throws Exception {
		byte[] body = new byte[300000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		http = new HttpFixture(body, false);
		new AppDownloader(activity, "offer.apk").execute(http.url("/file"));
		assertTrue(AppDownloader.progressDialog.isShowing());
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(file), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		assertEquals("0.3M/总0.3M  100%", shadowOf(AppDownloader.progressDialog).getMessage().toString());
		assertFalse(AppDownloader.progressDialog.isShowing());
	}

	@Test
	public void cancellingStopsTheDownloadAndStartsNothing() throws Exception {
		http = new HttpFixture(new byte[200000], true);
		AppDownloader task = new AppDownloader(activity, "offer.apk");
		task.execute(http.url("/file"));
		until(() -> AppDownloader.progressDialog.getProgress() > 0);
		AppDownloader.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		http.release.countDown();
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancellingBeforeTheConnectionOpensStartsNothing() throws Exception {
		http = new HttpFixture(new byte[10], false);
		List<Runnable> held = new ArrayList<>();
		AppDownloader task = new AppDownloader(activity, "offer.apk");
		task.executeOnExecutor(held::add, http.url("/file"));
		AppDownloader.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		new Thread(held.get(0)).start();
		until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aMissingFileStartsNothing() throws Exception {
		http = new HttpFixture(new byte[10], false);
		new AppDownloader(activity, "offer.apk").execute(http.url("/none"));
		until(() -> !AppDownloader.progressDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

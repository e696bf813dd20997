package com.valroto.touch;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.valroto.common.DefultMainCanvas;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.loon.framework.android.game.core.graphics.Screen;
import org.loon.framework.android.game.media.sound.AssetsSoundManager;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the program as Android would: TouchActivity created by Robolectric, its canvas loop on its
 * own thread, input through the engine's view. Used by the tests and by the start command.
 */
public class GameRun {

	public final ActivityController<TouchActivity> controller;
	public final TouchActivity activity;

	private GameRun() {
		// a new process: the singletons the program builds start empty
		set(DefultMainCanvas.class, null, "isExit", false);
		set(DefultMainCanvas.class, null, "currentScreen", null);
		set(GameRms.class, null, "instance", null);
		set(BillingCost.class, null, "instance", null);
		set(AssetsSoundManager.class, null, "instance", null);
		controller = Robolectric.buildActivity(TouchActivity.class).setup();
		activity = controller.get();
		frames(2);
	}

	public static GameRun start() {
		return new GameRun();
	}

	/** Ends this run as the system would, and starts the program again in a new process. */
	public GameRun restart() {
		stop();
		return start();
	}

	public void stop() {
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
		Thread loop = (Thread) get(TouchActivity.class, activity, "loop");
		try {
			loop.join(5000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (loop.isAlive()) {
			throw new AssertionError("the canvas loop did not end");
		}
	}

	public View view() {
		return TouchActivity.getMainCanvas().getView();
	}

	public GuideScreen screen() {
		return (GuideScreen) DefultMainCanvas.getCurrentScreen();
	}

	public int panel() {
		return (Byte) get(BaseScreen.class, screen(), "panelTag");
	}

	public GameContral game() {
		return (GameContral) get(GuideScreen.class, screen(), "gcon");
	}

	/** A tap at a point in game pixels. */
	public void tap(int x, int y) {
		View v = view();
		float vx = x * v.getWidth() / 320f, vy = y * v.getHeight() / 480f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, vx, vy, 0));
		settle();
	}

	/** Waits until the loop has taken what the player did, and a frame more. */
	private void settle() {
		idle();
		until(() -> ((java.util.List<?>) get(Screen.class, TouchActivity.getMainCanvas(), "events")).isEmpty());
		frames(2);
	}

	/** A key pressed and released, as the window hands it on. */
	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		until(() -> (Integer) get(DefultMainCanvas.class, TouchActivity.getMainCanvas(), "currentKeyPressed") == 0);
		frames(2);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** Lets the loop run about n frames while the main thread handles what it posts. */
	public void frames(int n) {
		clock(n, 110);
	}

	/** Lets n frames run, the game's clock moving ms at each (the loop takes about 110 ms). */
	public void clock(int n, int ms) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
			try {
				Thread.sleep(110);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** Waits, up to ten seconds, until the condition holds. */
	public void until(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog showing, or null. */
	public AlertDialog dialog() {
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses a button of the dialog showing: BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	public void answer(int button) {
		dialog().getButton(button).performClick();
		settle();
	}

	public String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static boolean playing(String sound) {
		return ((java.util.Set<?>) get(AssetsSoundManager.class, AssetsSoundManager.getInstance(), "playing"))
				.contains(sound);
	}

	/** What the screen shows, in game pixels. */
	public Bitmap shot() {
		View v = view();
		Bitmap b = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.scale(320f / v.getWidth(), 480f / v.getHeight());
		v.draw(c);
		return b;
	}

	public void save(String file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		shot().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	public static Object get(Class<?> type, Object owner, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Class<?> type, Object owner, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}

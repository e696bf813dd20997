/*
 * Stand-in for the LGame engine (not served by any registry): a screen that the game paints into
 * an image of the game's size, shown scaled to the window by an Android view that hands touches
 * (in game pixels) and keys on to the screen.
 */
package org.loon.framework.android.game.core.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public abstract class CanvasScreen extends Screen {

	private final LImage image = LImage.createImage(LSystem.getWidth(), LSystem.getHeight());

	private final View view = new View(LSystem.getActivity()) {

		protected void onDraw(Canvas canvas) {
			synchronized (image) {
				canvas.drawBitmap(image.getBitmap(), null, new Rect(0, 0, getWidth(), getHeight()),
						null);
			}
		}

		public boolean onTouchEvent(MotionEvent event) {
			final int action = event.getActionMasked();
			final double x = event.getX() * CanvasScreen.this.getWidth() / getWidth();
			final double y = event.getY() * CanvasScreen.this.getHeight() / getHeight();
			CanvasScreen.this.post(new Runnable() {
				public void run() {
					if (action == MotionEvent.ACTION_DOWN) {
						pointerPressed(x, y);
					} else if (action == MotionEvent.ACTION_MOVE) {
						pointerMove(x, y);
					} else if (action == MotionEvent.ACTION_UP) {
						pointerReleased(x, y);
					}
				}
			});
			return true;
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			keyPressed(gameKey(keyCode, event));
			return true;
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			keyReleased(gameKey(keyCode, event));
			return true;
		}
	};

	public CanvasScreen() {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/** A key's character where it has one, else its Android key code. */
	private static int gameKey(int keyCode, KeyEvent event) {
		int c = event.getUnicodeChar();
		return c != 0 ? c : keyCode;
	}

	/** The Android view that shows this screen. */
	public View getView() {
		return view;
	}

	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * Hands on what the player did since the last frame, paints the screen into its image, then
	 * shows the image. The game's loop calls it, so input reaches the screen on the loop's thread.
	 */
	public void repaint() {
		runEvents();
		synchronized (image) {
			paint(new LGraphics(image.getBitmap()));
		}
		view.postInvalidate();
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	/** Called by the activity when it leaves the foreground. */
	public void onPause() {
		hideNotify();
	}

	public abstract void paint(LGraphics g);

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void pointerPressed(double x, double y);

	public abstract void pointerReleased(double x, double y);

	public abstract void pointerMove(double x, double y);

	protected void showNotify() {
	}

	protected void hideNotify() {
	}
}

/*
 * Runs the game loop and turns platform input into per-tick key bit masks for the current Screen.
 * Key callbacks OR bits from getKeyMask into pending masks. Each tick of run publishes them
 * through updateKeyEvent into the static keyPressed, keyReleased and keyKeptPressed, repaints,
 * updates the screen unless the system pause is on, dispatches keys with doKeyEvent and sleeps out
 * the rest of the frame time. Touches are hit-tested against rows of gameAction, x, y, w and h.
 * hideNotify sets the system pause, which any key or touch clears, and setVibration makes paint
 * shift the picture vertically.
 */
package com.valroto.common;

import com.valroto.common.tool.CTool;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.CanvasScreen;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class DefultMainCanvas extends CanvasScreen implements Runnable,
		Key {

	/** *****************当前面版********************************** */
	private static Screen currentScreen;
	/** *****************刷新标志 1:重画 2:重画,快速******************* */
	private static boolean requestRepaint;
	/**
	 * When set, the next tick skips its sleep; requestRepaint only clears its own flag, since
	 * repaint runs on every tick that has a screen.
	 */
	private static boolean requestFastRepaint;
	/** *****************按下的按钮状态******************** */
	public static int keyPressed = 0;
	/** *****************当前按扭释放********************************** */
	public static int keyReleased = 0;
	/** *****************当前按扭保持********************************** */
	public static int keyKeptPressed = 0;
	/** *****************结束游戏********************************** */
	private static boolean isExit = false;
	/** **********手机震动*************** */
	/** 震动次数 **/
	public static int Vibration = 0;
	/** 震动范围 **/
	public static int VibrationRange = 0;
	/** 震动开始时间 **/
	private static long VibrationStartTime = 0;

	/** *****************当前按扭********************************** */
	int currentKeyPressed = 0;
	/** *****************当前按扭释放********************************** */
	int currentKeyReleased = 0;
	/** *************** 是否使用双缓存****************** */
	private LImage douleBuffer = null;
	/** **************是否暂停***************** */
	private boolean runPause = false;
	/** **********是否被暂停******************* */
	private boolean isSystemPause = false;
	/**
	 * Set together with douleBuffer in the constructor.
	 */
	LGraphics bufferGraphics = null;
	/** *****************触屏手机上的按钮******************* */
	public int[][] key = null;
	/**
	 * Index of the touch area hit by the last getKey, or -1 when it hit none; pointerPressed
	 * ignores such touches.
	 */
	private int tIndex = -1;

	/** *****************实例化面版********************************** */
	public DefultMainCanvas() {
		setFullScreenMode(true);

		if (this.hasPointerEvents()) {
			// Five zero-filled rows: each is an area at 0,0 of size 0, so getKey matches them only
			// at the point (0,0), and the first addKey then returns index 5.
			this.key = new int[5][5];
		}

		if (Config.getConfig().isUseDoubleBuffer()) {
			// Reads the configured size, so Config.setWidth must already have been given a
			// positive value or getWidth throws.
			this.douleBuffer = LImage.createImage(Config.getConfig()
					.getWidth(), Config.getConfig()
					.getHeight());
			this.bufferGraphics = this.douleBuffer.getLGraphics();
		}

	}

	@Override
	public final void run() {
		try {

			// Loops until exitMidlet sets isExit; then waits 500 ms, stops all sound and exits the
			// system.
			while (!isExit) {

				// Spins with yield, without sleeping, while setRunPause(true) is in force.
				while (runPause) {
					Thread.yield();
				}

				long time = System.currentTimeMillis();

				// 刷新屏幕
				boolean doNotSleep = false;
				// Both flags are consumed here; only the fast flag changes anything, by skipping
				// this tick's sleep.
				if (requestRepaint || requestFastRepaint) {
					doNotSleep = requestFastRepaint;
					requestRepaint = false;
					requestFastRepaint = false;
				}

				// 获取按键值
				updateKeyEvent();

				if (currentScreen != null) {

					repaint();
					// While the system pause is on the screen gets no update, though repaint still
					// shows the pause screen.
					if (!isSystemPause && currentScreen != null) {

						currentScreen.update();
					}
					// Runs after update, so the screen handles this tick's keys once its state has
					// advanced.
					doKeyEvent();

				}

				// / 减慢游戏循环的处理从而释放CPU
				doNotSleep = doNotSleep || (currentKeyPressed != 0)
						|| (currentKeyReleased != 0);
				// updateKeyEvent has cleared the pending masks, so they are non-zero here only if
				// key events arrived during this tick's work; the loop then goes straight on to
				// handle them.
				if (!doNotSleep) {

					// With the default threshold of 10000000 bytes, System.gc runs on any sleeping
					// tick where used heap is above that.
					if (Config.getConfig().getMemory() > 0
							&& Runtime.getRuntime().totalMemory()
									- Runtime.getRuntime().freeMemory() > Config
										.getConfig().getMemory()) {

						System.gc();

					}

					// / 以固定的帧/数率休眠循环(默认100毫秒)
					long sleeptiime = Config.getConfig()
							.getFrameTime()
							- (System.currentTimeMillis() - time);

					// With a frame time of 100 ms, a tick that took 30 ms sleeps 70 ms; one that
					// took 120 ms still sleeps 1 ms.
					if (sleeptiime > 0) {
						Thread.sleep(sleeptiime);
					} else {
						Thread.sleep(1);
					}
				}
			}

			Thread.sleep(500);
			Config.getPlayer().stopSoundAll();
			LSystem.exit();
		} catch (Exception e) {
			// Any exception, including an interrupted sleep, ends the loop here and skips the exit
			// steps above.
			e.printStackTrace();
		}

	}

	/** 重画 **/
	public static void requestRepaint() {
		requestRepaint = true;
	}

	/** 快速重画 **/
	public static void requestFastRepaint() {
		requestFastRepaint = true;
	}

	@Override
	public synchronized void keyPressed(int keyCode) {
		// ORing lets several presses in one tick combine; run publishes them at its next
		// updateKeyEvent.
		int myKey = getKeyMask(keyCode);
		this.currentKeyPressed |= myKey;

	}

	/** ****************************按键被保持***************************** */
	protected synchronized void keyRepeated(int keyCode) {
		int myKey = getKeyMask(keyCode);
		// Repeats go straight into the published kept mask instead of the pending ones.
		DefultMainCanvas.keyKeptPressed |= myKey;

	}

	@Override
	public synchronized void keyReleased(int keyCode) {
		int myKey = getKeyMask(keyCode);
		this.currentKeyReleased |= myKey;

	}

	/** ************************按键更新****************************** */
	synchronized void updateKeyEvent() {
		// Kept keys become (kept | pressed) & ~released, so a key pressed and released in the same
		// tick shows in keyPressed but not as kept; pressing UP (1024) sets kept to 1024, and
		// releasing it clears that bit.
		DefultMainCanvas.keyPressed = this.currentKeyPressed;
		DefultMainCanvas.keyReleased = this.currentKeyReleased;

		DefultMainCanvas.keyKeptPressed |= this.currentKeyPressed;

		DefultMainCanvas.keyKeptPressed &= ~this.currentKeyReleased;
		// Pending masks are reset so each event is published once.
		this.currentKeyPressed = 0;
		this.currentKeyReleased = 0;

	}

	/**
	 * Drops pending and published keys, so nothing pressed before a pause change reaches the
	 * screen.
	 */
	public void clearKey() {
		this.currentKeyPressed = 0;
		this.currentKeyReleased = 0;
		DefultMainCanvas.keyPressed = this.currentKeyPressed;
		DefultMainCanvas.keyReleased = this.currentKeyReleased;

		DefultMainCanvas.keyKeptPressed = 0;
	}

	/** ******************************事件分配***************************** */
	private void doKeyEvent() {

		// /* 系统暂停被触发 */
		if (isSystemPause) {
			// Any held key, including one pressed this tick, ends the pause; setSystemPause then
			// clears the keys so the same press is not passed to the screen.
			if (DefultMainCanvas.keyKeptPressed != 0) {
				setSystemPause(false);
			}
		}
		/* 按键被保持 */
		else {
			if (DefultMainCanvas.keyKeptPressed != 0) {
				// Newly pressed keys are already in keyKeptPressed, so a new press reaches
				// doKeyKeptPressed first; returning true suppresses doKeyPressed for this tick.
				if (currentScreen
						.doKeyKeptPressed(DefultMainCanvas.keyKeptPressed)) {
					// 如果触发了保持事件,取消keyPressed事件的触发
					DefultMainCanvas.keyPressed = 0;
				}
			}
			/* 按键事件 */
			if (DefultMainCanvas.keyPressed != 0) {
				currentScreen.doKeyPressed(DefultMainCanvas.keyPressed);
			}
		}
	}

	/** ****************************屏幕绑定***************************** */
	@Override
	public void paint(LGraphics g) {

		// Draws into the off-screen image, then copies it to g, shifted vertically while
		// vibrating.
		if (this.douleBuffer != null) // 需要运用双缓存技术
		{
			// 覆盖整个屏幕
			this.bufferGraphics.setColor(0x000000);
			this.bufferGraphics.fillRect(0, 0, getWidth(), getHeight());

			this.bufferGraphics.setFont(Config.getConfig()
					.getDefaultFont());

			if (isSystemPause) {
				drawSystemPause(this.bufferGraphics);
			} else if (currentScreen != null) {
				currentScreen.paint(this.bufferGraphics);
			}
			// The count drops by one per second of painting; setVibration(3, 4) shakes for about
			// three seconds, with offset 4 when CTool.getRandomAbs(0, 1) returns 0 and -4
			// otherwise.
			if (DefultMainCanvas.Vibration > 0) {
				if (System.currentTimeMillis() - DefultMainCanvas.VibrationStartTime > 1000) {
					DefultMainCanvas.Vibration--;
					DefultMainCanvas.VibrationStartTime = System
							.currentTimeMillis();
				}
				g.drawImage(this.douleBuffer, 0, CTool.getRandomAbs(0, 1) == 0 ? DefultMainCanvas.VibrationRange
						: -DefultMainCanvas.VibrationRange, 0);
			} else {
				g.drawImage(this.douleBuffer, 0, 0, 0);
			}
		} else {
			// 覆盖整个屏幕
			g.setColor(0x000000);
			g.fillRect(0, 0, getWidth(), getHeight());

			// 绘制屏幕
			g.setFont(Config.getConfig().getDefaultFont());

			int shake = 0;
			if (DefultMainCanvas.Vibration > 0) {
				if (System.currentTimeMillis() - DefultMainCanvas.VibrationStartTime > 1000) {
					DefultMainCanvas.Vibration--;
					DefultMainCanvas.VibrationStartTime = System
							.currentTimeMillis();
				}
				// Without the buffer g itself is moved while the screen is painted, then moved back.
				shake = CTool.getRandomAbs(0, 1) == 0 ? DefultMainCanvas.VibrationRange
						: -DefultMainCanvas.VibrationRange;
			}
			g.translate(0, shake);
			if (isSystemPause) {
				drawSystemPause(g);
			} else if (currentScreen != null) {
				currentScreen.paint(g);
			}
			// Undoing the shift keeps later drawing on g at its normal position.
			g.translate(0, -shake);

		}
	}

	/** ****************************系统暂停***************************** */
	protected void drawSystemPause(LGraphics g) {
		// Blanks the configured screen size and centres red text whose wording depends on whether
		// touch input is on.
		g.setColor(0x000000);
		g.fillRect(0, 0, Config.getConfig().getWidth(), Config
				.getConfig().getHeight());
		g.setColor(0xff0000);
		g.setFont(Config.getConfig().getDefaultFont());

		if (hasPointerEvents()) {
			g.drawString("点击继续", Config.getConfig().getWidth() >> 1,
					Config.getConfig().getHeight() >> 1,
					CTool.HCENTERTOP);
		} else {
			g.drawString("任意键继续", Config.getConfig().getWidth() >> 1,
					Config.getConfig().getHeight() >> 1,
					CTool.HCENTERTOP);
		}

	}

	/** ***********************转屏********************* */
	public static void switchScreen(Screen s) {
		// Takes effect on the next tick; while the screen is null, run neither repaints, updates
		// nor dispatches keys.
		currentScreen = s;
	}

	/** ****************************手机触屏***************************** */
	protected void pointerReleased(int x, int y) {
		// A release while paused only ends the pause; otherwise, with touch input on and areas
		// present, changeTouchKey is called on the screen.
		if (this.isSystemPause) {
			setSystemPause(false);
		} else {
			if (this.hasPointerEvents() && this.key != null) {
				if (currentScreen != null) {
					currentScreen.changeTouchKey();
				}
			}
		}

	}

	/**
	 * Exit midlet and put it in a final state(Destroys this game screen and
	 * bring the program to a close)
	 *  
	 */
	public static void exitMidlet() {
		// Only sets the flag; the run loop finishes its current tick before stopping sound and
		// exiting.
		isExit = true;
	}

	/** ****************************指定触屏按键***************************** */
	protected void pointerPressed(int x, int y) {
		if (isSystemPause) {
			setSystemPause(false);
		} else {
			if (this.hasPointerEvents() && this.key != null) {
				// Touch reaches the areas only when the screen's doPointPressed1 accepts the
				// point.
				if (currentScreen != null && currentScreen.doPointPressed1(x, y)) {
					int focusKey = this.getKey(x, y);
					if (this.tIndex != -1) {
						// An accepted touch calls doKeyPressed directly with the area's
						// gameAction, outside the tick's key masks; a refused one clears
						// keyPressed and calls changeTouchKey.
						if (currentScreen.doPointerPressed(focusKey, tIndex)) {
							currentScreen.doKeyPressed(focusKey);
						} else {
							DefultMainCanvas.keyPressed = 0;
							currentScreen.changeTouchKey();
						}
					}
				}
			}
		}

	}

	/** ****************************标准键盘对应LOONJ键值***************************** */
	private static int getKeyMask(int keyCode) {

		int mask = 0;
		// Each key gets its own bit, and some alternative codes share a digit's bit, so both 50
		// and 116 give 4; unknown codes give 0, so ORing them changes nothing.
		switch (keyCode) {
		case Canvas_KEY.NUM0:
		case 109:
			mask = 1;
			break;
		case Canvas_KEY.NUM1:
			mask = 2;
			break;
		case Canvas_KEY.NUM2:
		case 116:
			mask = 4;
			break;
		case Canvas_KEY.NUM3:
			mask = 8;
			break;
		case Canvas_KEY.NUM4:
		case 102:
			mask = 16;
			break;
		case Canvas_KEY.NUM5:
		case 103:
			mask = 32;
			break;
		case Canvas_KEY.NUM6:
		case 104:
			mask = 64;
			break;
		case Canvas_KEY.NUM7:
			mask = 128;
			break;
		case Canvas_KEY.NUM8:
		case 98:
			mask = 256;
			break;
		case Canvas_KEY.NUM9:
			mask = 512;
			break;
		case Canvas_KEY.STAR:
		case 117:
			mask = 262144;
			break;
		case Canvas_KEY.POUND:
		case 106:
			mask = 524288;
			break;
		default:
			// Canvas_KEY's navigation codes come from Config at run time, so they are not constant
			// expressions and cannot be case labels; this chain checks them in order and the first
			// equal one wins.
			mask = keyCode == Canvas_KEY.UP ? 1024
					: keyCode == Canvas_KEY.DOWN ? 2048
							: keyCode == Canvas_KEY.LEFT ? 4096
									: keyCode == Canvas_KEY.RIGHT ? 8192
											: keyCode == Canvas_KEY.SELECT ? 16384
													: keyCode == Canvas_KEY.SOFT_L ? 32768
															: keyCode == Canvas_KEY.SOFT_R ? 65536
																	: keyCode == Canvas_KEY.SEND ? 1048576
																			: keyCode == Canvas_KEY.END ? 2097152
																					: 0;

		}
		return mask;
	}

	protected void showNotify() {
	}

	/**
	 * Losing visibility turns on the system pause, which stops updates until a key or touch.
	 */
	protected void hideNotify() {
		setSystemPause(true);
	}

	public boolean hasPointerEvents() {
		return Config.getConfig().isPointerEvents();
	}

	public static Screen getCurrentScreen() {
		return currentScreen;
	}

	public void setRunPause(boolean runPause) {
		this.runPause = runPause;
	}

	public boolean isSystemPause() {
		return isSystemPause;
	}

	public void setSystemPause(boolean isSystemPause) {
		// The screen is told only on an actual change, with true when the pause ends; keys are
		// cleared on every call.
		if (this.isSystemPause != isSystemPause) {
			this.isSystemPause = isSystemPause;
			if (currentScreen != null) {
				/* 当isSystemPause为false并且系统暂停被触发时，refresh为true */
				currentScreen.notify(!isSystemPause);
			}
		}
		clearKey();
	}

	public int getKey(int x, int y) {
		this.tIndex = -1;
		if (this.key != null) {
			// Scans from the last row down, so a later-added area wins where areas overlap; edges
			// are inclusive, so x 10 with width 20 matches x from 10 to 30.
			for (int j = key.length - 1; j >= 0; j--) {
				if (x < this.key[j][1] || y < key[j][2]
						|| x > key[j][1] + key[j][3]
						|| y > key[j][2] + key[j][4]) {
					continue;
				}
				this.tIndex = j;
				return key[j][0];
			}
		}
		// Returns 0 when no area matches, and tIndex is then -1.
		return 0;
	}

	public int addKey(int gameAction, int x, int y, int w, int h) {
		// Grows the table by one row each call, keeping the existing rows, and returns the new
		// row's index; on a null table the first index is 0.
		if (this.key == null) {
			this.key = new int[1][5];
		} else {
			int[][] new_key = this.key;
			this.key = null;
			this.key = new int[new_key.length + 1][5];
			System.arraycopy(new_key, 0, this.key, 0, new_key.length);
		}
		int index = this.key.length - 1;
		this.key[index][0] = gameAction;
		this.key[index][1] = x;
		this.key[index][2] = y;
		this.key[index][3] = w;
		this.key[index][4] = h;

		return index;
	}

	public void setKey(int index, int gameAction) {
		if (this.hasPointerEvents()) {
			// The range check only logs, and only when the log level is DEBUG.
			if (index < 0 || index >= this.key.length) {
				Log
						.debug("Panel.setTouchKey(int,int):index超出TouchKey数组的范围",
								new IndexOutOfBoundsException());
			}
			this.key[index][0] = gameAction;
		}
	}

	public void setKey(int index, int x, int y, int w, int h) {
		if (this.hasPointerEvents()) {
			if (index < 0 || index >= this.key.length) {
				Log
						.debug(
								"Panel.setTouchKey(int,int,int,int,int)",
								new IndexOutOfBoundsException(
										"index超出TouchKey数组的范围"));
			}
			// Logs overlaps with other areas before the new bounds are stored; it does not reject
			// them.
			isValid(index, x, y, w, h);
			this.key[index][1] = x;
			this.key[index][2] = y;
			this.key[index][3] = w;
			this.key[index][4] = h;
		}
	}

	public void removeKey(int index) {
		if (this.hasPointerEvents()) {
			// Rebuilds the table without row index: for 6 rows and index 2, rows 0 to 1 are
			// copied, then rows 3 to 5 move to 2 to 4.
			int[][] new_key = this.key;
			int len = new_key.length - 1;
			this.key = null;
			this.key = new int[len][5];
			int tailLength = len - index;
			System.arraycopy(new_key, 0, this.key, 0, index);
			System.arraycopy(new_key, index + 1, this.key, index, tailLength);
			new_key = null;
		}
	}

	public void removeKeyAll() {
		// Afterwards getKey returns 0 and touch handling skips the areas until addKey starts a new
		// table at index 0.
		this.key = null;

	}

	private void isValid(int index, int x, int y, int w, int h) {
		// Runs only at Log.DEBUG level and logs every other area whose rectangle, edges included,
		// touches the given one.
		if (Log.getLogLevel() == Log.DEBUG) {
			if (this.key != null) {
				for (int i = this.key.length - 1; i >= 0; i--) {
					if (index != i) {
						if (y + h >= key[i][2] && x + w >= key[i][1]) {
							if (y <= key[i][2] + key[i][4]
									&& x <= key[i][1] + key[i][3]) {
								Log
										.debug("Panel.IsValid():"
												+ x
												+ ","
												+ y
												+ ","
												+ w
												+ ","
												+ h
												+ ",范围为:"
												+ this.key[i][1] + ","
												+ this.key[i][2] + ","
												+ this.key[i][3] + ","
												+ this.key[i][4]);
							}
						} else {
							continue;
						}
					}
				}
			}
		}
	}

	/**
	 * 设置震动
	 * 
	 * @param time
	 *            次数
	 * @param range
	 *            范围
	 */
	public static void setVibration(int time, int range) {
		// Restarts the countdown from now; range is the vertical offset used by paint and time the
		// number of one-second steps.
		VibrationRange = range;
		Vibration = time;
		VibrationStartTime = System.currentTimeMillis();
	}

	@Override
	public void pointerMove(double x, double y) {
		//鼠标动作
		if (currentScreen != null) {
			// The double coordinates are cast to int, truncating toward zero.
			currentScreen.piontMove((int)x, (int)y);
		}
	}

	@Override
	public void pointerPressed(double x, double y) {
		// The double overloads forward to the int versions with truncated coordinates.
		pointerPressed((int)x, (int)y);
	}

	@Override
	public void pointerReleased(double x, double y) {
		pointerReleased((int)x, (int)y);
	}
}

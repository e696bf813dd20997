/*
 * Runs the game's whole front end as one screen, where panelTag picks the panel: main menu, help,
 * about, sound option, loading, play, gate select, result and item shop. Each panel is entered
 * through setPanelTag, which resets that panel's state and rebuilds the touch regions in
 * changeTouchKey. doKeyPressed and doPointerPressed then pass input to per-panel handlers, and
 * paint calls the matching show method. update drives loading by calling GameContral.init in steps
 * of ten, then passes each frame to GameContral while play is running and not paused. Pause is a
 * flag over the play panel, not a panel of its own.
 */
package com.valroto.touch;

import com.valroto.common.Config;
import com.valroto.common.DefultMainCanvas;
import com.valroto.common.tool.CTool;

import org.loon.framework.android.game.core.LInput;
import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class GuideScreen extends BaseScreen implements Tag {
	/**
	 * Billing id checked by keyMainMenu before the first move from the main menu to gate
	 * selection.
	 */
	private static final String ACTIVITGAME = "000";
	private static final String ACTIVITCUSTOMS = "001";
	private static final String ACTIVITMODE = "002";
	BillingCost billingCost = BillingCost.getInstance();
	/* menu */
	private int modeIndex = 0, modeItem[] = { 0, 1, 2 };
	/**
	 * Values are row numbers in menuf.png as drawn by drawMenuItem, so value 1 is never offered
	 * from the main menu.
	 */
	private int menuItem[] = { 0, 2, 3, 4, 5 }, menuIndex = 0;
	/* pause */
	private int pauseItem[] = { 0, 1, 2, 3 };
	/**
	 * Row of the pause overlay that is selected; setPause resets it to 0 and a touch sets it
	 * straight to the touched row.
	 */
	private int pauseIndex = 0;
	private boolean isPause = false;
	/* gates */
	private int gateIndex = 0;
	public GameRms gRms = GameRms.getInstance();
	private int selectGateAnim = 0;

	public final static int R_Fail = 0;
	public final static int R_Succeed = 1;
	/**
	 * -1 means no outcome yet; entering play resets it, and showResult draws the fail banner only
	 * for R_Fail.
	 */
	private byte result = -1;
	/**
	 * Load progress in percent: update raises it by 10 per frame while loading, and showLoad turns
	 * it into the bar width.
	 */
	private int loadIndex = 0;
	GameContral gcon = null;
	public static final String[] CacheImg = { "/gamebg.png", // 游戏主背景图
			"/banner.png", // 条幅背景
	};

	public GuideScreen() {
		super();
		// gcon is still null here, which works only because the tag-3 path in setPanelTag and
		// changeTouchKey never reads gcon.
		setPanelTag((byte) 3);
		gcon = new GameContral(this);
		Config.getPlayer().pause(false);
		Config.getPlayer().playSound("bg.mid", true);
		changeTouchKey();
		for (int i = 0; i < CacheImg.length; i++) {
			// Requests each image in CacheImg once during construction, before any panel draws it.
			CTool.getImage(CacheImg[i]);
		}

	}

	@Override
	public void changeTouchKey() {
		// Clears the old regions first, so each call replaces the whole touch layout for the
		// current panel and alert state.
		initTouckKey();
		// While an alert is shown, only the two soft keys are active, whatever the panel.
		if (getAlertID() != -1) {
			addTouchSoftL();
			addTouchSoftR();
			return;
		}
		switch (panelTag) {
		case 3: {
			// left arrow, current menu item, right arrow
			LImage img = CTool.getImage("/fontbg.png");
			int ch = img.getHeight();
			int cx = config.getHalfWidth() - img.getWidth() / 2;
			int cy = s_height - 80 - img.getHeight() / 2;
			// The left and right regions are each 35 px wide and sit just outside fontbg.png. The
			// middle region is inset by 2 px on each side so it never overlaps them.
			addTouchPoint(4112, cx - 35, cy, 35, ch);
			addTouchPoint(16416, cx + 2, cy, img.getWidth() - 4, ch);
			addTouchPoint(8256, cx + img.getWidth(), cy, 35, ch);
		}
			break;
		case 7: {
			addTouchPoint(16416, config.getHalfWidth() - 50, config.getHalfHeight() - 50, 100, 100);
			addTouchSoftL();
		}
			break;
		case 14:
			if (isPause) {
				// Four 140x40 rows starting at y=130 with a 50 px step. Their centres fall at 150,
				// 200, 250 and 300, matching the rows drawPause draws, so touch index i selects
				// pause row i.
				int cw = 140, ch = 40, cx = (s_width >> 1) - 70, cy = 150 - 20;
				for (int i = 0; i < 4; i++) {
					addTouchPoint(16416, cx, cy, cw, ch);
					cy += 50;
				}
			} else {
				// Item regions come from GameContral and carry code 262144; doPointerPressed
				// passes the touched index to doEventDaoju.
				int[][] dr = gcon.getDaojuRect();
				if (dr != null) {
					for (int i = 0; i < dr.length; i++) {
						addTouchPoint(262144, dr[i][0], dr[i][1],
								dr[i][2], dr[i][3]);
					}
				}
				addTouchSoftL();
			}
			break;
		case 16: {
			int cw = 60, ch = 30;
			for (int i = 0; i < Const.GatePos.length; i++) {
				// Each 60x30 region is centred on the gate's x. For a gate drawn with its bottom
				// at cy, the region spans cy-45 to cy-15, around the gate number drawn at cy-20.
				int cx = Const.GatePos[i][0] - 30;
				int cy = config.getHalfHeight() + Const.GatePos[i][1] - ch - 15;
				addTouchPoint(16416, cx, cy, cw, ch);
			}
			addTouchSoftR();
		}
			break;
		case 41: {
			// shopDaojuRect is filled by showGShop during paint. Before the first shop paint it
			// still holds zero-size rectangles, and paint calls this method again every frame to
			// pick up the laid-out values.
			if (shopDaojuRect != null) {
				for (int i = 0; i < shopDaojuRect.length; i++) {
					addTouchPoint(16416, shopDaojuRect[i][0],
							shopDaojuRect[i][1], shopDaojuRect[i][2],
							shopDaojuRect[i][3]);
				}
			}
			addTouchSoftL();
			addTouchSoftR();
		}
			break;
		default:
			addTouchSoftL();
			addTouchSoftR();
			break;
		}
	}

	@Override
	public boolean doKeyKeptPressed(int keyCode) {
		return false;
	}

	private void keySelectGate(int keyCode) {
		if (isKeyP(keyCode, 65536)) {
			setPanelTag((byte) 3);
		}
	}

	private void keyGameResult(int keyCode) {
		if (isKeyP(keyCode, 32768)) {
			setPanelTag((byte) 16);
		} else if (isKeyP(keyCode, 65536)) {
			setPanelTag((byte) 3);
		}

	}

	private void keyPlay(int keyCode) {
		if (isPause()) {
			doKeyPause(keyCode);
		} else {
			if (isKeyP(keyCode, 32768)) {
				setPause(true);
			} else if (isKeyP(keyCode, 65536)) {
				setPanelTag((byte) 4);
			} else {
				gcon.doKeyEvent(keyCode);
			}
		}
	}

	private DefultMainCanvas getCanvas() {
		return TouchActivity.getMainCanvas();
	}

	private void doKeyPause(int keyCode) {
		if (isKeyP(keyCode, 2304)) {
			// Both directions wrap: moving past row 3 returns to row 0, and moving back from row 0
			// goes to row 3.
			pauseIndex = pauseIndex == pauseItem.length - 1 ? 0 : pauseIndex + 1;
		} else if (isKeyP(keyCode, 1028)) {
			pauseIndex = pauseIndex == 0 ? pauseItem.length - 1 : pauseIndex - 1;
		} else if (isKeyP(keyCode, 16416)) {
			switch (pauseItem[pauseIndex]) {
			case 0:
				this.setPause(false);
				break;
			case 1:
				this.setPanelTag((byte) 7);
				break;
			case 2:
				setPanelTag((byte) 4);
				break;
			case 3:
				// The pause flag stays set while the alert is open. Confirming clears it and
				// returns to the main menu; cancelling only resumes play.
				getCanvas()
						.showAndroidAlert(new LInput.ClickListener() {

							@Override
							public void clicked() {
								setPause(false);
								setPanelTag((byte) 3);
							}

							@Override
							public void cancled() {
								setPause(false);
							}
						}, "提示 ", "返回主菜单");
				break;
			}
		}
	}

	private void keyOption(int keyCode) {
		if (isKeyP(keyCode, 32768)) {
			if (isPause) {
				// Assigns panelTag directly rather than calling setPanelTag, because
				// setPanelTag(14) would clear the pause and reset the result. Touch regions are
				// rebuilt by paint on the next frame.
				panelTag = 14;
			} else {
				setPanelTag((byte) 3);
			}
		} else if (isKeyP(keyCode, 16416)) {

			// Toggles the player's paused state, then stops or restarts the looping background
			// track to match. showOption reads the same flag to choose its image.
			Config.getPlayer().pause(!Config.getPlayer().isPaused());
			if (Config.getPlayer().isPaused()) {
				Config.getPlayer().stopSound("bg.mid");
			} else {
				Config.getPlayer().playSound("bg.mid", true);
			}

		}
	}

	private void keyHelp(int keyCode) {
		if (isKeyP(keyCode, 1028)) {

			strLayout.prev();

		} else if (isKeyP(keyCode, 2304)) {

			strLayout.next();

		} else if (isKeyP(keyCode, 65536)) {
			if (isPause()) {
				// When help was opened from the pause overlay, this returns to play with the pause
				// still set, for the same reason as in keyOption.
				panelTag = 14;
			} else {
				this.setPanelTag((byte) 3);
			}
		}
	}

	private void keyAbout(int keyCode) {
		if (isKeyP(keyCode, 1028)) {

			strLayout.prev();

		} else if (isKeyP(keyCode, 2304)) {

			strLayout.next();

		} else if (isKeyP(keyCode, 65536)) {
			this.setPanelTag((byte) 3);
			strLayout.close();
		}
	}

	private void keyMainMenu(int keyCode) {
		if (isKeyP(keyCode, 4112)) {
			// Adding length-1 before the modulo keeps the index non-negative, so stepping back
			// from 0 wraps to 4, the exit item.
			menuIndex = (menuIndex + menuItem.length - 1) % menuItem.length;
		} else if (isKeyP(keyCode, 8256)) {
			menuIndex = (menuIndex + 1) % menuItem.length;
		} else if (isKeyP(keyCode, 16416)) {
			eventMenu = true;
			switch (menuItem[menuIndex]) {
			case 0:
				// Gate selection opens only if checkPay reports this id as paid; otherwise the
				// activity's payment dialog is shown and the menu stays put.
				Boolean b_active = billingCost.checkPay(ACTIVITGAME);
				System.out.println("b_active=" + b_active);
				if (!b_active.booleanValue()) {
					TouchActivity.getMidlet().showDialog();

				} else {
					setPanelTag((byte) 16);
				}

				break;
			case 2:
				setPanelTag((byte) 7);
				break;
			case 3:
				setPanelTag((byte) 4);
				break;
			case 4:
				getCanvas()
						.showAndroidAlert(new LInput.ClickListener() {

							@Override
							public void clicked() {
							}

							@Override
							public void cancled() {
							}
						}, "关于", config.getAboutInfo());
				break;
			case 5:

				getCanvas()
						.showAndroidAlert(new LInput.ClickListener() {

							@Override
							public void clicked() {
								LSystem.exit();
							}

							@Override
							public void cancled() {
							}
						}, "提示", "退出游戏?");

				break;
			}
		}
	}

	private boolean eventMenu = false;
	private int shopIndex = 0;
	private int[][] shopDaojuRect = new int[5][4];
	private int menuShanIndex = 0;
	private int pugongyIndex = 0;
	private int pointX = 0;
	private int pointY = 0;

	@Override
	public boolean doPointerPressed(int keyCode, int index) {
		switch (panelTag) {
		case 14:
			if (isPause()) {
				// Pause touch regions are added in row order, so the region index is the pause
				// row. This path still returns true.
				pauseIndex = index;
			} else if (isKeyP(keyCode, 262144)) {
				gcon.doEventDaoju(index);
				return false;
			}
			break;
		case 16:
			if (isKeyP(keyCode, 16416)) {
				int[] data = gRms.getScore();
				// A score of -1 marks a locked gate; showSelectGate uses the same test to pick the
				// number image.
				if (data[index] == -1) {
					gateIndex = index;
					getScreen().showAndroidAlert(new LInput.ClickListener() {

						@Override
						public void clicked() {
						}

						@Override
						public void cancled() {
						}
					}, "提示", "本关卡尚未开通！");
					return false;
				} else {
					System.out.println("index=" + index);
					String checkIndex = index + "";
					// Gate 0 goes straight to the shop with no payment check, even though 0 is
					// even. Odd gates also skip the check further down.
					if (index == 0) {
						gateIndex = index;
						gcon.setCurrGate(gateIndex);
						setPanelTag((byte) 41);
						return false;
					}
					// An even gate opens the shop once its own payment is made.
					if (index % 2 == 0) {
						Boolean openGate = billingCost.checkPay(checkIndex);
						System.out.println("openGate=" + openGate);
						if (!openGate.booleanValue()) {
							TouchActivity.getMidlet().showDialog();
							return false;
						}
					}
					gateIndex = index;
					gcon.setCurrGate(gateIndex);
					setPanelTag((byte) 41);
					return false;

				}
			}
			break;
		case 41: {
			if (isKeyP(keyCode, 16416)) {
				shopIndex = index;
			}
		}
			break;
		}
		return true;
	}

	@Override
	public void paint(LGraphics g) {
		switch (panelTag) {
		case 3:
			showMainMenu(g);
			break;
		case 4:
			showHelp(g);
			break;
		case 5:
			showAbout(g);
			break;
		case 7:
			showOption(g);
			break;
		case 13:
			showLoad(g);
			break;
		case 14:
			showPlay(g);
			// Rebuilt on every frame because the item regions from GameContral and the pause
			// layout can change between frames.
			changeTouchKey();
			break;
		case 21:
			showResult(g);
			break;
		case 16:

			showSelectGate(g);
			break;
		case 41:
			showGShop(g);
			changeTouchKey();
			break;
		}

	}

	private void showSelectGate(LGraphics g) {
		CTool.draw(g, CTool.getImage("gatebg.png"), 0, s_height >> 1, CTool.LEFTVCENTER);
		CTool.draw(g, CTool.getImage("/fontbg.png"), config.getHalfWidth(), 30, CTool.HCENTERVCENTER);
		CTool.draw(g, CTool.getImage("/gktitle.png"), config.getHalfWidth(), 30, CTool.HCENTERVCENTER);
		int[] score = gRms.getScore();
		for (int i = 0; i < Const.GatePos.length; i++) {
			int cx = Const.GatePos[i][0], cy = config.getHalfHeight() + Const.GatePos[i][1];
			CTool.draw(g, CTool.getImage("/gate2.png"), cx, cy, CTool.HCENTERBOTTOM);
			String img;
			if (score[i] == -1) {
				img = "noopen.png";
			} else {
				img = "open.png";
			}
			CTool.DrawNum(g, CTool.getImage(img), false, i + 1, cx, cy - 20, CTool.HCENTERBOTTOM);
		}
		drawButton(g, (byte) -1, (byte) 1);

	}

	private void showLoad(LGraphics g) {
		g.setColor(0);
		g.fillRect(0, 0, s_width, s_height);
		CTool.draw(g, CTool.getImage("/gatebg.png"), 0, 0, 0);
		int cy = config.getHalfHeight();
		LImage img = CTool.getImage("/process.png");
		int cw = img.getWidth();
		int cx = (s_width - cw) / 2;
		CTool.draw(g, img, cx, cy, 0);
		img = CTool.getImage("/process1.png");
		cw = img.getWidth();
		cx = (s_width - cw) / 2;
		// width of the filled part of the progress bar
		int fillWidth = loadIndex * (cw - 2) / 100;
		CTool.draw(g, img, 0, 0, fillWidth, img.getHeight(), 0, cx, cy, 0);
		g.setColor(0xff0000);
		g.setFont(Config.getConfig().getDefaultFont());
		g.drawString(loadIndex + "% 载入中。。。", s_width >> 1, cy - 10, CTool.HCENTERBOTTOM);
	}

	private void showPlay(LGraphics g) {
		gcon.paint(g);
		drawButton(g, (byte) 2, (byte) -1);
		if (isPause()) {
			drawPause(g);
		}
	}

	private void showResult(LGraphics g) {
		gcon.paint(g);
		int cx = s_width >> 1, cy = 180;
		Const.drawTransparentBg(g);
		CTool.draw(g, CTool.getImage("/banner.png"), cx, cy, CTool.HCENTERVCENTER);
		LImage img = CTool.getImage("/over.png");
		int cw = img.getWidth(), ch = img.getHeight() / 3;
		// over.png holds three equal rows. A failure draws the third row; any other result,
		// including -1, draws the first.
		if (result == R_Fail) {
			CTool.draw(g, img, 0, ch * 2, cw, ch, 0, cx, cy, CTool.HCENTERVCENTER);
		} else {
			CTool.draw(g, img, 0, 0, cw, ch, 0, cx, cy, CTool.HCENTERVCENTER);
		}
		drawButton(g, (byte) 5, (byte) 1);

	}

	private void showGShop(LGraphics g) {
		CTool.draw(g, CTool.getImage("/gamebg.png"), config.getHalfWidth(), 0, CTool.HCENTERTOP);
		Const.drawTransparentBg(g);
		LImage img = CTool.getImage("/shopbg.png");
		int cy = (s_height - img.getHeight()) / 2, cx = config.getHalfWidth();
		CTool.draw(g, img, cx, cy, CTool.HCENTERTOP);
		cy += 3;
		CTool.draw(g, CTool.getImage("/shoptit.png"), cx, cy, CTool.HCENTERTOP);
		cy += 45;
		int[] data = gRms.getDaoju();
		img = CTool.getImage("dao1.png");
		// dao1.png is a 5x2 grid, and its second row is the one drawn. jianW splits the screen
		// into thirds for the shop layout.
		int cw = img.getWidth() / 5, ch = img.getHeight() / 2, jianW = s_width / 3;
		cx = jianW / 2;
		// five items: three in the first row, two in the second
		for (int i = 0; i < 5; i++) {
			CTool.draw(g, CTool.getImage("/djbg.png"), cx, cy, CTool.HCENTERTOP);
			CTool.draw(g, img, cw * i, ch, cw, ch, 0, cx, cy + 48, CTool.HCENTERVCENTER);
			CTool.DrawNum(g, CTool.getImage("/shop1.png"), false, Const.DaojuPrice[i], cx, cy + 7, CTool.HCENTERTOP);
			CTool.DrawNum(g, CTool.getImage("/shop2.png"), false, data[i], cx, cy + 50, 0);
			shopDaojuRect[i][2] = CTool.getImage("/djbg.png").getWidth();
			shopDaojuRect[i][3] = 40;
			shopDaojuRect[i][0] = cx - shopDaojuRect[i][2] / 2;
			// The touch rectangle is the item background's width, 40 px tall, with its top 74 px
			// below the row's top. This makes it the lower strip of each cell.
			shopDaojuRect[i][1] = 114 - shopDaojuRect[i][3] + cy;
			cx += jianW;
			// After the third item, the row drops by 120 px and restarts at jianW. On a 480 px
			// screen the first row is centred at 80, 240 and 400, and the second at 160 and 320.
			if (i == 2) {
				cy += 120;
				cx = jianW;
			}
		}
		cy += 135;
		cx = config.getHalfWidth();
		CTool.draw(g, CTool.getImage("/jifen.png"), cx, cy, CTool.RIGHTBOTTOM);
		CTool.DrawNum(g, CTool.getImage("/num.png"), false, gRms.getAllScore(), cx, cy + 5, CTool.LEFTBOTTOM);
		cy += 28;
		g.setFont(Config.getConfig().getDefaultFont());
		g.setColor(0x80ec03);
		// Shows the description of the currently selected item; shopIndex stays within 0..4
		// because keyShop wraps it modulo 5.
		g.drawString(Const.DaojuInfo[shopIndex], s_width >> 1, cy, CTool.HCENTERBOTTOM);
		drawButton(g, (byte) 0, (byte) 1);
	}

	private void showAbout(LGraphics g) {
		this.drawCommonBg(g);
		strLayout.draw(g);

	}

	private void showHelp(LGraphics g) {
		this.drawCommonBg(g);
		CTool.draw(g, CTool.getImage("/help1.png"), config.getHalfWidth(), config.getHalfHeight(), CTool.HCENTERVCENTER);
	}

	private void showOption(LGraphics g) {

		this.drawCommonBg(g);
		if (Config.getPlayer().isPaused()) {
			CTool.draw(g, CTool.getImage("/sd1.png"), config.getHalfWidth(), config.getHalfHeight(), CTool.HCENTERVCENTER);
		} else {
			CTool.draw(g, CTool.getImage("/sd0.png"), config.getHalfWidth(), config.getHalfHeight(), CTool.HCENTERVCENTER);
		}

	}

	private void showMainMenu(LGraphics g) {
		CTool.draw(g, CTool.getImage("/cover.png"), config.getHalfWidth(), 0, CTool.HCENTERTOP);
		int cy = s_height - 80, cx = config.getHalfWidth();
		this.drawMenuItem(g, menuItem[menuIndex], cx, cy, true);
		drawJianTou(g, cx, cy, 180);
	}

	private void drawJianTou(LGraphics g, int cx, int cy, int jianju) {
		LImage img = CTool.getImage("/menujt.png");
		// small random offset makes the arrows jitter
		int jitter = CTool.getRandomAbs(-1, 1);
		int cw = img.getWidth() >> 1;
		CTool.draw(g, img, 0, 0, cw, img.getHeight(), 0, cx - jianju / 2 + jitter, cy, CTool.HCENTERVCENTER);
		// With jianju 180, the left half of menujt.png is centred at cx-90 and the right half at
		// cx+90.
		CTool.draw(g, img, cw, 0, cw, img.getHeight(), 0, jianju / 2 + cx - jitter, cy, CTool.HCENTERVCENTER);
	}

	public static void drawMenuItem(LGraphics g, int value, int cx, int cy, boolean selected) {
		LImage img = CTool.getImage("/fontbg.png");
		CTool.draw(g, img, cx, cy, CTool.HCENTERVCENTER);
		img = CTool.getImage("/menuf.png");
		// menuf.png holds seven equal rows, and value selects the row to draw over the fontbg.png
		// plate.
		int ch = img.getHeight() / 7, cw = img.getWidth();
		CTool.draw(g, img, 0, ch * value, cw, ch, 0, cx, cy, CTool.HCENTERVCENTER);
	}

	public void drawCommonBg(LGraphics g) {

		CTool.draw(g, CTool.getImage("/gatebg.png"), config.getHalfWidth(), 0, CTool.HCENTERTOP);
		// Only the help and about panels draw a title, and both use menuf.png row 3.
		int index = -1;
		switch (panelTag) {
		case 4:
			index = 3;
			drawButton(g, (byte) -1, (byte) 1);
			break;
		case 5:
			index = 3;
			drawButton(g, (byte) 2, (byte) -1);
			break;
		case 7:
			drawButton(g, (byte) 0, (byte) -1);
			break;
		case 16:
			drawButton(g, (byte) -1, (byte) 1);
			break;
		}
		if (index != -1) {
			drawMenuItem(g, index, s_width >> 1, 30, true);
		}
	}

	public void drawSound(LGraphics g) {
		LImage img;
		if (Config.getPlayer().isPaused()) {
			img = CTool.getImage("/sd1.png");
		} else {
			img = CTool.getImage("/sd0.png");
		}
		int cx = s_width - img.getWidth() - 10, cy = 10;
		CTool.draw(g, img, cx, cy, 0);
	}

	@Override
	public void setPanelTag(byte tag) {
		panelTag = tag;
		switch (panelTag) {
		case 3:
			setPause(false);
			break;

		case 13:
			// Restarting at 0 makes update call GameContral.init with 0, 10, ..., 100, eleven
			// calls in all, before switching to play.
			loadIndex = 0;
			break;

		case 14:
			// Entering play clears the previous result and any pause, so a new game never starts
			// paused.
			setResult(-1);
			setPause(false);
			break;
		case 16:
			selectGateAnim = 0;
			break;
		}

		System.gc();
		changeTouchKey();
	}

	private void showSelectMode(LGraphics g) {
		CTool.draw(g, CTool.getImage("/pausebg.png"), 0, 0, 0);
		int cx = s_width >> 1, cy = 150;
		for (int i = 0; i < modeItem.length; i++) {
			drawPauseItem(g, modeItem[i], modeIndex == i, cx, cy);
			cy += 30;
		}
		drawButton(g, (byte) -1, (byte) 1);
	}

	private long jsStart = 0;

	public void secondUpdate() {
		switch (panelTag) {
		case 14:
			if (!isPause()) {
				isLoad();
			}
			break;
		}
	}

	private boolean isLoad() {
		return loadIndex <= 100;
	}

	@Override
	public void update() {
		if (panelTag == 13) {

			// init receives the current percentage before it is advanced. The call made at 100 is
			// the last before the switch to play.
			gcon.init(loadIndex);
			if (loadIndex >= 100) {
				loadIndex = 100;
				setPanelTag((byte) 14);
			} else {
				loadIndex += 10;
			}
		} else if (panelTag == 14) {
			if (!isPause) {
				gcon.updata();
			}

		}
		// jsStart starts at 0, so the first update runs secondUpdate at once; later calls are at
		// least 1000 ms apart.
		if (System.currentTimeMillis() - jsStart >= 1000) {
			jsStart = System.currentTimeMillis();
			secondUpdate();
		}
	}

	private void drawPause(LGraphics g) {
		Const.drawTransparentBg(g);
		int cx = s_width >> 1, cy = 150;
		for (int i = 0; i < pauseItem.length; i++) {
			// Rows are drawn at y=150, 200, 250 and 300, matching the touch rows built in
			// changeTouchKey for the paused play panel.
			drawPauseItem(g, i, i == pauseIndex, cx, cy);
			cy += 50;
		}
	}

	private void drawPauseItem(LGraphics g, int value, boolean selected,
			int cx, int cy) {
		LImage img = CTool.getImage("/pausew.png");
		// pausew.png holds four equal rows, and value selects the row drawn centred on the
		// fontbg.png plate.
		int cw = img.getWidth(), ch = img.getHeight() / 4, clipx = 0;
		CTool.draw(g, CTool.getImage("fontbg.png"), cx, cy, CTool.HCENTERVCENTER);
		CTool.draw(g, img, clipx, value * ch, cw, ch, 0, cx, cy, CTool.HCENTERVCENTER);
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
		// Resetting the row means the pause overlay always opens, and play always resumes, with
		// the first row selected.
		pauseIndex = 0;
	}

	@Override
	public void doKeyReleased(int keyCode) {

	}

	@Override
	public boolean doPointerReleased(int x, int y) {
		return false;
	}

	@Override
	public void doKeyPressed(int keyCode) {
		switch (panelTag) {
		case 3:
			keyMainMenu(keyCode);
			break;
		case 4:
			keyHelp(keyCode);
			break;
		case 7:
			keyOption(keyCode);
			break;
		case 14:
			keyPlay(keyCode);
			break;
		case 16:
			keySelectGate(keyCode);
			break;
		case 41:
			keyShop(keyCode);
			break;
		case 21:
			keyGameResult(keyCode);
			break;
		}
	}

	private void keyShop(int keyCode) {
		if (isKeyP(keyCode, 32768)) {
			setPanelTag((byte) 13);
		} else if (isKeyP(keyCode, 65536)) {
			setPanelTag((byte) 3);
		} else if (isKeyP(keyCode, 16416)) {
			// A purchase is refused when the total score is below the item's price, or when the
			// player already holds 10 of that item. Only otherwise does buyDaoju run.
			if (gRms.getAllScore() < Const.DaojuPrice[shopIndex]) {
				getCanvas().showAndroidAlert(new LInput.ClickListener() {

					@Override
					public void clicked() {

					}

					@Override
					public void cancled() {

					}
				}, "提示", "积分不足，购买失败！");
			} else if (gRms.getDaoju()[shopIndex] >= 10) {
				getCanvas().showAndroidAlert(new LInput.ClickListener() {

					@Override
					public void clicked() {

					}

					@Override
					public void cancled() {

					}
				}, "提示", "单个道具最多带10个！");
			} else {
				gRms.buyDaoju(shopIndex);
			}
		} else if (isKeyP(keyCode, 4112)) {
			shopIndex = (shopIndex + 1) % 5;
		} else if (isKeyP(keyCode, 8256)) {
			// Adding 4 modulo 5 steps back one place with wraparound, so index 0 becomes 4.
			shopIndex = (shopIndex + 4) % 5;
		}
	}

	@Override
	public boolean doPointPressed1(int x, int y) {
		boolean passOn;
		if (panelTag == 14) {
			// A press is passed to GameContral only during play, while not paused and inside the
			// game rectangle; it then returns false. Every other press returns true.
			if (isPause() || !CTool.collision(gcon.getGameRect(), x, y)) {
				passOn = true;
			} else {
				gcon.pointerEvent(x, y);
				passOn = false;
			}

		} else {
			passOn = true;
		}
		return passOn;
	}

	@Override
	public void piontMove(int x, int y) {

	}

	private void eventShowHelp() {
		// Both alert buttons clear the pause, so closing the help dialog always resumes play.
		getCanvas().showAndroidAlert(new LInput.ClickListener() {

			@Override
			public void clicked() {
				setPause(false);
			}

			@Override
			public void cancled() {
				setPause(false);
			}
		}, "帮助", config.getHelpInfo());
	}

	public void setResult(int result) {
		// Narrowed to a byte; callers here pass -1, and R_Fail and R_Succeed both fit.
		this.result = (byte) result;
	}

}

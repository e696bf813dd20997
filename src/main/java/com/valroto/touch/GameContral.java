/*
 * Runs a match-three board of VCount rows by HCount columns. It holds the grid of pieces and moves
 * a focus cursor by key, touch or pointer. A selected piece is swapped with an adjacent focused
 * one, runs of three or more are found and cleared, pieces drop and the top is refilled. The state
 * in exchangeStep orders the work: updata advances piece animations each frame and, once moves or
 * clears finish, steps from swap check to clear, to drop, to a new check, and then to a
 * playable-move check before input is accepted again. Score, combo count, per-color cleared totals
 * and a countdown feed the paint methods and the end-of-level result sent to the GuideScreen. init
 * must run with its index codes before painting or updating, because circles and clearFruits start
 * null.
 */
package com.valroto.touch;

import com.valroto.common.Config;
import com.valroto.common.Key;
import com.valroto.common.Log;
import com.valroto.common.tool.CTool;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class GameContral implements GameArg, Key {
	/**
	 * Focus cursor row and column; arrow keys wrap around the board edges.
	 */
	private int fouceI = 0;
	private int fouceJ = 0;
	/**
	 * Indexed [row][column]; a cell becomes null when its piece reaches SDel and stays null until
	 * fullDown refills it.
	 */
	private Circle[][] circles = null;
	private int[] activeFq = new int[2];
	private int s_width = Config.getConfig().getWidth();
	private int s_height = Config.getConfig().getHeight();

	/**
	 * -1 in both means no piece is selected; the pair is always set and cleared together.
	 */
	private int selectedI = -1;
	private int selectedJ = -1;
	int[] fourCircle = null;
	public static final int HCount = 9;
	public static final int VCount = 10;
	/**
	 * Hint found by hasXiaodian: row, column and a direction code read by drawFzTip (0 for a
	 * power-up piece, 1 for a swap with the right neighbor, 2 for a swap with the row above).
	 */
	private int[] tipPoint = new int[4];
	/**
	 * Combo counter: reset to 1 each idle frame, raised after each cascading clear, and used as a
	 * multiplier by addCurrScore.
	 */
	private int lianjiCount = 0;
	private int currGate = 0;
	private boolean isShowDaoju = false;

	private int selectDjIndex = 0;

	private int currScore = 0;
	/**
	 * Cleared-piece count per color, 10 slots, compared against the (color, target) pairs in
	 * Const.GateCondition.
	 */
	private int[] clearFruits = null;
	/**
	 * Seconds left; decremented once per second while idle and clamped to 0..getMaxTime when
	 * drawn.
	 */
	private int remainTime = 0;
	private boolean duse_Tip = false;
	/**
	 * Frames left for each power-up banner; each draw pre-decrements and uses counter*15 as y, so
	 * a value of 10 slides the banner from 135 up to 0 over ten frames.
	 */
	private int duse_Addtime = 0;
	private int duse_Reflash = 0;
	private int duse_ClearColor = 0;
	private int duse_ClearLine = 0;
	private int duse_ClearLineHV = 0;
	private int[] gameRect = new int[4];
	/**
	 * Built lazily on the first drawSelectDaoju call: one x, y, width, height rectangle per
	 * power-up slot.
	 */
	private int[][] daojuRect = null;
	/**
	 * Number of frames the combo banner stays visible after a cascade; drawCommbo counts it down.
	 */
	private int commboShowTime = 0;
	private int fztipFlag = 0;
	/**
	 * Time of the last countdown tick; 0 means the clock has not started yet.
	 */
	private long stime = 0;
	GuideScreen gScreen;
	/**
	 * Set by executeRR when any run is marked; eventCheck resets it before scanning.
	 */
	private boolean hasXiao = false;
	/**
	 * E_null waits for input, E_huhuan waits for a swap animation, E_down waits for falling
	 * pieces, E_clear waits for the clearing animation, and E_hasxiao checks that a move still
	 * exists.
	 */
	private static final byte E_null = 0;
	private static final byte E_huhuan = 1;
	private static final byte E_down = 3;
	private static final byte E_clear = 4;
	private static final byte E_hasxiao = 5; // 已经执行过消除的动画
	private static final byte E_Faqi = 7;

	private byte exchangeStep = E_null;

	public GameContral(GuideScreen pScreen) {
		this.gScreen = pScreen;

		gameRect[0] = StatX;
		gameRect[1] = StatY;
		gameRect[2] = 288;
		gameRect[3] = 320;
	}

	/**
	 * Focus marker and highlight are drawn only while idle, so no cursor shows during animations;
	 * the board is painted before the HUD and effects so they overlay it.
	 */
	public void paint(LGraphics g) {
		CTool.draw(g, CTool.getImage("/gamebg.png"), 0, s_height / 2, CTool.LEFTVCENTER);

		if (exchangeStep == E_null) {
			LImage img = CTool.getImage("/qiu/fouce.png");
			CTool.draw(g, img, Circle.getX(fouceJ), Circle
					.getY(fouceI), CTool.HCENTERVCENTER);
		}

		for (int i = 0; i < VCount; i++) {
			for (int j = 0; j < HCount; j++) {
				if (circles[i][j] != null) {
					if (exchangeStep == E_null) {
						circles[i][j].draw(g, i, j, (i == fouceI && j == fouceJ));
					} else {
						circles[i][j].draw(g, i, j, false);
					}
				}
			}
		}

		// 画连击
		drawCommbo(g);
		// 画关卡和分数
		int cx = 60;
		int cy = s_height / 2 + 166;
		CTool.DrawNum(g, CTool.getImage("/open.png"), false, currGate + 1, cx,
				cy, CTool.HCENTERVCENTER);

		cy = s_height / 2 + 164;
		cx = 200;
		CTool.DrawNum(g, CTool.getImage("/num.png"), false, currScore, cx, cy, CTool.HCENTERVCENTER);

		// 画收集列表
		drawFruitsResult(g);

		// 画进度条
		drawProcess(g);
		// 画道具效果以及选择道具
		drawDaojuXiaoguo(g);
		// 画道具
		drawSelectDaoju(g);
	}

	/**
	 * time.png holds two stacked strips, the empty bar on top and the fill below. The fill width
	 * is remainTime*maxd/max+wc; e.g. with cw 200, maxd is 186, and half the time left gives
	 * 93+7=100 pixels. The clamping here writes back to remainTime.
	 */
	private void drawProcess(LGraphics g) {
		int cx = s_width / 2;
		int cy = s_height;
		CTool.draw(g, CTool.getImage("/timebg.png"), cx, cy, CTool.HCENTERBOTTOM);

		LImage img = CTool.getImage("/time.png");
		int cw = img.getWidth();
		int ch = img.getHeight() / 2;
		cx = (s_width - cw) / 2;
		cy = s_height - ch;
		CTool.draw(g, img, 0, 0, cw, ch, 0, cx, cy, 0);

		int wc = 7;
		int maxd = cw - 2 * wc;
		if (remainTime < 0) {
			remainTime = 0;
		}
		if (remainTime > getMaxTime()) {
			remainTime = getMaxTime();
		}
		CTool.draw(g, img, 0, ch, remainTime * maxd / getMaxTime() + wc, ch, 0,
				cx, cy, 0);
	}

	private void drawDaojuXiaoguo(LGraphics g) {
		final int moveFlag = 15;
		if (duse_Tip) {
			drawFzTip(g);
		}
		if (duse_Addtime > 0) {
			CTool.draw(g, CTool.getImage("/addtime.png"), s_width / 2,
					(--duse_Addtime) * moveFlag, CTool.HCENTERBOTTOM);
		}
		if (duse_Reflash > 0) {
			CTool.draw(g, CTool.getImage("/reflash.png"), s_width / 2,
					(--duse_Reflash) * moveFlag, CTool.HCENTERBOTTOM);
		}
		if (duse_ClearColor > 0) {
			CTool.draw(g, CTool.getImage("/clearone.png"), s_width / 2,
					(--duse_ClearColor) * moveFlag, CTool.HCENTERBOTTOM);
		}

		if (duse_ClearLine > 0) {
			CTool.draw(g, CTool.getImage("/clearline.png"), s_width / 2,
					(--duse_ClearLine) * moveFlag, CTool.HCENTERBOTTOM);

			// A value of 1 means a row was cleared: a horizontal beam is drawn at the focus row,
			// and its two vertically stacked frames alternate via duse_ClearLine%2. Otherwise a
			// vertical beam uses two side-by-side frames at the focus column.
			if (duse_ClearLineHV == 1) {
				LImage img = CTool.getImage("/pis1.png");
				int ch = img.getHeight() / 2;
				int cw = img.getWidth();
				CTool.draw(g, img, 0, ch * (duse_ClearLine % 2), cw, ch, 0, 0,
						Circle.getY(fouceI), CTool.LEFTVCENTER);
			} else {
				LImage img = CTool.getImage("/pis.png");
				int ch = img.getHeight();
				int cw = img.getWidth() / 2;
				CTool.draw(g, img, cw * (duse_ClearLine % 2), 0, cw, ch, 0, Circle.getX(fouceJ),
						StatY - 2, CTool.HCENTERTOP);
			}

		}
	}

	/**
	 * For each (color, target) pair of the current gate, draws that color's icon from a 10-frame
	 * strip and the cleared count, in numh1 until the target is met and numh after; icons are
	 * placed 38 pixels apart from x=35.
	 */
	private void drawFruitsResult(LGraphics g) {
		int cx = 35;
		int cy = Config.getConfig().getHalfHeight() - 220;
		int cw = 38;
		int icw, ich;
		LImage img = CTool.getImage("/fru.png");
		icw = img.getWidth() / 10;
		ich = img.getHeight();

		int[][] data = Const.GateCondition[currGate];
		for (int i = 0; i < data.length; i++) {

			CTool.draw(g, img, data[i][0] * icw, 0, icw, ich, 0, cx, cy, CTool.HCENTERVCENTER);

			if (clearFruits[data[i][0]] < data[i][1]) {
				CTool.DrawNum(g, CTool.getImage("/numh1.png"), false,
						clearFruits[data[i][0]], cx, cy + 5, CTool.HCENTERVCENTER);
			} else {
				CTool.DrawNum(g, CTool.getImage("/numh.png"), false,
						clearFruits[data[i][0]], cx, cy + 5, CTool.HCENTERVCENTER);
			}
			cx+=cw;
		}
	}

	/**
	 * Shown only from a combo of 2 up. For two digits the ones digit is right-aligned at cx and
	 * the tens digit one glyph to its left; e.g. 12 draws frame 2 at cx and frame 1 at cx minus
	 * one glyph width.
	 */
	private void drawCommbo(LGraphics g) {
		if (lianjiCount > 1 && commboShowTime > 0) {
			commboShowTime--;
			int cy = s_height / 3;

			int cx = s_width / 2 + 10;
			LImage img = CTool.getImage("/combobg.png");
			CTool.draw(g, img, cx + 15, cy + 5, CTool.HCENTERVCENTER);
			img = CTool.getImage("/combo_str.png");
			CTool.draw(g, img, cx + 2, cy, CTool.LEFTTOP);
			img = CTool.getImage("/combo_num.png");
			if (lianjiCount > 9) {
				int i = lianjiCount % 10;

				CTool.draw(g, img, (img.getWidth() / 10) * i, 0,
						img.getWidth() / 10, img.getHeight(), 0, cx, cy, CTool.RIGHTTOP);

				CTool.draw(g, img, (lianjiCount / 10)
						* (img.getWidth() / 10), 0, img.getWidth() / 10, img
						.getHeight(), 0, cx - (img.getWidth() / 10), cy, CTool.RIGHTTOP);

			} else {
				CTool.draw(g, img, (lianjiCount) * (img.getWidth() / 10), 0,
						img.getWidth() / 10, img.getHeight(), 0, cx, cy, CTool.RIGHTTOP);
			}
		}
	}

	/**
	 * Releases the selected piece and, since selectedI is then -1, makes eventCheck scan the whole
	 * board.
	 */
	private void jiedong() {
		if (selectedI != -1) {
			Circle c = getCircle(selectedI, selectedJ);
			c.setState(Circle.SNO);
		}
		selectedI = -1;
		selectedJ = -1;
		eventCheck();
	}

	/**
	 * (fztipFlag/2)%2 makes the arrows bob one pixel every two frames; the flag wraps past 100.
	 * Case 1 places arrows around a point 16 pixels right of the cell center, between the cell and
	 * its right neighbor; case 2 places them around a point 16 pixels above, between the cell and
	 * the one above.
	 */
	private void drawFzTip(LGraphics g) {
		LImage img = CTool.getImage("/fzts.png");

		switch (tipPoint[2]) {
		case 0:
			CTool.draw(g, img, 0, 0, img.getWidth() / 4, img.getHeight(), 0,
					Circle.getX(tipPoint[1]),
					(Circle.getY(tipPoint[0]) + (fztipFlag / 2) % 2), CTool.HCENTERBOTTOM);
			break;
		case 1:
			CTool.draw(g, img, (img.getWidth() / 4) * 2, 0,
					img.getWidth() / 4,
					img.getHeight(),0, Circle.getX(tipPoint[1]) + 16
							- (fztipFlag / 2) % 2, Circle.getY(tipPoint[0]), CTool.RIGHTVCENTER);
			CTool.draw(g, img, (img.getWidth() / 4) * 3, 0,
					img.getWidth() / 4, img.getHeight(), 0,
					Circle.getX(tipPoint[1]) + 16 + (fztipFlag / 2) % 2,
					Circle.getY(tipPoint[0]), CTool.LEFTVCENTER);
			break;
		case 2:

			CTool.draw(g, img, 0, 0, img.getWidth() / 4, img.getHeight(),0,
					Circle.getX(tipPoint[1]),
					Circle.getY(tipPoint[0]) - 16 - (fztipFlag / 2) % 2, CTool.HCENTERBOTTOM);
			CTool.draw(g, img, img.getWidth() / 4, 0, img.getWidth() / 4,
					img.getHeight(), 0, Circle.getX(tipPoint[1]), Circle
							.getY(tipPoint[0])
							- 16 + (fztipFlag / 2) % 2, CTool.HCENTERTOP);
			break;
		default:
			break;
		}
		if ((++fztipFlag) > 100) {
			fztipFlag = 0;
		}
	}

	/**
	 * dao.png has five columns and two rows: the top row marks an empty slot, the bottom row an
	 * owned power-up with its count. Slots sit one frame width apart from x=130.
	 */
	private void drawSelectDaoju(LGraphics g) {
		int cx = 130;
		int cy = s_height / 2 + 220;

		int[] daoju = gScreen.gRms.getDaoju();
		LImage img = CTool.getImage("/dao.png");
		int cw = img.getWidth() / 5;
		int ch = img.getHeight() / 2;
		int jianW = cw;
		int i;
		if (daojuRect == null) {
			daojuRect = new int[5][4];
			for (i = 0; i < daoju.length; i++) {
				daojuRect[i][2] = cw - 2;
				daojuRect[i][3] = ch - 2;
				daojuRect[i][0] = cx - daojuRect[i][2] / 2;
				daojuRect[i][1] = cy - daojuRect[i][3] - 1;

				cx += jianW;
			}
		}
		cx = 130;
		for (i = 0; i < daoju.length; i++) {

			if (daoju[i] == 0) {
				CTool.draw(g, img, cw * i, 0, cw, ch, 0, cx, cy, CTool.HCENTERBOTTOM);
			} else {
				CTool.draw(g, img, cw * i, ch, cw, ch, 0, cx, cy, CTool.HCENTERBOTTOM);
				CTool.DrawNum(g, CTool.getImage("/num.png"), false, daoju[i],
						cx, (cy - 1), CTool.LEFTBOTTOM);
			}
			cx += jianW;
		}
	}

	/**
	 * Codes: 10 resets the cursor and allocates an empty board, 20 fills it, 60 resets the fruit
	 * counts and timer, 70 enters the move check, and 90 resets the score and sets the drop-in
	 * offsets. 10 must precede 20 and 90, and 60 must precede any clearing, because those steps
	 * use circles and clearFruits.
	 */
	public void init(int index) {
		switch (index) {
		case 10:
			fouceI = 5;
			fouceJ = 4;
			selectedI = -1;
			selectedJ = -1;
			fourCircle = null;
			circles = new PtCircle[VCount][HCount];

			duse_Addtime = 0;
			duse_Tip = false;
			break;
		case 20:
			initCircle();
			break;
		case 60:
			clearFruits = new int[10];
			remainTime = getMaxTime();
			break;
		case 70:
			setEStep(E_hasxiao);
			break;
		case 90:
			// 发动画
			initDaojuFaqi();
			setXiaDonghua(E_hasxiao);
			currScore = 0;
			break;
		default:
			break;
		}
	}

	// 落下特效动画用
	private void setXiaDonghua(int index) {
		index = 6;
		for (int row = 0; row < VCount; row++) {
			for (int j = 0; j < HCount; j++) {

				switch (index) {
				case 1:
					circles[row][j].setMovex(Circle.getX(4) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(5) - Circle.getY(row));
					break;

				case 2:
					circles[row][j].setMovex(Circle.getX(0) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(0) - Circle.getY(row));
					break;
				case 3:
					circles[row][j].setMovex(Circle.getX(j) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(0) - Circle.getY(row));
					break;
				case 4:
					circles[row][j].setMovex(Circle.getX(0) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(row) - Circle.getY(row));
					break;

				case 5:
					circles[row][j].setMovex(Circle.getX(0) - Circle.getX(j));
					circles[row][j]
							.setMovey(Circle.getY(0) - Circle.getY(row) * j);
					break;
				// Sets each piece's offsets to the x distance from column j to column row and the
				// y distance from its row to row 3.
				case 6:
					circles[row][j].setMovex(Circle.getX(row) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(3) - Circle.getY(row));
					break;
				case 7:
					circles[row][j].setMovex(Circle.getX(j) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(3) - Circle.getY(row));
					break;
				case 8:

					circles[row][j].setMovex(Circle.getX(3) - Circle.getX(j));
					circles[row][j].setMovey(Circle.getY(row) - Circle.getY(row));

					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Fills the board with random colors in 0..getAllowCircle()-1; when check_grid finds a run of
	 * three, j-- redraws the same cell, so no starting row or column has three in a row.
	 */
	private void initCircle() {
		byte[][] grid = new byte[VCount][HCount];
		for (int i = 0; i < VCount; i++) {
			for (int j = 0; j < HCount; j++) {
				grid[i][j] = (byte) CTool.getRandomAbs(0, getAllowCircle() - 1);

				if (i - 2 >= 0 || j - 2 >= 0) {
					boolean hasRun = !check_grid(i, j, grid, getAllowCircle());
					if (hasRun) {
						j--;
					}
				}
			}
		}
		// Pieces are built only after the whole grid of colors is settled, since the retry loop
		// may redraw a cell several times.
		for (int i = 0; i < VCount; i++) {
			for (int j = 0; j < HCount; j++) {
				circles[i][j] = PtCircle.getPtCircle(Circle.Type_Common, grid[i][j]);
			}
		}
	}

	/**
	 * The power-up acts on the focused cell; gRms.eventDaoju is called only when executeDaoju
	 * reports that it ran.
	 */
	public void doEventDaoju(int index) {
		this.selectDjIndex = index;
		if (executeDaoju(selectDjIndex, fouceI, fouceJ)) {
			gScreen.gRms.eventDaoju(selectDjIndex);
		}
	}

	/**
	 * The select key is handled before the idle check, but keySelect checks it again. Direction
	 * keys move focus with wraparound (e.g. left at column 0 goes to column 8), and any other key
	 * returns without calling executeChage.
	 */
	public void doKeyEvent(int keyCode) {
		if (CTool.isKeyP(keyCode, 16416)) {
			keySelect();
		}
		if (allowKeyPress()) {
			if (CTool.isKeyP(keyCode, 4112)) {
				fouceJ = fouceJ == 0 ? HCount - 1 : fouceJ - 1;
			} else if (CTool.isKeyP(keyCode, 8256)) {
				fouceJ = fouceJ == HCount - 1 ? 0 : fouceJ + 1;
			} else if (CTool.isKeyP(keyCode, 1028)) {
				fouceI = fouceI == 0 ? VCount - 1 : fouceI - 1;
			} else if (CTool.isKeyP(keyCode, 2304)) {
				fouceI = fouceI == VCount - 1 ? 0 : fouceI + 1;
			} else {
				return;
			}
			executeChage();
		}
	}

	// 触摸指针事件
	public void keyTouchStart(int index) {
		executeChage();
	}

	/**
	 * The cell index is row*HCount+column; e.g. 40 gives row 4, column 4. Returns true when no
	 * piece is selected, and also when input is not accepted.
	 */
	public boolean isTouchSelect(int index) {
		boolean flag = true;
		if (allowKeyPress()) {
			fouceI = index / HCount;
			fouceJ = index % HCount;
			flag = (selectedI == -1 || selectedJ == -1);

		}
		return flag;
	}

	// 是否允许移动的条件
	private boolean allowKeyPress() {
		return exchangeStep == E_null;
	}

	/**
	 * With a selection, a valid adjacent target starts the swap animation (E_huhuan) and an
	 * invalid one just drops the selection. With no selection, the focused piece is selected
	 * instead.
	 */
	private void executeChage() {
		if (selectedI != -1) {
			boolean canChang = checkExchange(fouceI, fouceJ, selectedI,
					selectedJ);

			if (canChang) {
				getCircle(selectedI, selectedJ).setState(Circle.SNO);
				getCircle(fouceI, fouceJ).setState(Circle.SNO);
				exchange(selectedI, selectedJ, fouceI, fouceJ);
				setEStep(E_huhuan);
			} else {

				getCircle(selectedI, selectedJ).setState(Circle.SNO);
				getCircle(fouceI, fouceJ).setState(Circle.SNO);
				selectedI = -1;
				selectedJ = -1;
				setEStep(E_null);

			}

		} else {
			keySelect();

		}
	}

	/**
	 * Index 0 shows a hint, 1 adds 20 seconds, 2 reshuffles, 3 clears every piece of the focused
	 * color, and 4 clears a random row or column. Returns true whenever the stored count for the
	 * index is nonzero.
	 */
	private boolean executeDaoju(int index, int ci, int cj) {
		boolean used = false;
		int[] daoju = gScreen.gRms.getDaoju();
		if (daoju[index] != 0) {
			used = true;

			switch (index) {
			case 0:
				duse_Tip = true;
				break;
			case 1:

				addGameTime(20);
				duse_Addtime = 10;
				break;
			case 2:
				resetPaibu();
				duse_Reflash = 10;
				break;
			case 3:
				// Scores one point per cleared piece, multiplied through addCurrScore by the
				// combo.
				int count = clearOneColor(getCircle(fouceI, fouceJ).color);
				duse_ClearColor = 10;
				addCurrScore(count);
				setEStep(E_clear);
				break;
			case 4:

				clearOneLine(fouceI, fouceJ);
				duse_ClearLine = 10;
				addCurrScore(10);
				setEStep(E_clear);
				break;
			default:
				break;
			}
			if (index == 4) {
				Config.getPlayer().playSound("sandian.mid", false);
			} else {
				Config.getPlayer().playSound("daoju.mid", false);
			}
		}
		return used;
	}

	/**
	 * A random 0 clears column fj and 1 clears row fi; the choice is kept in duse_ClearLineHV so
	 * the matching beam is drawn.
	 */
	private void clearOneLine(int fi, int fj) {
		duse_ClearLineHV = CTool.getRandomAbs(0, 1);

		if (duse_ClearLineHV == 0) {
			Circle c;
			for (int i = 0; i < VCount; i++) {
				c = getCircle(i, fj);
				if (c != null) c.setState(Circle.SClear);
			}
		} else {
			Circle c;
			for (int j = 0; j < HCount; j++) {
				c = getCircle(fi, j);
				if (c != null) c.setState(Circle.SClear);
			}
		}

	}

	private void addGameTime(int value) {
		remainTime += value;
	}

	/**
	 * Only while idle and with nothing selected yet; stones can never be selected.
	 */
	public void keySelect() {
		Circle c = getFouceCircle();
		if (c != null && allowKeyPress() && c.getType() != Circle.Type_Stone) {
			if (c.getType() == Circle.Type_Common
					|| isFantianyin(fouceI, fouceJ)
					|| c.getType() == Circle.Type_Mask) {
				if (selectedI == -1) {
					c.setState(Circle.SSelected);
					selectedI = fouceI;
					selectedJ = fouceJ;
					setEStep(E_null);
					Config.getPlayer().playSound("select.wav", false);
				}
			} else if (c.getType() == Circle.Type_Daoju) {
				// 道具

			} else {
				Log.debug("--???????-");
			}
		}
	}

	/**
	 * Swaps in the array first, then gives each moved piece an offset of one cell toward the cell
	 * it came from, so it is drawn sliding in. Calling it again with the same cells undoes the
	 * swap.
	 */
	private void exchange(int si, int sj, int fi, int fj) {
		swap(si, sj, fi, fj);
		if (si < fi) {
			circles[si][sj].setMovey(CircleH);
			circles[fi][fj].setMovey(-CircleH);
		} else if (si > fi) {
			circles[si][sj].setMovey(-CircleH);
			circles[fi][fj].setMovey(CircleH);
		}
		if (sj < fj) {
			circles[si][sj].setMovex(CircleW);
			circles[fi][fj].setMovex(-CircleW);
		} else if (sj > fj) {
			circles[si][sj].setMovex(-CircleW);
			circles[fi][fj].setMovex(CircleW);
		}
	}

	/**
	 * True only when the focused piece is common, the two are not both color-7 power-ups, they are
	 * orthogonally adjacent (distance 1), and neither is a stone. The parameters shadow the fields
	 * of the same names.
	 */
	private boolean checkExchange(int fouceI, int fouceJ, int selectedI,
			int selectedJ) {
		return ((circles[fouceI][fouceJ].type == Circle.Type_Common)
				&& !(isFantianyin(fouceI, fouceJ) && isFantianyin(selectedI,
						selectedJ)) && Math.abs(fouceI - selectedI)
				+ Math.abs(fouceJ - selectedJ) == 1
				&& circles[fouceI][fouceJ] != null
				&& circles[fouceI][fouceJ].type != Circle.Type_Stone
				&& circles[selectedI][selectedJ] != null && circles[selectedI][selectedJ].type != Circle.Type_Stone);
	}

	private Circle getFouceCircle() {
		return getCircle(fouceI, fouceJ);
	}

	/**
	 * Returns null for out-of-range coordinates or when the board is not allocated.
	 */
	private Circle getCircle(int i, int j) {
		return (circles == null || i < 0 || i >= VCount || j < 0 || j >= HCount) ? null
				: circles[i][j];
	}

	// 没有三连时返回 true
	private boolean check_grid(int i, int j, byte[][] grid, int pic_count) {
		if (((i - 2 >= 0) && (grid[i - 2][j] == grid[i - 1][j]) && (grid[i][j] == grid[i - 1][j]))
				|| ((j - 2 >= 0) && (grid[i][j - 2] == grid[i][j]) && (grid[i][j] == grid[i][j - 1]))) {
			return false;
		} else
			return true;
	}

	/**
	 * Returns {up, down, left, right, color}: the same-color neighbors extending from (i, j) in
	 * each direction. E.g. color 2 at rows 3, 4 and 5 of a column gives {1,1,..} for row 4.
	 * Non-common pieces give all zeros.
	 */
	private int[] getRR(int i, int j) {
		int[] dic = new int[5];
		if (getCircle(i, j).type == Circle.Type_Common) {
			dic[4] = getCircle(i, j).color;
			int t = i;
			while (--t >= 0 && getCircle(t, j).color == getCircle(i, j).color)
				dic[0]++;
			t = i;
			while (++t <= VCount - 1
					&& getCircle(t, j).color == getCircle(i, j).color)
				dic[1]++;
			t = j;
			while (--t >= 0 && getCircle(i, t).color == getCircle(i, j).color)
				dic[2]++;
			t = j;
			while (++t <= HCount - 1
					&& getCircle(i, t).color == getCircle(i, j).color)
				dic[3]++;
		}
		return dic;
	}

	/**
	 * Called once per frame. Pieces update bottom-up and any piece that reaches SDel is removed
	 * before the state step runs.
	 */
	public void updata() {
		Circle pc;
		for (int i = VCount - 1; i >= 0; i--) {
			for (int j = 0; j < HCount; j++) {
				pc = getCircle(i, j);
				if (pc != null) {
					pc.updata();

					if (pc.getState() == Circle.SDel) {
						circles[i][j] = null;
					}
				}
			}
		}

		switch (exchangeStep) {
		case E_null:
			// When the countdown reaches 0, the level ends: it passes only if every gate target is
			// met, and the score is saved before the result is set.
			if (stime == 0) {
				stime = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stime > 1000) {
				stime = System.currentTimeMillis();
				remainTime--;
				if (remainTime == 0) {

					gScreen.setPanelTag((byte) 21);
					boolean open = true;
					int[][] data = Const.GateCondition[currGate];
					for (int i = 0; i < data.length; i++) {
						if (clearFruits[data[i][0]] < data[i][1])
							open = false;
					}
					gScreen.gRms.saveScore(getCurrGate(), currScore,
							open);

					if (open) {
						gScreen.setResult(GuideScreen.R_Succeed);
					} else {
						gScreen.setResult(GuideScreen.R_Fail);
					}

				}
			}
			// With the combo at 1 while idle, the first clear after a swap scores double; e.g. a
			// run of 3 gives 2*3=6.
			lianjiCount = 1;
			break;
		// Returns early until every piece has finished moving, then checks only the swapped pair.
		case E_huhuan:
			// 交换动画完毕，检查
			for (int i = VCount - 1; i >= 0; i--) {
				for (int j = 0; j < HCount; j++) {
					pc = getCircle(i, j);
					if (pc != null && !pc.isMoveOver()) return;
				}
			}
			eventCheck();
			break;
		// After drops settle, the whole board is rescanned; a new clear raises the combo after its
		// runs were scored, shows the banner for 3 frames and adds 2 seconds.
		case E_down:
			for (int i = VCount - 1; i >= 0; i--) {
				for (int j = 0; j < HCount; j++) {
					pc = getCircle(i, j);
					if (pc != null && !pc.isMoveOver()) return;
				}
			}
			eventCheck();
			if (exchangeStep == E_clear) {
				lianjiCount++;
				commboShowTime = 3;
				addGameTime(2);
			}
			break;

		// Waits until no piece is still in SClear, then drops and refills the columns.
		case E_clear:
			// 等待消除动画完毕
			for (int i = VCount - 1; i >= 0; i--) {
				for (int j = 0; j < HCount; j++) {
					pc = getCircle(i, j);
					if (pc != null && Circle.SClear == pc.getState()) return;
				}
			}
			fullDown();
			setEStep(E_down);
			break;
		// Goes idle if a move exists, otherwise reshuffles; the hint is cleared here so it lasts
		// only until the next move check.
		case E_hasxiao:
			if (hasXiaodian()) {
				setEStep(E_null);
			} else {
				resetPaibu();
			}
			duse_Tip = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the whole vertical and/or horizontal run through (i, j) with state 2 and scores it.
	 * With result {1,1,0,0,c}, rows i-1..i+1 in column j are marked and 3 is added to the count
	 * for color c. With b false (the whole-board scan) a run is marked and scored only from its
	 * top or left end, so each run counts once. The return value is always false.
	 */
	private boolean executeRR(int[] result, int i, int j, boolean b) {
		int k = 0;
		if (result[0] + result[1] >= 2 && (b || result[0] == 0)) {
			for (k = i - result[0]; k <= result[1] + i; k++) {
				getCircle(k, j).setState(Circle.SClear);
			}
			createDaoju(result[0] + result[1], result[4], i, j);
			hasXiao = true;
		}
		if (result[2] + result[3] >= 2 && (b || result[2] == 0)) {
			for (k = j - result[2]; k <= result[3] + j; k++) {
				getCircle(i, k).setState(Circle.SClear);
			}
			createDaoju(result[2] + result[3], result[4], i, j);
			hasXiao = true;
			return false;
		}
		return false;
	}

	/**
	 * count+1 is the run length; it is added to the score and to that color's cleared total.
	 */
	private void createDaoju(int count, int type, int posx, int posy) {
		addCurrScore(count + 1);
		clearFruits[type] += count + 1;
	}

	/**
	 * The multiplier is lianjiCount+1, so it grows with each cascade.
	 */
	private void addCurrScore(int value) {
		currScore += (lianjiCount + 1) * value;
	}

	/**
	 * Stones and masks are recorded with their positions, the board is regenerated, and they are
	 * put back over the new pieces. This repeats recursively until hasXiaodian finds a move, then
	 * it sets the drop-in offsets and goes idle.
	 */
	private void resetPaibu() {
		Vector v = new Vector();
		for (int i = 0; i < VCount; i++) {
			for (int j = 0; j < HCount; j++) {
				if (circles[i][j].type == Circle.Type_Stone
						|| circles[i][j].type == Circle.Type_Mask) {
					circles[i][j].i = i;
					circles[i][j].j = j;

					v.addElement(circles[i][j]);
				}
			}
		}

		initCircle();
		Circle c;
		while (v.size() != 0) {
			c = (Circle) v.elementAt(0);
			circles[c.i][c.j] = c;
			v.removeElementAt(0);
		}

		if (hasXiaodian()) {
			setXiaDonghua(E_hasxiao);
			setEStep(E_null);
		} else {
			resetPaibu();
		}
	}

	/**
	 * A power-up piece whose color is 7.
	 */
	private boolean isFantianyin(int ci, int cj) {
		return getCircle(ci, cj) != null
				&& getCircle(ci, cj).type == Circle.Type_Daoju
				&& getCircle(ci, cj).color == 7;
	}

	/**
	 * Removes the highlight only if the piece is still shown as selected, then clears the
	 * selection.
	 */
	public void startPlay() {
		if (selectedI != -1 && getCircle(selectedI, selectedJ) != null) {
			if (getCircle(selectedI, selectedJ).getState() == Circle.SSelected)
				getCircle(selectedI, selectedJ).setState(Circle.SNO);
		}
		selectedI = -1;
		selectedJ = -1;
	}

	private void initDaojuFaqi() {
		activeFq[0] = -1;
		activeFq[1] = 0;
	}

	/**
	 * Returns true at the first power-up piece that is not color 7, leaving the direction code 0.
	 * Otherwise it tries each horizontal swap from the bottom row up, then each vertical swap
	 * column by column. Every trial swap is undone before returning, so the board is left
	 * unchanged.
	 */
	private boolean hasXiaodian() {
		tipPoint = new int[4];
		for (int i = VCount - 1; i >= 0; i--) {
			for (int j = 0; j < HCount; j++) {
				if (circles[i][j].type == Circle.Type_Daoju
						&& circles[i][j].color != 7) {
					tipPoint[0] = i;
					tipPoint[1] = j;
					return true;
				}
				if (j < HCount - 1 && checkExchange(i, j, i, j + 1)) {
					swap(i, j, i, j + 1);
					int[] result = getRR(i, j);
					if (result[0] + result[1] >= 2
							|| result[2] + result[3] >= 2) {
						swap(i, j, i, j + 1);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 1;
						return true;
					}
					result = getRR(i, j + 1);
					if (result[0] + result[1] >= 2
							|| result[2] + result[3] >= 2) {
						swap(i, j, i, j + 1);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 1;
						return true;
					}
					swap(i, j, i, j + 1);
				}
			}
		}
		for (int j = 0; j < HCount; j++) {
			for (int i = VCount - 1; i > 0; i--) {
				// Every column is tried vertically, the last one too; the loop keeps i above 0.
				if (checkExchange(i, j, i - 1, j)) {
					swap(i, j, i - 1, j);
					int[] result = getRR(i, j);
					if (result[0] + result[1] >= 2
							|| result[2] + result[3] >= 2) {
						swap(i, j, i - 1, j);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 2;
						return true;
					}
					result = getRR(i - 1, j);
					if (result[0] + result[1] >= 2
							|| result[2] + result[3] >= 2) {
						swap(i, j, i - 1, j);
						tipPoint[0] = i;
						tipPoint[1] = j;
						tipPoint[2] = 2;
						return true;
					}
					swap(i, j, i - 1, j);
				}
			}
		}
		return false;
	}

	/**
	 * Either cell may hold null; the pieces trade places without any animation offset.
	 */
	private void swap(int ci, int cj, int fi, int fj) {
		Circle c = circles[ci][cj];
		circles[ci][cj] = getCircle(fi, fj);
		circles[fi][fj] = c;
	}

	/**
	 * Each column is scanned bottom-up while count tracks the gap below. A piece above a gap moves
	 * down by count with y offset -count*CircleH; e.g. with rows 8 and 9 empty, row 7 moves to 9
	 * with offset -2*CircleH. The top count cells are refilled with random pieces offset by the
	 * column's gap so they fall in. Returns the largest gap.
	 */
	private int fullDown() {
		int result = 0;
		for (int j = HCount - 1; j >= 0; j--) {
			int count = 0;
			for (int i = VCount - 1; i >= 0; i--) {
				if (circles[i][j] != null) {
					if (count != 0) {
						if (circles[i][j].type == Circle.Type_Stone)
							count++;
						else if (circles[i + count][j] != null
								&& circles[i + count][j].type == Circle.Type_Stone) {
							count--;
							i++;
						} else {
							circles[i + count][j] = circles[i][j];
							circles[i][j] = null;
							circles[i + count][j].setMovey(circles[i + count][j]
									.getMovey()
									- count * CircleH);
						}
					}
				} else
					count++;
			}
			if (count > result)
				result = count;
			int tcount = count;
			while (count != 0) {
				if (circles[count - 1][j] == null
						|| circles[count - 1][j].type != Circle.Type_Stone) {
					circles[count - 1][j] = PtCircle.getPtCircle(Circle.Type_Common,
							(byte) CTool.getRandomAbs(0, getAllowCircle() - 1));
					circles[count - 1][j].setMovey(-tcount * CircleH);
				}
				count--;
			}
		}
		return result;
	}

	/**
	 * Number of colors allowed in the current gate; random colors range from 0 to this minus 1.
	 */
	private int getAllowCircle() {
		return Const.GateFruitCount[currGate];
	}

	/**
	 * After this, paint and updata need init with code 10 again.
	 */
	public void clear() {
		circles = null;
	}

	public boolean isOver() {
		return false;
	}

	private void setEStep(byte step) {
		this.exchangeStep = step;
	}

	/**
	 * Returns nine flat (row, column) pairs for the 3x3 block centered on (i, j), in row-major
	 * order; at the edges some pairs fall outside the board.
	 */
	public static int[] getZhaPiont(int i, int j) {
		return new int[] { i - 1, j - 1, i - 1, j, i - 1, j + 1, i, j - 1, i,
				j, i, j + 1, i + 1, j - 1, i + 1, j, i + 1, j + 1 };
	}

	public int getCurrGate() {
		return this.currGate;
	}

	public void setCurrGate(int currGate) {
		this.currGate = currGate;
	}

	public boolean isShowDaoju() {
		return (exchangeStep == E_null);
	}

	/**
	 * With no selection, after drops, the whole board is scanned and each run is counted once. Any
	 * run leads to E_clear, otherwise to E_hasxiao. After a swap only the two swapped cells are
	 * checked; if neither forms a run, exchange animates them back and play returns to idle. The
	 * selection is cleared in both cases.
	 */
	private void eventCheck() {
		hasXiao = false;
		int[] result;
		if (selectedI == -1) {
			for (int i = VCount - 1; i >= 0; i--) {
				for (int j = 0; j < HCount; j++) {
					result = getRR(i, j);
					executeRR(result, i, j, false);
				}
			}
			if (hasXiao) {
				setEStep(E_clear);
				Config.getPlayer().playSound("clear.wav", false);
			} else {
				setEStep(E_hasxiao);
			}
		} else {
			result = getRR(selectedI, selectedJ);
			int[] result2 = getRR(fouceI, fouceJ);
			executeRR(result, selectedI, selectedJ, true);
			executeRR(result2, fouceI, fouceJ, true);
			if (hasXiao) {
				setEStep(E_clear);
				Config.getPlayer().playSound("clear.wav", false);
			} else {
				setEStep(E_null);
				exchange(fouceI, fouceJ, selectedI, selectedJ);
			}
			{
				selectedI = -1;
				selectedJ = -1;
			}
		}
	}

	private int getMaxTime() {
		return Const.MaxTime;
	}

	/**
	 * Marks every piece of the given color for clearing and returns how many were marked.
	 */
	private int clearOneColor(int color) {
		int count = 0;
		for (int i = VCount - 1; i >= 0; i--) {
			for (int j = 0; j < HCount; j++) {
				Circle c = getCircle(i, j);
				if (c != null && c.color == color) {
					c.setState(Circle.SClear);
					count++;
				}
			}

		}
		return count;
	}

	/**
	 * Integer division maps the pixel to the board cell that contains it; the method always
	 * returns false.
	 */
	public boolean pointerEvent(int x, int y) {
		if (allowKeyPress()) {
			fouceI=(y-StatY)/CircleH;
			fouceJ=(x-StatX)/CircleW;
			executeChage();
		}
		return false;
	}
	
	public int [] getGameRect()
	{
		return this.gameRect;
	}
	
	public int[][] getDaojuRect()
	{
		return this.daojuRect;
	}
}

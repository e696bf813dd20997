/*
 * Runs a startup splash and the exit screens. Each frame a caller invokes showBbx, which first
 * draws a sound prompt and then a three-reel logo animation, returning true once the animation has
 * finished. keyTBbx handles the key that answers the sound prompt and moves the state to the
 * animation. The two phases share t_state, lhjStep and lhjIndex as a frame counter and step
 * counter. The same class also draws the back-to-menu and exit confirmation overlays, builds the
 * exit screen text, and handles the exit keys that either open a URL or close the app.
 */
package com.valroto.bbx;

import com.valroto.common.Config;
import com.valroto.common.DefultMainCanvas;
import com.valroto.common.Key;
import com.valroto.common.tool.CTool;
import com.valroto.common.tool.StringLayout;

import org.loon.framework.android.game.core.LSystem;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public abstract class AbsBbxFun implements Key {
	/**
	 * The two values t_state can hold: the sound prompt phase and the logo animation phase.
	 */
	public static final byte T_Sound = 110;
	public static final byte T_Laohuj = 111;
	/**
	 * Static, so the choice made in keyTBbx is shared by every instance and persists for later
	 * screens.
	 */
	public static boolean hasSound = false;
	protected StringLayout strLayout = new StringLayout();//保存退出时的字符布局信息
	public Config config = Config.getConfig();
	/**
	 * Captured once when the object is built, so later changes to the config size are not seen by
	 * this object.
	 */
	protected int s_width = config.getWidth();
	protected int s_height = config.getHeight();
	private boolean isBackMenu = false; // 是否显示返回菜单
	private boolean isAskExit = false; // 是否显示退出确认

	private byte t_state = T_Sound;
	private int lhjStep = 0;// 老虎鸡step
	private int lhjIndex = 0;// 老虎鸡index
	private LImage[] imglogo = new LImage[3];

	/**
	 * 是否返回主菜单
	 * 
	 * @param g
	 */
	public void drawAskBackMain(LGraphics g) {
		if (isBackMenu) {
			CTool.setBackGroud(g, 0);
			g.setColor(0xffffff);
			g.drawString("返回主菜单？", s_width >> 1, s_height >> 1, CTool.HCENTERTOP);
			// IsBtRurn swaps which soft key is "返回" and which is "确定".
			if (config.IsBtRurn()) {
				g.drawString("返回", 0, s_height - 8, CTool.LEFTBOTTOM);
				g.drawString("确定", s_width, s_height - 8, CTool.RIGHTBOTTOM);
			} else {
				g.drawString("确定", 0, s_height - 8, CTool.LEFTBOTTOM);
				g.drawString("返回", s_width, s_height - 8, CTool.RIGHTBOTTOM);
			}
		}
	}

	public boolean isAskExit() {
		return isAskExit;
	}

	public void setAskExit(boolean isAskExit) {
		this.isAskExit = isAskExit;
	}

	/**
	 * 是否退出
	 * 
	 * @param g
	 */
	public void drawAskExit(LGraphics g) {
		// 退出确认界面
		if (isAskExit) {
			g.setFont(config.getDefaultFont());
			CTool.setBackGroud(g, 0);
			g.setColor(0xffffff);
			g.drawString("确定退出？", s_width >> 1, s_height >> 1, CTool.HCENTERTOP);
			if (config.IsBtRurn()) {
				g.drawString("返回", 0, s_height - 8, CTool.LEFTBOTTOM);
				g.drawString("确定", s_width, s_height - 8, CTool.RIGHTBOTTOM);
			} else {
				g.drawString("确定", 0, s_height - 8, CTool.LEFTBOTTOM);
				g.drawString("返回", s_width, s_height - 8, CTool.RIGHTBOTTOM);
			}
		}
	}

	/**
	 * 显示退出画面
	 * 
	 * @param g
	 */
	public void showExit(LGraphics g) {
		CTool.setBackGroud(g, 0);
		CTool.draw(g, CTool.getImage("/bbx/last.png"), s_width >> 1, s_height >> 1, CTool.HCENTERVCENTER);
		g.setFont(config.getDefaultFont());
		g.setColor(0xffffff);
		// Draws the text that setExit laid out, so setExit must run before this is drawn.
		strLayout.draw(g);
		if (config.IsBtRurn()) {
			g.drawString("退出", 0, s_height - 8, CTool.LEFTBOTTOM);
			g.drawString("确定", s_width, s_height - 8, CTool.RIGHTBOTTOM);
		} else {
			g.drawString("确定", 0, s_height - 8, CTool.LEFTBOTTOM);
			g.drawString("退出", s_width, s_height - 8, CTool.RIGHTBOTTOM);
		}
	}

	/**
	 * 退出处理
	 */
	public void setExit() {
		// 需要显示游戏退出画面
		if (config.isBbxVersion()) {
			if (strLayout == null)
				strLayout = new StringLayout();
			// Plain style, size 40. The text block starts at x 10 and y s_height, is s_width - 20
			// wide and s_height / 2 tall, and is centred through setAlignment below.
			LFont lf = LFont.getFont("Monospaced", 0, 40);
			strLayout.init("更多精彩游戏\n尽在游戏频道\nwap.gamechannel.example", lf, 10, s_height, s_width - 20, s_height / 2,
					5);
			strLayout.setFontColor(0xffffff);
			strLayout.setAlignment(StringLayout.A_Middle);
		} else {
			DefultMainCanvas.exitMidlet();
		}
	}

	public void doKeyTExit(int key, boolean isAsk) {
		// Key mask 32768 opens the configured exit URL and quits; mask 65536 quits without opening
		// it.
		if (CTool.isKeyP(key, 32768)) {
			requestUrl(config.getExitUrl(), true);
		} else if (CTool.isKeyP(key, 65536)) {
			DefultMainCanvas.exitMidlet();
		}
	}

	public void requestUrl(String url, boolean isExit) {
		LSystem.openBrowser(url);
		if (isExit) {
			// LSystem.exit runs before exitMidlet, so both the framework and the canvas are told
			// to shut down.
			LSystem.exit();
			DefultMainCanvas.exitMidlet();
		}
	}

	/**
	 * 提示画面 根据所画的效果决定返回值
	 * 
	 * @param g
	 * @return
	 */
	private boolean drawLaohuj(LGraphics g) {
		// Screens narrower than 129 pixels use the static fallback instead of the reel animation.
		if (s_width < 129) {
			return drawLaohujMin(g);
		}
		CTool.draw(g, CTool.getImage("/bbx/bg.png"), 0, 0, 0);
		switch (lhjStep) {
		// Step 0 shows the starting frames for 10 frames. On the tenth call it switches to step 1
		// and swaps all three reels to logo50, so that frame is drawn before spinning begins.
		case 0:
			imglogo[0] = CTool.getImage("/bbx/logo2.png");
			imglogo[1] = CTool.getImage("/bbx/logo0.png");
			imglogo[2] = CTool.getImage("/bbx/logo1.png");
			if (++lhjIndex == 10) {
				lhjStep++;
				lhjIndex = 0;
				imglogo[0] = CTool.getImage("/bbx/logo50.png");
				imglogo[1] = CTool.getImage("/bbx/logo50.png");
				imglogo[2] = CTool.getImage("/bbx/logo50.png");
			}
			break;
		case 1:
			// lhjIndex % 2 + 1 alternates between 1 and 2, giving logo51 and logo52 for a spin
			// effect. The middle reel uses the opposite phase. The left reel stops after index 15,
			// the middle after 20, and the right keeps spinning until step 1 ends at 25.
			imglogo[0] = lhjIndex > 15 ? CTool.getImage("/bbx/logo4.png") : CTool.getImage("/bbx/logo5"
					+ (lhjIndex % 2 + 1) + ".png");
			imglogo[1] = lhjIndex > 20 ? CTool.getImage("/bbx/logo2.png") : CTool.getImage("/bbx/logo5"
					+ ((lhjIndex + 1) % 2 + 1) + ".png");
			imglogo[2] = CTool.getImage("/bbx/logo5" + (lhjIndex % 2 + 1) + ".png");
			if (++lhjIndex == 25) {
				lhjStep++;
				lhjIndex = 0;
			}
			break;
		case 2:
			imglogo[0] = CTool.getImage("/bbx/logo4.png");
			imglogo[1] = CTool.getImage("/bbx/logo2.png");
			imglogo[2] = CTool.getImage("/bbx/logo3.png");
			break;
		default:
			break;
		}
		// The reel spacing is 51 pixels, or 71 when the width is 240 or at least 360. For a width
		// of 240 the reels are centred at x 49, 120 and 191.
		int gap = 51;
		if (s_width == 240 || s_width >= 360) {
			gap = 71;
		}
		CTool.draw(g, imglogo[0], (s_width >> 1) - gap, s_height >> 1, CTool.HCENTERVCENTER);
		CTool.draw(g, imglogo[1], s_width >> 1, s_height >> 1, CTool.HCENTERVCENTER);
		CTool.draw(g, imglogo[2], (s_width >> 1) + gap, s_height >> 1, CTool.HCENTERVCENTER);
		// In step 2, lhjIndex counts up from 0, and the final still is held until the tenth call.
		// That call frees the cached images and returns true.
		if (lhjStep == 2) {
			if (++lhjIndex != 10)
				return false;// 如果老虎鸡第二个步骤的index到了第10帧，说明完成了
			// 清图内存
			CTool.ClearImg();
			imglogo[0] = null;
			imglogo[1] = null;
			imglogo[2] = null;
			System.gc();
			return true;
		}
		return false;
	}

	/**
	 * 提示画面 根据所画的效果决定返回值
	 * 
	 * @param g
	 * @return
	 */
	private boolean drawLaohuj(LGraphics g, int gap) {
		if (s_width < 129) {
			return drawLaohujMin(g);
		}
		CTool.draw(g, CTool.getImage("/bbx/bg.png"), 0, 0, 0);
		switch (lhjStep) {
		case 0:
			imglogo[0] = CTool.getImage("/bbx/logo2.png");
			imglogo[1] = CTool.getImage("/bbx/logo0.png");
			imglogo[2] = CTool.getImage("/bbx/logo1.png");
			if (++lhjIndex == 10) {
				lhjStep++;
				lhjIndex = 0;
				imglogo[0] = CTool.getImage("/bbx/logo50.png");
				imglogo[1] = CTool.getImage("/bbx/logo50.png");
				imglogo[2] = CTool.getImage("/bbx/logo50.png");
			}
			break;
		case 1:
			imglogo[0] = lhjIndex > 15 ? CTool.getImage("/bbx/logo4.png") : CTool.getImage("/bbx/logo5"
					+ (lhjIndex % 2 + 1) + ".png");
			imglogo[1] = lhjIndex > 20 ? CTool.getImage("/bbx/logo2.png") : CTool.getImage("/bbx/logo5"
					+ ((lhjIndex + 1) % 2 + 1) + ".png");
			imglogo[2] = CTool.getImage("/bbx/logo5" + (lhjIndex % 2 + 1) + ".png");
			if (++lhjIndex == 25) {
				lhjStep++;
				lhjIndex = 0;
			}
			break;
		case 2:
			imglogo[0] = CTool.getImage("/bbx/logo4.png");
			imglogo[1] = CTool.getImage("/bbx/logo2.png");
			imglogo[2] = CTool.getImage("/bbx/logo3.png");
			break;
		default:
			break;
		}
		CTool.draw(g, imglogo[0], (s_width >> 1) - gap, s_height >> 1, CTool.HCENTERVCENTER);
		CTool.draw(g, imglogo[1], s_width >> 1, s_height >> 1, CTool.HCENTERVCENTER);
		CTool.draw(g, imglogo[2], (s_width >> 1) + gap, s_height >> 1, CTool.HCENTERVCENTER);

		if (lhjStep == 2) {
			if (++lhjIndex != 10)
				return false;// 如果老虎鸡第二个步骤的index到了第10帧，说明完成了
			// 清图内存
			CTool.ClearImg();
			imglogo[0] = null;
			imglogo[1] = null;
			imglogo[2] = null;
			System.gc();
			return true;
		}
		return false;
	}

	/**
	 * 老虎鸡的简化画法，无动画，内存小
	 * 
	 * @param g
	 * @return
	 */
	private boolean drawLaohujMin(LGraphics g) {
		CTool.setBackGroud(g, 0);
		boolean finished = false;
		// Each image is held for 15 calls. Starting from lhjIndex 0, logo0 shows on calls 1 to 14,
		// logo1 on calls 15 to 29, and logo2 on calls 30 to 44. On call 45 lhjStep reaches 3,
		// which frees the images and reports the animation as finished.
		if (++lhjIndex == 15) {
			lhjStep++;
			lhjIndex = 0;
		}
		if (lhjStep < 3) {
			g.drawImage(CTool.getImage("/bbx/logo" + lhjStep + ".png"), s_width >> 1, (s_height - 40) >> 1,
					CTool.HCENTERVCENTER);
		} else {
			// 清图内存
			lhjStep = 2;
			lhjIndex = 0;
			CTool.ClearImg();
			System.gc();
			finished = true;
		}
		return finished;
	}

	/**
	 * 显示游戏声音提示
	 * 
	 * @param g
	 * @param isAloneCanvas
	 */
	protected void drawTSound(LGraphics g, boolean isAloneCanvas) {
		CTool.setBackGroud(g, 0);
		CTool.draw(g, CTool.getImage("/bbx/gamelogo.png"), s_width >> 1, (s_height - 40) >> 1, CTool.HCENTERVCENTER);
		// The game logo is shown alone for the first 10 frames. keyTBbx also ignores keys until
		// this count reaches 10.
		if (lhjIndex < 10) {
			lhjIndex++;
			return;
		}
		// Without its own canvas, the prompt is skipped. lhjStep is not reset here, so the
		// animation starts from its current step.
		if (!isAloneCanvas) {
			// 不询问声音，直接进入下一画面
			lhjIndex = 0;
			t_state = T_Laohuj;
			return;
		}
		// The prompt's bottom edge sits 7 pixels above the height of the no.png key image, so the
		// prompt clears the soft-key images drawn at s_height - 2.
		int cy = s_height - CTool.getImage("/bbx/no.png").getHeight() - 7;

		CTool.draw(g, CTool.getImage("/bbx/soundask.png"), config.getHalfWidth(), cy, CTool.HCENTERBOTTOM);
		g.setColor(0xb9cdcc);
		// Three one-pixel lines in different colours are drawn just below the prompt as a
		// separator.
		g.drawLine(0, cy + 1, s_width, cy + 1);
		g.setColor(0x0588c0);
		g.drawLine(0, cy + 2, s_width, cy + 2);
		g.setColor(0x11405f);
		g.drawLine(0, cy + 3, s_width, cy + 3);

		if (Config.getConfig().IsBtRurn()) {
			CTool.draw(g, CTool.getImage("/bbx/no.png"), 0, s_height - 2,
					CTool.LEFTBOTTOM);
			CTool.draw(g, CTool.getImage("/bbx/yes.png"), s_width, s_height - 2,
					CTool.RIGHTBOTTOM);
		} else {
			CTool.draw(g, CTool.getImage("/bbx/yes.png"), 0, s_height - 2,
					CTool.LEFTBOTTOM);
			CTool.draw(g, CTool.getImage("/bbx/no.png"), s_width, s_height - 2,
					CTool.RIGHTBOTTOM);
		}
	}

	/**
	 * 处理声音开启与否
	 * 
	 * @param key
	 */
	public void keyTBbx(int key) {
		// Keys are ignored once the state has moved past the sound prompt, so repeated presses
		// cannot restart the animation.
		if (t_state != T_Sound)
			return;
		// 画面显示满10帧后才响应按键
		if (lhjIndex < 10)
			return;
		if (CTool.isKeyP(key, 32768)) {
			hasSound = true;
			// Sound is switched on by unpausing the player. The startup sound plays only when the
			// width is greater than 129.
			Config.getPlayer().pause(false);
			if (s_width > 129) {
				Config.getPlayer().playSound("sound1.mid", false);
			}
			// Both counters are cleared so the animation begins at step 0, frame 0.
			lhjStep = 0;
			lhjIndex = 0;
			t_state = T_Laohuj;
		} else if (CTool.isKeyP(key, 65536)) {
			hasSound = false;
			Config.getPlayer().pause(true);
			lhjStep = 0;
			lhjIndex = 0;
			t_state = T_Laohuj;
		}
	}

	/**
	 * Returns false during the sound prompt and while the animation runs, and true on the frame it
	 * completes.
	 */
	public boolean showBbx(LGraphics g, boolean isAloneCanvas) {
		if (t_state == T_Sound) {
			drawTSound(g, isAloneCanvas);
			return false;
		} else {
			return drawLaohuj(g);
		}
	}

	public boolean showBbx(LGraphics g, boolean isAloneCanvas, int gap) {
		if (t_state == T_Sound) {
			drawTSound(g, isAloneCanvas);
			return false;
		} else {
			return drawLaohuj(g, gap);
		}
	}

	public boolean isBackMenu() {
		return isBackMenu;
	}

	public void setBackMenu(boolean isBackMenu) {
		this.isBackMenu = isBackMenu;
	}
}

package com.valroto.bbx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.valroto.common.Config;
import com.valroto.touch.GameCase;
import com.valroto.touch.GameRun;
import com.valroto.touch.TouchActivity;

import org.junit.Before;
import org.junit.Test;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;
import org.robolectric.shadows.ShadowLog;

/** AbsBbxFun's screens, as a screen of the running game calls them. */
public class BbxTest extends GameCase {

	private final AbsBbxFun screen = new AbsBbxFun() {
	};
	private LImage image;
	private LGraphics g;

	@Before
	public void start() {
		image = LImage.createImage(320, 480);
		g = image.getLGraphics();
	}

	private boolean light(int y0, int y1) {
		Bitmap b = image.getBitmap();
		for (int y = y0; y < y1; y++) {
			for (int x = 0; x < 320; x++) {
				if ((b.getPixel(x, y) & 0x808080) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theLogoThenTheSoundQuestionThenTheThreeLogos() {
		for (int i = 0; i < 15; i++) {
			assertFalse(screen.showBbx(g, true));
		}
		assertEquals(0xff2e7d32, image.getBitmap().getPixel(160, 200));
		assertEquals(0xff43a047, image.getBitmap().getPixel(30, 465));
		screen.keyTBbx(32768);
		assertTrue(AbsBbxFun.hasSound);
		assertFalse(Config.getPlayer().isPaused());
		assertEquals("play sound1.mid", ShadowLog.getLogsForTag("AssetsSoundManager").get(1).msg);
		int frames = 1;
		while (!screen.showBbx(g, true)) {
			frames++;
		}
		assertEquals(44, frames);
		AbsBbxFun other = new AbsBbxFun() {
		};
		for (int i = 0; i < 11; i++) {
			other.showBbx(g, true);
		}
		other.keyTBbx(65536);
		assertFalse(AbsBbxFun.hasSound);
		assertTrue(Config.getPlayer().isPaused());
		Config.getPlayer().pause(false);
	}

	@Test
	public void theExitScreenOpensTheExitUrlAndEndsTheProgram() {
		screen.setExit();
		screen.showExit(g);
		assertEquals(0xff37474f, image.getBitmap().getPixel(160, 160));
		assertTrue(light(450, 472));
		screen.doKeyTExit(32768, false);
		run.idle();
		Intent browser = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Config.getConfig().getExitUrl(), browser.getDataString());
		assertTrue(run.activity.isFinishing());
		run.stop();
	}

	@Test
	public void rightSoftKeyOnTheExitScreenEndsTheLoopAndTheProgram() throws Exception {
		screen.doKeyTExit(65536, false);
		Thread loop = (Thread) GameRun.get(TouchActivity.class, run.activity, "loop");
		loop.join(5000);
		assertFalse(loop.isAlive());
		run.idle();
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void theAskOverlaysCoverTheScreenWithTheirQuestion() {
		g.setColor(0xff0000);
		g.fillRect(0, 0, 320, 480);
		screen.drawAskExit(g);
		assertEquals(0xff0000, image.getBitmap().getPixel(5, 5) & 0xffffff);
		screen.setAskExit(true);
		screen.drawAskExit(g);
		assertEquals(0xff000000, image.getBitmap().getPixel(5, 5));
		assertTrue(light(230, 260));
		g.setColor(0xff0000);
		g.fillRect(0, 0, 320, 480);
		screen.setBackMenu(true);
		screen.drawAskBackMain(g);
		assertEquals(0xff000000, image.getBitmap().getPixel(5, 5));
		assertTrue(light(230, 260));
	}
}

package com.valroto.touch;

import com.valroto.common.tool.CTool;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * A fruit on the board: drawn from its colour's frame of fru.png, moved back into its cell a few
 * pixels a frame, and removed a few frames after it starts clearing.
 */
public class PtCircle extends Circle {

	private static final int Speed = 16;
	private static final int ClearFrames = 3;

	public static PtCircle getPtCircle(int type, byte color) {
		PtCircle c = new PtCircle();
		c.type = (byte) type;
		c.color = color;
		return c;
	}

	@Override
	public void draw(LGraphics g, int i, int j, boolean lastSelect) {
		// A clearing fruit blinks until it is removed.
		if (getState() == SClear && frameIndex % 2 == 1) {
			return;
		}
		int x = Circle.getX(j) + getMovex(), y = Circle.getY(i) + getMovey();
		LImage img = CTool.getImage("/fru.png");
		int cw = img.getWidth() / 10, ch = img.getHeight();
		CTool.draw(g, img, cw * color, 0, cw, ch, 0, x, y, CTool.HCENTERVCENTER);
		if (getState() == SSelected) {
			frame(g, 0xffffff, x, y, 15);
		}
		if (lastSelect) {
			frame(g, 0xff0000, x, y, 13);
		}
	}

	private static void frame(LGraphics g, int rgb, int x, int y, int r) {
		g.setColor(rgb);
		g.drawLine(x - r, y - r, x + r, y - r);
		g.drawLine(x - r, y + r, x + r, y + r);
		g.drawLine(x - r, y - r, x - r, y + r);
		g.drawLine(x + r, y - r, x + r, y + r);
	}

	@Override
	public void updata() {
		setMovex(toZero(getMovex()));
		setMovey(toZero(getMovey()));
		frameIndex++;
		if (getState() == SClear && frameIndex >= ClearFrames) {
			setState(SDel);
		}
	}

	private static int toZero(int move) {
		return move > 0 ? Math.max(0, move - Speed) : Math.min(0, move + Speed);
	}
}

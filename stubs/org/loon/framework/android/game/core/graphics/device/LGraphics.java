/*
 * Stand-in for the LGame engine (not served by any registry): MIDP-style drawing over an Android
 * Canvas. Anchors are bit sums: 1 horizontal centre, 2 vertical centre, 4 left, 8 right, 16 top,
 * 32 bottom; 0 is top-left. setClip replaces the clip, and translate moves later drawing.
 */
package org.loon.framework.android.game.core.graphics.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;

public class LGraphics {

	private final Canvas canvas;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final int base;

	private int tx, ty;

	private int clipX, clipY, clipW, clipH;

	public LGraphics(Bitmap bitmap) {
		canvas = new Canvas(bitmap);
		base = canvas.save();
		clipW = bitmap.getWidth();
		clipH = bitmap.getHeight();
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void setFont(LFont font) {
		paint.setTypeface(font.getPaint().getTypeface());
		paint.setTextSize(font.getPaint().getTextSize());
	}

	private static int left(int x, int w, int anchor) {
		return (anchor & 1) != 0 ? x - w / 2 : (anchor & 8) != 0 ? x - w : x;
	}

	private static int top(int y, int h, int anchor) {
		return (anchor & 2) != 0 ? y - h / 2 : (anchor & 32) != 0 ? y - h : y;
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetricsInt m = paint.getFontMetricsInt();
		int w = (int) Math.ceil(paint.measureText(s));
		int t = top(y, m.descent - m.ascent, anchor);
		canvas.drawText(s, left(x, w, anchor) + tx, t - m.ascent + ty, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1 + tx + 0.5f, y1 + ty + 0.5f, x2 + tx + 0.5f, y2 + ty + 0.5f, paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
	}

	public void drawImage(LImage img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** Draws the part sx, sy, w, h of the image; the game passes transform 0 (none) only. */
	public void drawRegion(LImage img, int sx, int sy, int w, int h, int transform, int x, int y,
			int anchor) {
		if (w <= 0 || h <= 0) {
			return;
		}
		// The transform argument is ignored here, unlike MIDP's drawRegion, which rotates or
		// mirrors the region by it.
		int l = left(x, w, anchor) + tx, t = top(y, h, anchor) + ty;
		canvas.drawBitmap(img.getBitmap(), new Rect(sx, sy, sx + w, sy + h),
				new Rect(l, t, l + w, t + h), null);
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x + tx;
		clipY = y + ty;
		clipW = w;
		clipH = h;
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(clipX, clipY, clipX + w, clipY + h);
	}

	public int getClipX() {
		return clipX - tx;
	}

	public int getClipY() {
		return clipY - ty;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}
}

/*
 * Stand-in for the LGame engine (not served by any registry): a font over Android's Paint.
 */
package org.loon.framework.android.game.core.graphics;

import android.graphics.Paint;
import android.graphics.Typeface;

public class LFont {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private LFont(Typeface typeface, int px) {
		paint.setTypeface(typeface);
		paint.setTextSize(px);
	}

	/** A font by family name, style (1 bold, 2 italic) and size in pixels. */
	public static LFont getFont(String name, int style, int px) {
		return new LFont(Typeface.create(name, style), px);
	}

	/** A font by face, style and size: 8 small, 0 medium, 16 large. */
	public static LFont getFont(int face, int style, int size) {
		int px = size == 8 ? 12 : size == 16 ? 20 : 16;
		return new LFont(Typeface.create(Typeface.DEFAULT, style), px);
	}

	public static LFont getDefaultFont() {
		return getFont(0, 0, 0);
	}

	public Paint getPaint() {
		return paint;
	}

	public int stringWidth(String text) {
		return (int) Math.ceil(paint.measureText(text));
	}

	public int getHeight() {
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		return metrics.descent - metrics.ascent;
	}
}

package com.valroto.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valroto.common.tool.CTool;
import com.valroto.common.tool.StringLayout;
import com.valroto.touch.GameCase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/** The rules that the screens rest on: text layout, CTool, touch areas, Config and Log. */
public class CommonRulesTest extends GameCase {


	@Test
	public void stringLayoutBreaksLinesAtNewlinesAndWidthAndPages() {
		LFont font = LFont.getDefaultFont();
		StringLayout layout = new StringLayout();
		int width = font.stringWidth("aaaa") + 1;
		assertEquals("[aaaa, aaaa, aa]", layout.init("aaaaaaaaaa", font, 0, 0, width, font.getHeight() + 2, 2).toString());
		assertEquals("[ab, cd]", new StringLayout().init("ab\ncd", font, 0, 0, 200, 100, 0).toString());
		assertFalse(layout.hasPrev());
		layout.next();
		layout.next();
		assertFalse(layout.hasNext());
		layout.next();
		assertEquals(2, layout.getcurrLine());
		layout.prev();
		assertEquals(1, layout.getcurrLine());
		layout.init("aaaaaaaaaa", font, 0, 0, width, 3 * (font.getHeight() + 2), 2);
		assertFalse(layout.hasNext());
	}

	@Test
	public void stringLayoutPrintsWordByWordToTheEnd() {
		LFont font = LFont.getDefaultFont();
		StringLayout layout = new StringLayout();
		layout.init("ab", font, 0, 0, 100, 40, 2);
		layout.setEffect(StringLayout.E_PrintWord);
		LGraphics g = new LGraphics(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		layout.draw(g);
		assertFalse(layout.isPlayOver());
		for (int n = 0; n < 100 && !layout.isPlayOver(); n++) {
			layout.draw(g);
		}
		assertTrue(layout.isPlayOver());
	}

	@Test
	public void ctoolSplitsReplacesSplitsDigitsAndCollides() {
		assertArrayEquals(new String[] { "a", "b", "", "c" }, CTool.split("a,b,,c", ","));
		assertArrayEquals(new String[] { "a" }, CTool.split("a::", "::"));
		assertNull(CTool.split("", ","));
		assertEquals("x x", CTool.replaceString("Hello hello", "HELLO", "x", true));
		assertEquals("Hello x", CTool.replaceString("Hello hello", "hello", "x", false));
		assertEquals("a-b-a", CTool.replaceString("a-a-a", "a", "b", false, 1));
		assertEquals("A-a-b", CTool.replaceString("A-a-A", "a", "b", true, 2));
		assertNull(CTool.replaceString(null, "a", "b", false));
		assertArrayEquals(new int[] { 3, 0, 5 }, CTool.IntToBytes(305));
		assertArrayEquals(new int[] { 10, 4, 2 }, CTool.IntToBytes(-42));
		assertArrayEquals(new int[] { 0 }, CTool.IntToBytes(0));
		int[] rect = { 0, 0, 10, 10 };
		assertTrue(CTool.collision(rect, new int[] { 10, 10, 5, 5 }));
		assertFalse(CTool.collision(rect, new int[] { 11, 0, 5, 5 }));
		assertFalse(CTool.collision(null, rect));
		assertTrue(CTool.collision(rect, 10, 10));
		assertFalse(CTool.collision(rect, 5, -1));
	}

	@Test
	public void ctoolResourceReadStopsAtAReadError() {
		InputStream failing = new InputStream() {
			private int reads;

			public int read() throws IOException {
				if (++reads == 2) {
					throw new IOException("gone");
				}
				return reads == 1 ? 'a' : -1;
			}
		};
		assertThrows(RuntimeException.class, () -> CTool.getResource(failing));
	}

	@Test
	public void touchAreasAreFoundLastFirstAndRemoved() {
		DefultMainCanvas canvas = new DefultMainCanvas();
		canvas.removeKeyAll();
		assertEquals(0, canvas.addKey(7, 0, 0, 10, 10));
		assertEquals(1, canvas.addKey(9, 5, 5, 10, 10));
		assertEquals(2, canvas.addKey(11, 40, 40, 5, 5));
		assertEquals(9, canvas.getKey(6, 6));
		assertEquals(7, canvas.getKey(1, 1));
		assertEquals(0, canvas.getKey(100, 100));
		canvas.removeKey(1);
		assertEquals(7, canvas.getKey(6, 6));
		assertEquals(11, canvas.getKey(45, 45));
	}

	@Test
	public void configCopiesAKeyRowAndCountsMemoryInKilobytes() {
		Config config = Config.getConfig();
		int[] keys = config.getKeyS().clone();
		config.setMobileModel(Config.K_Type4);
		assertArrayEquals(new int[] { 15, 16, 17, 18, 24, 22, 21, 10, 11 }, config.getKeyS());
		config.setKeys(keys);
		assertArrayEquals(keys, config.getKeyS());
		long memory = config.getMemory();
		config.setMemory(10000);
		assertEquals(10240000, config.getMemory());
		config.setMemory((int) (memory / 1024));
	}

	@Test
	public void logPrintsAtAndAboveItsLevel() {
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			Log.setLevel(Log.WARN);
			Log.debug("d");
			Log.info("i");
			Log.warn("w");
			Log.error(null);
			Log.setLevel(Log.OFF);
			Log.error("e");
		} finally {
			Log.setLevel(Log.INFO);
			System.setErr(err);
		}
		assertEquals("[3] w\n[4] \n", out.toString());
	}
}

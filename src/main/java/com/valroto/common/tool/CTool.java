/*
 * Static helpers for a game's drawing and resource code: string trimming, replacing and splitting,
 * bounded random numbers, anchored image and digit drawing, byte-wise resource reading, and an
 * image cache that can decode images whose bytes are XOR-masked. Drawing goes through draw, which
 * picks drawClip or LGraphics.drawRegion depending on Config's isMidpV1 flag. getImage keeps
 * images in a name-keyed Hashtable, the shared HResImg unless the caller passes its own, until
 * ClearImg empties it. Anchors are bit-flag sums shared with StringLayout and DrawNum.
 */
package com.valroto.common.tool;

import com.valroto.common.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class CTool {
	/**
	 * Each anchor is a sum of bit flags: 1 horizontal centre, 2 vertical centre, 4 left, 8 right,
	 * 16 top, 32 bottom, so RIGHTBOTTOM is 8 + 32 = 40. DrawNum tests the single bits, while
	 * drawClip matches only these whole values.
	 */
	public static final int RIGHTBOTTOM = 40;
	public static final int RIGHTTOP = 24;
	public static final int RIGHTVCENTER = 10;

	public static final int LEFTBOTTOM = 36;
	public static final int LEFTTOP = 20;
	public static final int LEFTVCENTER = 6;

	public static final int HCENTERBOTTOM = 33;
	public static final int HCENTERTOP = 17;
	public static final int HCENTERVCENTER = 3;
	
	/**
	 * Shared generator behind getRandomAbs.
	 */
	static Random random = new Random();//随机数
	
	public final static LFont BLOD=LFont.getFont(0, 1, 8);
	public final static LFont SMALL=LFont.getFont(0, 0, 8);
	public final static LFont MEDIUM=LFont.getFont(0, 0, 0);
	public final static LFont LAGER=LFont.getFont(0, 0, 16);
	
	/**用来存储已加载图片**/
	private static final Hashtable<String, LImage> HResImg = new Hashtable<String, LImage>(2);
	/**
	 * Written by every getImage call and returned at its end, so it holds the image from the most
	 * recent lookup.
	 */
	private static LImage img = null;//主要用来装在临时图片
	/**
	 * 将过长的文本截断到指定的显示宽度，并在末尾加上替换字符串
	 * @param str
	 * @param showlen
	 * @param replaceString
	 * @param font
	 * @return
	 */
	public static String replace(String str, int showlen, String replaceString,
			LFont font) {
		// Text narrower than showlen comes back unchanged. Otherwise characters are appended from
		// the start until the buffer's width reaches showlen minus the width of replaceString, and
		// then replaceString is appended.
		if (font.stringWidth(str) >= showlen) {
			char[] c = str.toCharArray();
			int tmplen = showlen - font.stringWidth(replaceString);
			StringBuffer buffer = new StringBuffer(c[0]);
			int i = 0;
			while (font.stringWidth(buffer.toString()) < tmplen) {
				buffer.append(c[i]);
				i++;
			}
			buffer.append(replaceString);
			str = buffer.toString();
		}
		return str;
	}

	/**
	 * 替换字符串中的指定文字为要替换的字符串
	 * 
	 * @param text
	 *            - 要进行操作的字符串
	 * @param find
	 *            - 要寻找的字符串
	 * @param replace
	 *            - 要替换成的字符串
	 * @param ignoreCase
	 *            - 是否正确区分大小
	 * 
	 * @return 替换后的字符串
	 */
	public static String replaceString(String text, String find,
			String replace, boolean ignoreCase) {
		String before = "";
		String after = "";
		String tempStr = text;
		StringBuffer tmp = new StringBuffer();

		if (text == null || find == null || replace == null) {
			return text;
		}

		// The match is found in a lower-cased copy, but its index is applied to the original text,
		// so unmatched text keeps its case. Each pass appends the text before the match plus the
		// replacement and continues on the rest: "aXbXc" with "X" to "-" gives "a-b-c".
		if (ignoreCase) {
			find = find.toLowerCase();

			for (int i = tempStr.toLowerCase().indexOf(find); i != -1; i = tempStr
					.toLowerCase().indexOf(find)) {
				before = tempStr.substring(0, i);
				after = tempStr.substring(i + find.length());

				tmp.append(before);
				tmp.append(replace);
				tempStr = after;
			}
		} else {
			for (int i = tempStr.indexOf(find); i != -1; i = tempStr
					.indexOf(find)) {
				before = tempStr.substring(0, i);
				after = tempStr.substring(i + find.length());

				tmp.append(before);
				tmp.append(replace);
				tempStr = after;
			}
		}

		// Whatever follows the last match, or the whole text when nothing matched, is appended
		// last.
		tmp.append(tempStr);
		tempStr = tmp.toString();

		return tempStr;
	}

	/**
	 * 替换字符串中的指定的具体位置的字符为要替换的字符串
	 * 
	 * @param text
	 *            - 要进行操作的字符串
	 * @param find
	 *            - 要寻找的字符串
	 * @param replace
	 *            - 要替换成的字符串
	 * @param ignoreCase
	 *            - 是否正确区分大小
	 * @param index
	 *            - 查找次数
	 * 
	 * @return String - 替换后的字符串
	 */
	public static String replaceString(String text, String find,
			String replace, boolean ignoreCase, int index) {
		String before = "";
		String after = "";
		String tempStr = text;
		StringBuffer tmp = new StringBuffer();

		if (text == null || find == null || replace == null) {
			return text;
		}

		// Zero-based number of the occurrence that gets replaced. Searching resumes after each
		// skipped match, so matches never overlap.
		int count = 0;

		if (ignoreCase) {
			find = find.toLowerCase();

			for (int i = tempStr.toLowerCase().indexOf(find); i != -1; i = tempStr
					.toLowerCase().indexOf(find, i + find.length())) {
				if (index == count) {
					before = tempStr.substring(0, i);
					after = tempStr.substring(i + find.length());
					tmp.append(before);
					tmp.append(replace);
					tempStr = after;

					break;
				}

				count++;
			}
		} else {
			for (int i = tempStr.indexOf(find); i != -1; i = tempStr
					.indexOf(find, i + find.length())) {
				// Only occurrence number index is replaced: "aXbXc" with index 1 skips the match
				// at 1, replaces the one at 3 and gives "aXb-c". An index beyond the last match
				// returns the text unchanged.
				if (index == count) {
					before = tempStr.substring(0, i);
					after = tempStr.substring(i + find.length());

					tmp.append(before);
					tmp.append(replace);
					tempStr = after;

					break;
				}

				count++;
			}
		}

		tmp.append(tempStr);
		tempStr = tmp.toString();

		return tempStr;
	}

	/**
	 * 将字符串按指定的分割符分割
	 * 
	 * @param String
	 *            str 欲分割的字符串
	 * @param String
	 *            pre 分割符
	 * @return String[] 分割后的字符串数组
	 */
	public static String[] split(String str, String pre) {
		Vector<String> veTmp = new Vector<String>();
		int intIndex = 0;
		// Empty pieces before or between separators are kept, but an empty piece after the last
		// separator is not added: "a,,b," split on "," gives {"a", "", "b"}.
		while ((intIndex = str.indexOf(pre)) != -1) {
			veTmp.addElement(str.substring(0, intIndex));
			str = str.substring(intIndex+pre.length(), str.length());
		}
		if(str.length()>0){
			veTmp.addElement(str);	
		}
		// Returns null rather than an empty array when there are no pieces, as for an empty input.
		if (veTmp.size() != 0) {
			String[] arrTmp = new String[veTmp.size()];
			for (int i = 0; i < arrTmp.length; i++) {
				arrTmp[i] = veTmp.elementAt(i);
			}
			return arrTmp;
		} else {
			return null;
		}
	}
	/**
	 * 取得一个指定范围内的随机数
	 * 
	 * @param min-范围最小数
	 * @param max-范围最大数
	 */
	public static int getRandomAbs(int min, int max) {
		if (min < 0 || max < 0 || min > max) {
			new IllegalArgumentException();
		}
		// The remainder of nextInt() by the range size lies between -(range-1) and range-1, and
		// taking its absolute value maps it to 0..range-1. For min 3 and max 5 the range is 3, so
		// the result is 3, 4 or 5.
		return min == max ? min : min + Math.abs(random.nextInt() % ((max - min) + 1));
	}
	/*************************************************************************
	 * 画图 ，
	 * 
	 * @param g
	 * @param image
	 * @param modX
	 * @param modY
	 * @param w
	 * @param h
	 * @param transform
	 * @param screenX
	 * @param screenY
	 * @param anthor
	 */
	public static void draw(LGraphics g, LImage image, int modX, int modY,
			int w, int h, int transform, int screenX, int screenY, int anthor) {
		// The MIDP 1 path passes the screen position as the clip origin and modX/modY as the
		// source offset, and it ignores transform, so flipped or rotated regions draw
		// untransformed there.
		if (Config.getConfig().isMidpV1()) {
			drawClip(g, image, screenX, screenY, w, h, modX, modY, anthor);
		} else {
			g.drawRegion(image, modX, modY, w, h, transform, screenX,
					screenY, anthor);
		}
	}
	/**
	 * 
	 * @param g
	 * @param image
	 * @param screenX
	 * @param screenY
	 * @param anthor
	 */
	public static void draw(LGraphics g, LImage image,int screenX, int screenY, int anthor) {
		if (Config.getConfig().isMidpV1()) {
			g.drawImage(image, screenX, screenY, anthor);
		} else {
			// Drawing the full image as a region with transform 0 gives the same output as
			// drawImage.
			g.drawRegion(image, 0, 0, image.getWidth(),
					image.getHeight(), 0, screenX, screenY, anthor);
		}
	}
	/**
	 * 剪出来图片形象
	 * @param g
	 * @param image
	 * @param clipx
	 * @param clipy
	 * @param clipw
	 * @param cliph
	 * @param offx
	 * @param offy
	 * @param anthor
	 */
	private static void drawClip(LGraphics g, LImage image, int clipx, int clipy,
			int clipw, int cliph, int offx, int offy, int anthor) {
		// The caller's clip is saved here and restored after drawing, so nested clipping by
		// callers survives.
		int x = g.getClipX();
		int y = g.getClipY();
		int w = g.getClipWidth();
		int h = g.getClipHeight();

		// Converts the anchored point into the top-left corner of the clip rectangle:
		// HCENTERVCENTER with clipx 100 and clipw 20 starts at 90. LEFTTOP, and any value not
		// listed, leaves the point as the top-left.
		switch (anthor) {
		case HCENTERVCENTER:
			clipx -= clipw / 2;
			clipy -= cliph / 2;
			break;
		case LEFTVCENTER:
			clipy -= cliph / 2;
			break;
		case RIGHTVCENTER:
			clipx -= clipw;
			clipy -= cliph / 2;
			break;
		case HCENTERTOP:
			clipx -= clipw / 2;
			break;
		case RIGHTTOP:
			clipx -= clipw;
			break;
		case HCENTERBOTTOM:
			clipx -= clipw / 2;
			clipy -= cliph;
			break;
		case LEFTBOTTOM:
			clipy -= cliph;
			break;
		case RIGHTBOTTOM:
			clipx -= clipw;
			clipy -= cliph;
			break;
		}

		g.setClip(clipx, clipy, clipw, cliph);
		// Shifting the whole image by the source offset puts pixel (offx, offy) at the clip's
		// top-left, so only the w×h cell shows through the clip.
		g.drawImage(image, clipx - offx, clipy - offy, 0);
		g.setClip(x, y, w, h);
	}
	/**
	 * 判断文件是否存在
	 * 
	 * @param name
	 *            文件名
	 * @return true or false
	 */
	public static final boolean exists(String name) {
		boolean found = false;
		if (name != null) {
			// name.getClass() is String.class, so Class.getResourceAsStream resolves a name
			// without a leading slash relative to the java.lang package. The stream is opened only
			// to test that it exists and is closed at once.
			InputStream in = name.getClass().getResourceAsStream(name);
			if (in != null) {
				found = true;
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return found;
	}

	/**
	 * 取得资源文件的二进制数据
	 * 
	 * @param name
	 *            String 文件名
	 * @return 二进制数据
	 */
	public static final byte[] getResource(String name) {
		InputStream in = name.getClass().getResourceAsStream(name);
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			// Reads one byte at a time until read returns -1. An IOException becomes a
			// RuntimeException whose message carries the resource name, and the finally block
			// closes the stream either way.
			while (true) {
				int b;
				try {
					b = in.read();
				} catch (IOException e) {
					throw new RuntimeException("[" + name + "" + e.getMessage());
				}
				if (b < 0) {
					break;
				}
				buf.write(b);
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return buf.toByteArray();
	}

	/**
	 * 取得资源文件的二进制数据
	 * 
	 * @param in
	 *            文件输入流
	 * @return 二进制数据
	 */
	public static final byte[] getResource(InputStream in) {
		// Reads the stream to its end but never closes it, so closing stays with the caller.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b = 0;
		while (true) {
			try {
				b = in.read();
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage());
			}
			if (b < 0) {
				break;
			}
			buf.write(b);
		}
		return buf.toByteArray();
	}

	/**
	 * 返回本类的图片
	 * 
	 * @param name
	 *            String 名称
	 * @return Image
	 */
	public static final LImage getImage(
			Hashtable<String, LImage> hash, String name) {
		// Whether the image is decoded comes from Config's isImgEncrypt flag.
		return getImage(hash,name, Config.getConfig().isImgEncrypt());
	}
	/**
	 * 加载一张图片
	 * @param name
	 * @return
	 */
	public static final LImage getImage(String name) {
		return getImage(HResImg,name);
	}
	public static final LImage getImage(String name,boolean isEncrypt) {
		return getImage(HResImg,name, isEncrypt);
	}
	public static final LImage getImage(
			Hashtable<String, LImage> hash, String name, boolean isEncrypt) {
		// The cache is checked first, so repeated names cost only a lookup. A decoded image that
		// comes back null falls back to LImage.createImage under the same name, and that result
		// replaces the cached entry.
		img = hash.get(name);
		if (img == null) {
			if (isEncrypt) {
				img=loadPng(name);
				hash.put(name, img);
				if(img==null){
					img=LImage.createImage(name);
					hash.put(name, img);
				}
			} else {
				img = LImage.createImage(name);
				hash.put(name, img);
			}
		}
		return img;
	}

	
	/**
	 * 解密图片
	 * 
	 * @param file
	 * @return
	 */
	private static final LImage loadPng(String file) {
		// The first four bytes of the resource are the key. Everything after them is XORed with
		// that key and then decoded as an image, skipping the key bytes.
		byte[] data = getResource(file);

		byte[] bkey = new byte[4];
		System.arraycopy(data, 0, bkey, 0, bkey.length);
		xor(data, 4, bkey);

		return LImage.createImage(data, bkey.length, data.length - bkey.length);
	}

	/**
	 * XORs packet from offset onward in place, cycling through the key: ten bytes with a four-byte
	 * key give two full blocks plus a two-byte remainder that uses key[0] and key[1]. Applying it
	 * twice with the same key restores the data.
	 */
	private static final void xor(byte[] packet, int offset, byte[] key) {
		final int len = packet.length - offset;
		final int keylen = key.length;
		final int blocks = len / keylen;
		final int remainByte = len % keylen;

		int j;
		for (int i = 0; i < blocks; i++) {
			for (j = 0; j < keylen; j++) {
				packet[i * keylen + offset + j] ^= key[j];
			}
		}

		if (remainByte > 0) {
			for (j = 0; j < remainByte; j++) {
				packet[blocks * keylen + offset + j] ^= key[j];
			}
		}
	}
	/**
	 * 清除图片
	 * @param hash
	 */
	public static final void ClearImg(Hashtable<String, LImage> hash) {
		// A null table is ignored. Clearing drops cached references only; images already handed
		// out stay usable.
		if (hash != null)
			hash.clear();
	}
	/**
	 * 清除图片
	 */
	public static final void ClearImg() {
		ClearImg(HResImg);
	}
	/**
	 * 
	 * @param keyCode
	 * @param deskey
	 * @return
	 */
public static final boolean isKeyP(int keyCode, int deskey) {
		// True when keyCode and deskey share at least one set bit, so deskey can combine several
		// key flags.
		return (keyCode & deskey )!=0;


	}

/**
 * 设置背景图片
 * @param g
 * @param img
 */
	public static final void setBackGroud(LGraphics g, String img) {
		// Draws the cached or newly loaded image at the origin with anchor 0.
		draw(g, getImage(img), 0, 0, 0);
	}

	/**
	 * 
	 * @param g
	 * @param color
	 */
	public static final void setBackGroud(LGraphics g, int color) {
		g.setColor(color);
		// Sets the clip to the full screen size from Config and leaves it there after the fill.
		g.setClip(0, 0, Config.getConfig().getWidth(), Config.getConfig().getHeight());
		g.fillRect(0, 0, Config.getConfig().getWidth(), Config.getConfig().getHeight());
	}
	/**
	 * 画数字的方法
	 * @param g
	 * @param img 一张十个数字的图片，第十一个是minus图片
	 * @param hasMask 是否有minus
	 * @param value
	 * @param cx
	 * @param cy
	 * @param anthor
	 */
	public static final void DrawNum(LGraphics g, LImage img,	boolean hasMask, int[] value, int cx, int cy, int anthor) {
		// The strip holds 10 equal-width digit cells, or 11 when the 11th is the minus sign. Each
		// value is reduced modulo the cell count and picks cell value×width, so without a minus
		// cell the 10 that IntToBytes uses for minus draws as 0.
		int imglen = hasMask ? 11 : 10;
		int cw =img.getWidth() / imglen;
		int ch =img.getHeight() ;
		
		// The anchor bits are applied to the whole row of digits. With an 11-cell strip 110 wide,
		// cells are 10 wide, so three digits with HCENTERTOP (bit 1 set) move cx left by 15.
		if ((anthor & 1) != 0) {
			cx = cx - ((cw * value.length) >> 1);
		} else if ((anthor & 8) != 0) {
				cx = cx - (cw * value.length);
		}
		
		if ((anthor & 0x20) != 0)	{
				cy = cy - ch;
		}	else if ((anthor & 2) != 0) {
				cy = cy - (ch >> 1);
		}
		for (int i = 0; i < value.length; i++) {
			// Writes the reduced value back into the caller's array.
			value[i] = value[i] % imglen;
			// Each cell is drawn with anchor 0 at the running cx, because the row's position was
			// already adjusted above.
			draw(g, img, cw * value[i], 0, cw,ch, 0, cx, cy, 0);
			cx += cw;
		}
	}
	/**
	 * 画数字的方法
	 * @param g
	 * @param img 一张十个数字的图片，第十一个是minus图片
	 * @param mask 是否有minus
	 * @param value
	 * @param cx
	 * @param cy
	 * @param anthor
	 */
	public static final void DrawNum(LGraphics g, LImage img,	boolean mask, int value, int cx, int cy, int anthor) {
		// The int is first split into digit indices, with 10 marking the minus sign.
		DrawNum(g,img,mask,IntToBytes(value),cx,cy,anthor);
	}
	/**
	 * 将int数值拆分为各位数字的数组，负数时首位为10
	 * 
	 * @param value
	 * @return
	 */
	public static final int[] IntToBytes(int value) {
		int[] temps;
		// Digits are filled from the last slot backwards, so -305 becomes {10, 3, 0, 5} and 0
		// becomes {0}.
		if (value < 0) {
			value = -value;
			temps = new int[String.valueOf(value).toCharArray().length + 1];
			temps[0] = 10;

			for (int i = temps.length - 1; i > 0; i--) {
				temps[i] = value % 10;
				value = value / 10;
			}
			return temps;
		}

		temps = new int[String.valueOf(value).toCharArray().length];
		for (int i = temps.length - 1; i >= 0; i--) {
			temps[i] = value % 10;
			value = value / 10;
		}
		return temps;
	}
	 /**
     * 两个矩形是否相交
     * @param rect1   int[] {x,y,width,height}
     * @param rect2     int[] {x,y,width,height}
     * @return
     */
    public static boolean collision(int[] rect1, int[] rect2) {
        if (rect1 == null || rect2 == null) {
            return false;
        }
        // Builds the overlap of the two spans on each axis. Shared edges count as touching:
        // {0,0,10,10} and {10,0,5,5} give minx 10 and maxx 10, so the result is true.
        int minx = Math.max(rect1[0], rect2[0]);
        int miny = Math.max(rect1[1], rect2[1]);
        int maxx = Math.min(rect1[0] + rect1[2], rect2[0] + rect2[2]);
        int maxy = Math.min(rect1[1] + rect1[3], rect2[1] + rect2[3]);

        return !(minx > maxx || miny > maxy);
    }

    /**
     * 点与矩形冲突检测
     * @param rect
     * @return
     */
    public static boolean collision(int[] rect, int x, int y) {
        if (rect == null) {
            return false;
        }
        // All four edges are inclusive, so a point at x = rect[0] + rect[2] still hits.
        return x <= rect[0] + rect[2] && y <= rect[1] + rect[3] && x >= rect[0] && y >= rect[1];
    }

	/**
	 * Runs up to three probes in turn, each only while no earlier one has matched, and returns
	 * whether any matched. The last probe compares the runtime's total memory with a fixed value.
	 */
	public static final boolean isEmulator() {
		boolean rtn = false;
		if (!rtn)
			try {
				if (Class.forName(new String(new byte[] {})) != null) {
					rtn = true;
				}
			} catch (ClassNotFoundException e) {
			}
		if (!rtn)
			try {
				if (Class.forName(new String(new byte[] {})) != null) {
					rtn = true;
				}
			} catch (ClassNotFoundException e) {
			}
		if (!rtn && Runtime.getRuntime().totalMemory() == 8000000)
			rtn = true;
		return rtn;
	}
}

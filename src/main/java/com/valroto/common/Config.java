/*
 * Holds the game's settings in one lazily created instance: screen size with cached half sizes,
 * the active key codes, frame time, a heap threshold, display and input flags, the default font
 * and fixed strings. The active keys start as a copy of the first keyMask row, and setMobileModel
 * and setKeys copy new codes into that same array, so holders of getKeyS see the change. A
 * positive width must be set before getWidth is called, which DefultMainCanvas does when double
 * buffering is on. Its run loop reads the frame time and memory threshold on every tick.
 */
package com.valroto.common;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.media.sound.AssetsSoundManager;

public class Config {
	/**
	 * The five type values, 0 to 4, are exactly the row indices setMobileModel accepts for the
	 * five keyMask rows.
	 */
	public final static byte K_Type1 = 0;// 手机类型 1
	public final static byte K_Type2 = 1;// 手机类型 2
	public final static byte K_Type3 = 2;// 手机类型 3
	public final static byte K_Type4 = 3;// 手机类型 4
	public final static byte K_Type5 = 4;// 手机类型 5
	/** ******************配置***************************** */

	private static Config config = null;
	/** *********************程序是否转换宽度********************************* */
	private boolean isBtRurn = false;
	/** *****************是否为币币侠版本********************************** */
	private boolean isBbxVersion = true;
	/** *****************图片加密********************************** */
	private boolean imgEncrypt = false;
	/** *****************midp1地编译********************************** */
	private boolean midpV1 = false;
	/** *****************音乐加密********************************** */
	private boolean midEncrypt = false;
	/** *****************宽*********************** */
	private int width = 0;
	/** *****************高*********************** */
	private int height = 0;
	/** *****************中心点X***************** */
	private int halfWidth = 0;
	/** *****************中心点Y***************** */
	private int halfHeight = 0;
	/** *****************关于信息********************************** */
	private String aboutInfo = null;
	/** *****************协助文本********************************** */
	private String helpInfo = null;
	/** *****************屏幕刷新频率********************************** */
	private int frameTime = 100;
	/** *****************JVM申请内存********************************** */
	private long memory = 10000000;
	/** *****************游戏是否使用双缓存********************************** */
	private boolean isUseDoubleBuffer = false;
	/** *****************是否为触屏手机********************************** */
	private boolean isPointerEvents = false;
	/** *****************默认显示的字体********************************** */
	private LFont defaultFont = LFont.getDefaultFont();
	/** *****************保存游戏数据的名字********************************** */
	private String rmsName = "abcd0123456";
	/** *****************退出点菜单的连接********************************** */
	private String exitUrl = "http://portal.example/gamecms/go/jpgd";

	/** ***********************手机按键配置******************************** */
	private int[][] keyMask = {
			// 0, 1, 2, 3, 4, 5, 6, 7, 8
			{ -1, -2, -3, -4, -5, -6, -7, 10, 11 },
			{ -1, -6, -2, -5, -20, -21, -22, 10, 11 },
			{ 1, 6, 2, 5, 20, 21, 22, 10, 11 },
			{ 15, 16, 17, 18, 24, 22, 21, 10, 11 },
			{ -1, -2, -3, -4, -5, -21, -22, 10, 11 }, };
	/** ***********************手机按键,基于某种手机的设置******************************** */
	private int[] keys = keyMask[0].clone();

	/**
	 * Private so that instances come only from getConfig.
	 */
	private Config() {

	}

	/**
	 * Creates the instance on the first call and returns that same one on every later call.
	 */
	public static Config getConfig() {
		if (Config.config == null) {
			Config.config = new Config();
		}
		return Config.config;
	}

	public boolean isImgEncrypt() {
		return this.imgEncrypt;
	}

	public void setImgEncrypt(boolean imgEncrypt) {
		this.imgEncrypt = imgEncrypt;
	}

	public boolean isMidEncrypt() {
		return this.midEncrypt;
	}

	public void setMidEncrypt(boolean midEncrypt) {
		this.midEncrypt = midEncrypt;
	}

	public boolean isMidpV1() {
		return midpV1;
	}

	public void setMidpV1(boolean midpV1) {
		this.midpV1 = midpV1;
	}

	/**
	 * Throws IllegalStateException while width is zero or negative, which holds until setWidth is
	 * given a positive value; getHeight has no such check and returns 0 until set.
	 */
	public int getWidth() {
		if (width <= 0) {
			throw new IllegalStateException("Config.getWidth():"
					+ "还没有设置游戏屏幕或者设置参数错误！");
		}
		return width;
	}

	/** *****************设置宽度********************************** */
	public void setWidth(int width) {
		this.width = width;
		// The shift halves and rounds down for positive widths: 240 gives 120 and 241 also gives
		// 120.
		this.halfWidth = width >> 1;
	}

	/** ****************取高度******************************** */
	public int getHeight() {
		return height;

	}

	/** ***************设置高度***************************************** */
	public void setHeight(int height) {
		this.height = height;
		this.halfHeight = height >> 1;
	}

	public String getAboutInfo() {
		// A null field yields the built-in text, so passing null to setAboutInfo restores the
		// default.
		return aboutInfo == null ? "客服邮箱：\nservice@mail.example\n" + "版本：V1.0\n"
				+ "开发商：示例游戏工作室" : aboutInfo;
	}

	public void setAboutInfo(String aboutInfo) {
		this.aboutInfo = aboutInfo;
	}

	public String getHelpInfo() {
		return helpInfo == null ? "示例游戏工作室" : helpInfo;
	}

	public void setHelpInfo(String helpInfo) {
		this.helpInfo = helpInfo;
	}

	public int[] getKeyS() {
		// Returns the live array rather than a copy, so changes from setMobileModel and setKeys
		// show through it, while Canvas_KEY's constants keep the codes they read at their
		// initialization.
		return keys;
	}

	public void setMobileModel(int model) {
		// Accepts 0 to keyMask.length - 1, that is 0 to 4; model 2, for example, makes the up code
		// 1 and the select code 20 by copying that row over keys in place.
		if (model < 0 || model >= this.keyMask.length)
			throw new IllegalArgumentException("config.setMobileModel():机型设置错误！");
		System.arraycopy(this.keyMask[model], 0, this.keys, 0, this.keys.length);
	}

	/** ************************按键定义的设置**************************** */
	public void setKeys(int[] keys) {
		// The array must hold exactly nine codes, one per slot of keys; its values are copied, so
		// later changes to the caller's array have no effect here.
		if (keys == null || keys.length != this.keys.length)
			throw new IllegalArgumentException(
					"Congif.setKeys():keys==null 或者长度不对!");
		System.arraycopy(keys, 0, this.keys, 0, keys.length);
	}

	public int getFrameTime() {
		return frameTime;
	}

	public void setFrameTime(int frameTime) {
		// Only negative values are rejected; 0 is accepted, and the run loop then sleeps 1 ms per
		// tick.
		if (frameTime < 0)
			throw new IllegalArgumentException("config.setFrameTime():必须大于0");
		this.frameTime = frameTime;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(int memory) {
		// The argument is scaled by 1024, so 10000 stores 10240000; the run loop calls System.gc
		// when used heap exceeds this value and skips that check when it is 0 or less.
		this.memory = memory * 1024;
	}

	public boolean isUseDoubleBuffer() {
		return isUseDoubleBuffer;
	}

	public void setUseDoubleBuffer(boolean isUseDoubleBuffer) {
		this.isUseDoubleBuffer = isUseDoubleBuffer;
	}

	public boolean isPointerEvents() {
		return isPointerEvents;
	}

	public void setPointerEvents(boolean isPointerEvents) {
		this.isPointerEvents = isPointerEvents;
	}

	public LFont getDefaultFont() {
		return defaultFont;
	}

	public void setDefaultFont(LFont defaultFont) {
		this.defaultFont = defaultFont;
	}

	public String getRmsName() {
		return rmsName;
	}

	public void setRmsName(String rmsName) {
		this.rmsName = rmsName;
	}

	public String getExitUrl() {
		return exitUrl;
	}

	public void setExitUrl(String exitUrl) {
		this.exitUrl = exitUrl;
	}

	/** *****************取播放器接口********************************** */
	public static AssetsSoundManager getPlayer() {
		// Static: returns AssetsSoundManager's shared instance, which the run loop uses to stop
		// all sound on exit.
		return AssetsSoundManager.getInstance();
	}

	public int getHalfWidth() {
		return halfWidth;
	}

	public int getHalfHeight() {
		return halfHeight;
	}

	public boolean IsBtRurn() {
		return isBtRurn;
	}

	public void setTsBtRurn(boolean isButtonTurn) {
		this.isBtRurn = isButtonTurn;
	}

	public boolean isBbxVersion() {
		return isBbxVersion;
	}

	public void setBbxVersion(boolean isBbxVersion) {
		this.isBbxVersion = isBbxVersion;
	}

}

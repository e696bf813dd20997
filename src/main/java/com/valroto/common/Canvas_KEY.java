/*
 * Key-code constants for the game canvas. The digit, star and pound codes are fixed character
 * codes. The nine navigation, select, soft and call codes are read from slots 0 to 8 of Config's
 * key array when this interface is first initialized. A later setMobileModel or setKeys call
 * therefore does not change them.
 */
package com.valroto.common;

/**
 * 游戏键盘
 *  
 */
interface Canvas_KEY {
	/** **************************手机标准键盘 标准键表示********************************** */
	public static final int NUM0 = 48;
	public static final int NUM1 = 49;
	public static final int NUM2 = 50;
	public static final int NUM3 = 51;
	public static final int NUM4 = 52;
	public static final int NUM5 = 53;
	public static final int NUM6 = 54;
	public static final int NUM7 = 55;
	public static final int NUM8 = 56;
	public static final int NUM9 = 57;
	public static final int STAR = 42;
	public static final int POUND = 35;
	/** **************************手机标准键盘 标准键表示********************************** */

	/** ***********************对应手机按键码************************************ */
	public static final int UP = Config.getConfig().getKeyS()[0];
	public static final int DOWN = Config.getConfig().getKeyS()[1];
	public static final int LEFT = Config.getConfig().getKeyS()[2];
	public static final int RIGHT = Config.getConfig().getKeyS()[3];
	public static final int SELECT = Config.getConfig().getKeyS()[4];
	public static final int SOFT_L = Config.getConfig().getKeyS()[5];
	public static final int SOFT_R = Config.getConfig().getKeyS()[6];
	public static final int SEND = Config.getConfig().getKeyS()[7];
	public static final int END = Config.getConfig().getKeyS()[8];

}

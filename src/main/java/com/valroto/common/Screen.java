/*
 * Callbacks that DefultMainCanvas drives on the current screen: update and paint each tick, then
 * doKeyKeptPressed and doKeyPressed with getKeyMask bit masks.
 */
package com.valroto.common;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * For a touch, doPointPressed1 decides whether areas are tested, and doPointerPressed gets the hit
 * area's gameAction and index; notify(true) follows the end of a system pause and notify(false)
 * its start.
 */
public interface Screen {
	/** *********************更新数据************************************* */
	public void update();

	/** *********************绘画********************************** */
	public void paint(LGraphics g);

	/** ********************移动********************************* */
	public void piontMove(int x, int y);

	/** ****************笔的位置*************************************** */
	public boolean doPointPressed1(int x, int y);

	/** ***********************按键事件********************************** */
	public boolean doPointerPressed(int focusKey, int tIndex);

	/** **********************键盘保持事件********************************* */
	public boolean doKeyKeptPressed(int currentKey);

	/** *************************按下键盘********************************** */
	public void doKeyPressed(int currentKey);

	/** ***********************改动触屏键盘********************************* */
	public void changeTouchKey();

	/** *****************状态更新提示********************************** */
	public void notify(boolean notify);

	/** **************切换生成模式********************************** */
	public void setPanelTag(byte panelTag);
}

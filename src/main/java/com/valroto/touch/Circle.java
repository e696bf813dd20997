/*
 * An abstract grid piece with a type, colour, state, grid cell (i, j) and move offsets; subclasses
 * draw and animate it. `getX` and `getY` turn a column or row into the cell's pixel centre, using
 * the sizes and origin from `GameArg`.
 */
package com.valroto.touch;

import org.loon.framework.android.game.core.graphics.device.LGraphics;

public abstract class Circle {

    public static final byte Type_Common = 0;
    public static final byte Type_Daoju = 1;
    public static final byte Type_Faqi = 2;
    public static final byte Type_Mask = 7;
    public static final byte Type_Stone = 8;
    
    public static final byte SNO = 0;
    public static final byte SSelected = 1;
    public static final byte SClear = 2;
    public static final byte SDel = 3;
    public static final byte SShang = 4;
    
    protected byte type = Type_Common;
    protected int frameIndex = 0;
    public byte color = 0;
    /**
     * 0 正常 1 选中 2 消除 3删除 4 上升
     */
    private byte state = 0;
    private int movex = 0, movey = 0;
    public int i = 0, j = 0;

    
    public static int getX(int col)
    {
        // Cell left edge plus half a cell; column 2 gives 2*32 + 14 + 16 = 94.
        return col * GameArg.CircleW + GameArg.StatX+GameArg.CircleW/2;
    }
    
    public static int getY(int row)
    {
        return row * GameArg.CircleH + GameArg.StatY+GameArg.CircleH/2;
    }

    public int getMovex() {
		return movex;
	}
	public void setMovex(int movex) {
		this.movex = movex;
	}
	public int getMovey() {
		return movey;
	}
	public void setMovey(int movey) {
		this.movey = movey;
	}
	public byte getState() {
		return state;
	}
	public void setState(byte state) {
		this.state = state;
		// Resetting `frameIndex` restarts the frame count each time the state changes.
		frameIndex=0;
	}
	public byte getType() {
		return this.type;
	}
	public abstract void draw(LGraphics g, int x, int y, boolean lastSelect);

    public abstract void updata();

	public boolean isMoveOver() {
		// Motion counts as finished only when both offsets are back at 0.
		return movex==0 && movey==0;
	}
}

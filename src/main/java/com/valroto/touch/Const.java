/*
 * Holds shared game tables: per-gate counts and condition groups, item prices with matching
 * descriptions, story text and gate coordinates. It also has a helper that draws a translucent
 * overlay by tiling an image down the screen.
 */
package com.valroto.touch;

import com.valroto.common.Config;
import com.valroto.common.tool.CTool;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public class Const 
{
	public static final int MaxTime=60;
	public static void drawTransparentBg(LGraphics g)
	{
		LImage img=CTool.getImage("/tmbg.png");
		// Tiles tmbg.png at x 0, stepping by the image height until the screen height is covered.
		for(int i=0;i<Config.getConfig().getHeight();i+=img.getHeight())
		{
			CTool.draw(g, img,0,i, 0);
		}
	}
	
	/**
	 * 算出个数
	 */
	public static final int[] GateFruitCount={6,6,7,7,8,8,9,9,9,10};
	/**
	 * 过隔条件
	 */
	public static final int[][][] GateCondition={
		    {
			{0,3},{1,3},{2,3},{3,3},
			},
			{
			
			{1,4},{2,4},{3,4},{4,4},{5,4},
			},
			{
			
			{1,5},{2,5},{3,5},{4,5},{5,5},
			},
			{
			{2,6},{3,6},{4,6},{5,6},{6,6},
			},
			{
			{0,7},{2,7},{3,7},{4,7},{5,7},
			},
			{
			{2,8},{3,8},{4,8},{5,8},{6,8},{7,8},
			},
			{
			{0,9},{2,9},{4,9},{5,9},{6,9},{7,9},
			},
			{
			{0,10},{1,10},{2,10},{3,10},{6,10},{8,10},
			},
			{
			{1,11},{2,11},{4,11},{5,11},{6,11},{8,11},
			},
			{
			{0,12},{2,12},{5,12},{6,12},{7,12},{8,12},
			},
			{
			{4,14},{5,14},{6,14},{7,14},{8,14},{9,14},
			},
			};

/**
 * Five prices, indexed like `DaojuInfo` and like the item counts in `GameRms`; `buyDaoju` deducts
 * the price at the same index.
 */
public static final int DaojuPrice[]={50,200,300,400,300};

	public static final String DaojuInfo[]={"提示出可消去的点","增加一定的游戏时间","重新换上新鲜的水果","消去某种屏幕中相同的水果","随机消去一行或一列的水果"};
	public static final  String[] StoryStr ={"在美丽的水果乐园里，住着一群可爱的水果精灵，他们每天都在忙碌着种植水果。","又到了丰收的时节，水果精灵们拿着农具开始了一场收水果大赛。","谁才是今年的水果冠军呢？让我们到水果乐园去看看吧！。。。"};
	
	public final static int[][] GatePos ={{266,187},{241,126},{176,128},{100,105},{67,48},{112,-11},{175,-42},{209,-95},{125,-122},{46,-122}};
}

/*
 * Base class for the game's touch screens: it caches the screen size and `Config`, and registers
 * touch key regions on the main canvas from `TouchActivity`. It also draws a modal tip box.
 * `setInfoShow` lays out the message and stores an alert id, `drawTipInfo` draws the box while
 * that id is not -1, and `clearAlert` resets it. Subclasses also get the bottom-corner button
 * drawing, a strip-by-strip screen transition, background music tied to `notify`, and a pause
 * check based on the time between calls.
 */
package com.valroto.touch;

import com.valroto.bbx.AbsBbxFun;
import com.valroto.common.Config;
import com.valroto.common.Key;
import com.valroto.common.Screen;
import com.valroto.common.tool.CTool;
import com.valroto.common.tool.StringLayout;

import org.loon.framework.android.game.core.graphics.LImage;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

public abstract class BaseScreen extends AbsBbxFun implements Screen,Key,Tag
{

	protected static final byte T_Sound=110;
	protected static final byte T_EXIT=109;
	protected static final byte T_Laohuj=111;
	
	
	public static final byte TipComm=0;
	public static final byte TipGiveUp=1;
	public static final byte TipAskExit=2;
	public static final byte TipAskBack=3;
	protected int s_width;
    protected int s_height;	
    protected Config config;    
	public  StringLayout strLayout;
	
	protected byte panelTag;
	private int AlertID = -1;
	public static  long timestart=0;
	public BaseScreen()
	{
		s_width=Config.getConfig().getWidth() ;
		s_height=Config.getConfig().getHeight() ;
		this.config=Config.getConfig();
		strLayout= new StringLayout();
		this.panelTag=0;
	}
	
    /**
     * True when `keyCode` and `deskey` share any set bit; for example, keyCode 5 (binary 101) with
     * deskey 4 (binary 100) gives 4, so true.
     */
    public static boolean isKeyP(int keyCode, int deskey)
    {
        return (keyCode & deskey) != 0;
    }
	public void  doKeyReleased(int keCode)
	{
		
	}

	public boolean doPointerReleased(int rawX, int rawY) {

		return false;
	}


    /**
     * 修改按键触屏区域
     */
	@Override
	public abstract void changeTouchKey();
    /**
     * 增加下方左侧键
     */
    protected void addTouchSoftL()
    {
        // An 87x38 region flush with the bottom-left corner; with s_height 480 its top edge is at
        // y 442.
        addTouchPoint(32768, 0, s_height- 38, 87, 38);
    }
    /**
     * 使用右侧键
     */
    protected void addTouchSoftR()
    {
        // The mirror of `addTouchSoftL`: the x offset `s_width - 87` puts the region flush with
        // the right edge.
        addTouchPoint(65536, s_width - 87, s_height - 38, 87, 38);
    }
    
    protected void initTouckKey()
    {

        // Removes every region registered on the main canvas, so a screen can register a fresh
        // set.
        TouchActivity.getMainCanvas().removeKeyAll();
    }

    /**
     * 添加按键
     */
    public void addTouchPoint(int key, int x, int y, int w, int h)
    {
        TouchActivity.getMainCanvas().addKey(key, x, y, w, h);
    }
		
	/**
	 * The text box is the banner image size minus 20 px across and 30 px down; its position is set
	 * only when `drawTipInfo` runs.
	 */
	protected void setInfoShow(String msg,int id)
	{
		LImage img=CTool.getImage("/banner.png");
		strLayout.init(msg, 
				config.getDefaultFont(), 
				0, 
				0, 
				img.getWidth()-20,
				img.getHeight()-30,
				0);		
		strLayout.setAlignment(StringLayout.A_Middle);
		strLayout.setFontColor(0x111111);
		this.AlertID=id;
	}
	
	protected void drawTipInfo(LGraphics g)
	{		
		// An alert id of -1 means no tip is active, so nothing is drawn.
		if(getAlertID()!= -1)
		{
			//透明遮罩
			Const.drawTransparentBg(g);
			int midy=config.getHalfHeight();
			int midx=config.getHalfWidth();
			LImage img=CTool.getImage("/banner.png");
			CTool.draw(g, img,midx, midy,CTool.HCENTERVCENTER);
			// The banner is centred on the screen middle, so its top-left is the middle minus half
			// its size; the +10 inset keeps the text within the 20 px trimmed off the width.
			strLayout.changePos(midx-img.getWidth()/2+10, midy-img.getHeight()/2+10);
			strLayout.draw(g);
			// A `TipComm` tip shows a single button (frame 0) on the left; every other tip id
			// shows frames 3 and 4.
			if(getAlertID()==TipComm)
			{
				drawButton(g,(byte)0,(byte)-1);	
			}
			else{
				drawButton(g,(byte)3,(byte)4);
			}
		}
	}
	public  int getAlertID() {
		return AlertID;
	}
	public void clearAlert() {
		AlertID=-1;
		strLayout.close();
	}
	public void drawButton(LGraphics g,byte type1,byte type2)
	{
		LImage imgTemp=CTool.getImage("/bu.png");
		int width=imgTemp.getWidth();
		// bu.png holds ten equal frames stacked vertically; a type picks a frame row, so type 3
		// reads from y = 3 * height.
		int height=imgTemp.getHeight()/10;
		// When this config flag is set, the two sides swap, so a -1 side moves too.
		if(Config.getConfig().IsBtRurn())
		{
			byte temp=type2;
			 type2=type1;
			 type1=temp;	
		}
		LImage imgBt=CTool.getImage("/bt.png");
		int width2=imgBt.getWidth();
		int height2=imgBt.getHeight();		
		// Each button sits half its width in from the side edge and half its height up from the
		// bottom.
		int btx=width2/2;
		int bty=s_height-height2/2;
		if(type1!=-1)
		{			
			CTool.draw(g, imgBt,0,0,width2,height2, 0,btx,bty,CTool.HCENTERVCENTER);
			CTool.draw(g, imgTemp,0,height*type1,width,height, 0, btx,bty,CTool.HCENTERVCENTER);
		}
		if(type2!=-1)
		{
			CTool.draw(g, imgBt,0,0,width2,height2, 0,s_width-btx,bty,CTool.HCENTERVCENTER);
			CTool.draw(g, imgTemp,0,height*type2,width,height, 0, s_width-btx,bty,CTool.HCENTERVCENTER);
		}
	}
	/**
	 * State for the strip transition: strip spacing, direction (0 idle, 1 widening, -1 narrowing),
	 * current strip width and step per frame.
	 */
	private int baoYCWidth=10;
	private byte baoYCdic=0;
	private int baoYCCurrWidth=0;
	private int baoYCV=1;
	public void startBaoYeChuang(boolean show)
	{
	}
	public boolean isBaoyec()
	{
		return !(baoYCdic==0);
	} 
	/**
	 * Draws a strip of black plus the matching slice of commbg.png every `baoYCWidth` px, then
	 * moves the width one step. With spacing 10 and step 1, widening takes ten frames before the
	 * direction returns to 0.
	 */
	public boolean drawBaiYeChuang(LGraphics g)
	{		
		if(!this.isBaoyec())			
			return true;
		LImage img= CTool.getImage("/commbg.png");
		
		g.setColor(0x000000);
		for(int i=0;i<s_width;i+=baoYCWidth)
		{
			g.fillRect(i, 0, baoYCCurrWidth, s_height);
			CTool.draw(g, img, i, 0,baoYCCurrWidth, s_height,0,i, 0, 0);
		}
		g.setColor(0xffffff);
		if(this.baoYCdic==1)
		{
			this.baoYCCurrWidth+=baoYCV;
			if(baoYCCurrWidth>=baoYCWidth)
			{
				baoYCdic=0;
				baoYCCurrWidth=baoYCWidth;
			}
			return true;
		}
		else if(baoYCdic==-1)
		{
			this.baoYCCurrWidth-=baoYCV;
			if(baoYCCurrWidth<=0)
			{
				baoYCdic=0;
				baoYCCurrWidth=0; 
				return true;
			}
			
		}
		return true;
	}
	@Override
	public void notify(boolean isTop) 
	{		
			// Loops bg.mid while this screen is on top and stops it otherwise.
			if(isTop)
			{
				 Config.getPlayer().playSound("bg.mid", true);
			}
			else
			{
				 Config.getPlayer().stopSound("bg.mid");
			}		
	}
	public void setBackGroud(LGraphics g,String img)
	{
			CTool.draw(g, CTool.getImage(img), 0, 0, 0);
	}
	
	public void setBackGroudColor(LGraphics g, int color)
	{
		g.setColor(color);
        // Only sets the colour and a full-screen clip; nothing is filled here.
        g.setClip(0, 0, s_width, s_height);			
    }
	/**
	 * `timestart` is static, so every screen shares it. If more than 5000 ms pass between calls,
	 * this asks the canvas to pause. That branch leaves `timestart` unchanged, so later calls keep
	 * asking.
	 */
	public void checkSungSunPause()
	{
		if(timestart==0)
			timestart=System.currentTimeMillis(); 
		else if(System.currentTimeMillis()-timestart>5000)
			 TouchActivity.getMainCanvas().setSystemPause(true);
		else
			timestart=System.currentTimeMillis(); 
	}
	
	public org.loon.framework.android.game.core.graphics.Screen getScreen() { 
		return TouchActivity.getMainCanvas();
		
		
	}
}

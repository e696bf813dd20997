/*
 * Wraps a string into lines that fit a pixel width and draws them inside a clipped rectangle, one
 * page starting at currLine. init splits the text and resets state, next and prev page by single
 * lines, and draw renders the page and clears isChange. In the two print effects each draw call
 * reveals more of the current row, by one glyph width or by a whole row, using printX/printY as
 * the reveal position. init calls close, which resets the effect to E_Common, so setEffect has to
 * come after init.
 */
package com.valroto.common.tool;

import java.util.Vector;

import org.loon.framework.android.game.core.graphics.LFont;
import org.loon.framework.android.game.core.graphics.device.LGraphics;

/**
 * description: 折行字符串
 * 用来显示多行字符串
 *   lineGap 行间距
 */
public class StringLayout {

    public static final byte A_Left = 0;
    public static final byte A_Right = 1;
    public static final byte A_Middle = 2;

    public static final byte E_Common=0;
    public static final byte E_PrintWord=1;
    public static final byte E_PrintRow=2;

    private int fontColor;

    private String text ;

    /**
     * 折行后的各行文字
     */
    private Vector<String> line;

    /**
     * 控件的大小
     */
    private int layoutX,layoutY,layoutWidth,layoutHeight,lineGap;

    /**
     * 当前正在显示的行
     */
    private int currLine = 0;

    /**
     * 字的大小
     */
    private int fontHeight;
    /**
     * After init, lineCount is the index of the last line. enablenext is the highest first line
     * that still fills a page, and pageline caches getPageLine until close.
     */
    private int lineCount, pageline = 0, enablenext = 0;

    /**
     * Set when next or prev changes currLine and cleared by draw, so it marks a change not yet
     * drawn.
     */
    private boolean isChange = false;
    private int alignment = 0;
    private LFont font;
    private byte effect=E_Common;
    private boolean autoPlay=false;
    /**
     * Reveal position in the print effects: printX is the revealed width of the row being typed
     * and printY is that row's top offset. Both equal the layout width and height once everything
     * is shown.
     */
    private int printX=0,printY=0;

    public StringLayout() {}

    public void next(){
        switch (effect) {
            case E_PrintRow:
            case E_PrintWord:
                if (!isEnd()) {
                    currLine++;
                    isChange=true;
                }
                // After scrolling, the row being typed keeps its printY and restarts at the left
                // edge, so the reveal continues with the line that moved into that row.
                if(isChange){
                    if (printY < 0) {
                        printY=0;
                    }
                    printX = 0;
                }
                break;
            default:
                 if (!isEnd()) {
                    currLine++;
                    isChange=true;
                }
        }

    }

    public void prev() {
        if (hasPrev()) {
            currLine--;
            isChange=true;
        }
    }

    public boolean hasPrev() {
        return currLine > 0;
    }

    public boolean hasNext() {
        return !isEnd();
    }

    public int getcurrLine() {
        return currLine;
    }

    public int getlineCount() {
        return lineCount;
    }

    public int getHeight() {
        return layoutHeight;
    }

    public int getWidth(){
        return layoutWidth;
    }
    public int getPageLine() {
        if (pageline == 0) {
            // Computed once from the height and row pitch: a height of 100 with font 16 and gap 4
            // gives 5 lines.
            pageline = layoutHeight / (fontHeight + lineGap);
        }
        return pageline;
    }
    public void setFontColor(int color){
        fontColor=color;
    }
    public void close() {
        text =null;
        line = null;
        effect=E_Common;
        pageline=0;
        printX=0;
        printY=0;
    }

    public Vector<String> init(String str,
                         LFont font,
                         int x,
                         int y,
                         int w,
                         int h,
                         int lineGap) {
        close();
        text = str;
        currLine = 0;
        layoutX = x;
        layoutY = y;
        layoutWidth = w;
        layoutHeight = h;
        this.lineGap = lineGap;
        this.font = font;
        fontHeight = font.getHeight();
        lineCount = 0;
        line = new Vector<String>(5, 2);
        int begin = 0;
        // A line ends at a newline, which is dropped, or when adding the current character reaches
        // the width. In that case the character starts the next line. The last character always
        // flushes the rest, so "ab\n" yields "ab" and an empty final line.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\n' ||
                font.stringWidth(text.substring(begin, i + 1)) >= layoutWidth) {
                line.addElement(text.substring(begin, i));
                if (ch != '\n') {
                    begin = i;
                }
                else {
                    begin = i + 1;
                }
                lineCount++;
            }
            if (i == text.length() - 1) {
                line.addElement(text.substring(begin, i + 1));
                lineCount++;

            }

        }
        // Turns the count into the last line's index; empty text leaves -1.
        lineCount--;

        enablenext = lineCount - h / (fontHeight + lineGap) + 1;
        if (enablenext < 0) {
            enablenext = 0;
        }
        return line;
    }

    public void draw(LGraphics g) {
        if (text!=null) {

            // The caller's clip is saved and restored around drawing, because both draw paths set
            // their own clip.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();

            switch (effect) {
                case E_PrintRow:
                case E_PrintWord:
                        drawPrint(g);
                break;
                default:
                drawCommon(g);
            }

            g.setClip(clipX, clipY, clipW, clipH);
            isChange=false;
        }
    }

    private void drawCommon(LGraphics g) {
        g.setClip(layoutX, layoutY,
                  layoutWidth, layoutHeight);
        g.setColor(fontColor);
        g.setFont(font);

        // Every line from currLine onward is drawn, and the layout clip hides those below the box.
        for (int i = currLine; i < line.size(); i++) {
            String s = line.elementAt(i);
            drawString(g,s,i);
        }
    }

    public void changePos(int cx,int cy){
    	this.layoutX=cx;
    	this.layoutY=cy;
    }
    public int getShowPercent(){
        return 100;
    }

    private void drawPrint(LGraphics g) {
       int i=currLine;
       // A finished reveal draws the page normally. Otherwise rows above printY are drawn clipped
       // to that height, leaving i at the first row still being typed.
       if(printX==layoutWidth&&printY==layoutHeight){
           drawCommon(g);
       }else
       if (printY != layoutHeight&& printY!=0) {
           g.setClip(layoutX, layoutY, layoutWidth,
                     printY);
           g.setColor(fontColor);
           g.setFont(font);
           for ( i = currLine; i < line.size(); i++) {
               if ( ( (i - currLine) * (fontHeight + lineGap)) < printY) {
                   String s = line.elementAt(i);
                   drawString(g, s, i);
               }
               else {
                   break;
               }
           }
       }


        String s;
        // E_PrintWord advances by the width of one wide character per draw, and E_PrintRow by the
        // whole width, so rows appear in one step.
        int fw=effect==E_PrintWord?font.stringWidth("字"):layoutWidth;
        if (printX!= layoutWidth&& i < line.size()) {
        // The typed row is clipped to the revealed width printX, and it keeps at least one font
        // height even when little room is left below printY.
        g.setClip(layoutX,
                  layoutY + printY,
                  printX,
                  layoutHeight - printY <
                  fontHeight ? fontHeight :
                   (layoutHeight - printY));
        g.setColor(fontColor);
        g.setFont(font);
            s = line.elementAt(i);
            switch (alignment) {
                case A_Right:
                    g.drawString(s, layoutX + layoutWidth,
                               layoutY+printY + fontHeight , CTool.RIGHTBOTTOM);
                    break;
                case A_Middle:
                    g.drawString(s, layoutX + (layoutWidth >> 1),
                               layoutY+printY + fontHeight , CTool.HCENTERBOTTOM);
                    break;
                default:
                    g.drawString(s, layoutX,
                               layoutY + printY + fontHeight , CTool.LEFTBOTTOM);

            }
            printX+=fw;
            // When a row is full, the last line marks the reveal finished; otherwise the reveal
            // moves down a row if another one fits. On a full page it scrolls with next only under
            // autoPlay; without it, the row stays full until the caller calls next.
            if(printX>=layoutWidth){
               if(i+1==line.size()){
                   printX=layoutWidth;
                   printY= layoutHeight;
               }else
               if((printY+2*(fontHeight + lineGap)) <=layoutHeight){
                   printY+=(fontHeight+lineGap);
                   printX=0;
               }else if(autoPlay){//满格且自动播放
                   next();
               }
            }
        }

    }

    private void drawString(LGraphics g,String s ,int i){
        switch(alignment){
            case A_Right:
                // Rows are bottom-anchored one pitch apart: with font 16 and gap 4, row 2 below
                // currLine ends at layoutY + 56.
                g.drawString(s, layoutX+ layoutWidth,
                           layoutY + fontHeight +
                           (i - currLine) * (fontHeight + lineGap),
                           CTool.RIGHTBOTTOM);
                break;
            case A_Middle:
                g.drawString(s, layoutX+(layoutWidth>>1),
                           layoutY + fontHeight +
                           (i - currLine) * (fontHeight + lineGap),
                           CTool.HCENTERBOTTOM);
                break;
            default:
                 g.drawString(s, layoutX,
                           layoutY + fontHeight +
                           (i - currLine) * (fontHeight + lineGap),
                           CTool.LEFTBOTTOM);

        }

    }
    /**
     * 单字显示和打印显示
     * @param a byte
     */
    public void setEffect(byte a){
    	this.effect=a;
    	// Choosing a print effect restarts the reveal from the top-left corner; E_Common keeps the
    	// print position as it is.
    	switch(a){
    		case E_PrintRow:
    		case E_PrintWord:
    			printX=0;
    			printY=0;
    			break;
    		default:
    	}
    }
    public void setAlignment(int a){
        alignment=a;
    }
    public boolean isAutoPlay() {
        return autoPlay;
    }
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay=autoPlay;
    }
    /**
     * 是否播放结束
     * @return boolean
     */
    public boolean isPlayOver(){
          boolean isOver;
             switch(effect){
              case E_PrintRow:
                 case E_PrintWord:
                    // In the print effects paging must be at its end and the last row fully
                    // revealed; otherwise paging at its end is enough.
                    isOver= (isEnd()&&printX==layoutWidth &&printY== layoutHeight);
                    break;
                 default:
                 isOver= isEnd();
             }
            return isOver;
    }

    private boolean isEnd() {
        // Paging stops at whichever limit comes first: the last line or the last full page.
        return currLine >= lineCount|| currLine>=enablenext;
    }
    public int getLineSize() {
        // Returns 0 after close.
        return (line != null ? line.size() : 0);
    }
}

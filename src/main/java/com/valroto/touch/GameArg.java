/*
 * Holds the grid geometry: cells are 32x32 and the grid starts 14 px from the left. `StatY` is
 * fixed when the interface is first loaded, at 180 px above the screen's vertical middle.
 */
package com.valroto.touch;

import com.valroto.common.Config;

public interface GameArg {
	int SClipW = 32;
	int SClipH = 32;
	int CircleW = SClipW;
	int CircleH = SClipH;
	int StatX=14;
	int StatY=Config.getConfig().getHalfHeight()-180;
	
	int mapPos[] = {
            455, 193, 449, 232, 381, 256, 311, 262, 216, 277, 235, 229, 362, 195, 299, 185, 247, 179, 280, 128,
            346, 129, 403, 156, 459, 107, 402, 74, 337, 60, 279, 28, 230, 72, 164, 135, 126, 176, 184, 188, 152, 257,
            90, 254, 36, 279, 15, 226, 102, 214, 53, 160, 122, 80, 36, 61
   };
}

/*
 * Plain holder of cell formatting values: alignment codes, indent, wrap, rotation, protection
 * flags, five border shorts, a fill pattern, a font index and font-effect flags. Alignment starts
 * at codes 1792 and 1802, locked starts true, and fillPattern and cachedIndex start at -1.
 */
package com.belvovio.signature.internal.shapes4;

class PageSetup2 {
	int cachedIndex = -1;
	boolean dirty = false;
	int horizontalAlignment;
	int verticalAlignment;
	int indentLevel;
	boolean wrapText;
	int rotation;
	boolean shrinkToFit;
	boolean locked;
	boolean hidden;
	boolean justified;
	boolean distributed;
	short borderLeft = 0;
	short borderRight = 0;
	short borderTop = 0;
	short borderBottom = 0;
	short diagonalBorder = 0;
	short fillPattern = -1;
	int fontIndex;
	boolean italic = false;
	boolean strikeout = false;
	boolean superscript = false;
	boolean outline = false;
	boolean shadow = false;
	boolean kerning = false;

	PageSetup2(){
        this.horizontalAlignment = 1792;
        this.verticalAlignment = 1802;
        this.indentLevel = 0;
        this.wrapText = false;
        this.rotation = 0;
        this.shrinkToFit = false;
        this.locked = true;
        this.hidden = false;
    }
}

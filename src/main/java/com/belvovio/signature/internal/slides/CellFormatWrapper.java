/*
 * Bundles one table cell with the formatting resolved for it: a fill format holder, text run
 * properties and six border states, the four edges plus both diagonals. Every value is set once in
 * the constructor and only read back through getters, so a wrapper never changes which objects it
 * points to.
 */
package com.belvovio.signature.internal.slides;

class CellFormatWrapper extends DomObject<Cell> {

    CellFormatWrapper(Cell source, FillFormatHolder format, TextRunProperties font, FormatState2 topBorder, FormatState2 bottomBorder, FormatState2 leftBorder, FormatState2 rightBorder, FormatState2 diagonalDown, FormatState2 diagonalUp) {
        super(source);
        // The fill holder passed as format is stored as cellStyle, and the text run properties
        // passed as font are stored as cellFormat; getCellStyle and getCellFormat return them in
        // that pairing.
        this.cellStyle = format;
        this.cellFormat = font;
        this.topBorder = topBorder;
        this.bottomBorder = bottomBorder;
        this.leftBorder = leftBorder;
        this.rightBorder = rightBorder;
        this.diagonalDown = diagonalDown;
        this.diagonalUp = diagonalUp;
    }

    final FillFormatHolder getCellStyle() {
        return cellStyle;
    }

    private final FillFormatHolder cellStyle;

    final TextRunProperties getCellFormat() {
        return cellFormat;
    }

    private final TextRunProperties cellFormat;

    private final FormatState2 topBorder;

    private final FormatState2 bottomBorder;

    private final FormatState2 leftBorder;

    private final FormatState2 rightBorder;

    private final FormatState2 diagonalDown;

    private final FormatState2 diagonalUp;

    public final FormatState2 getTopBorder() {
        return topBorder;
    }

    public final FormatState2 getBottomBorder() {
        return bottomBorder;
    }

    public final FormatState2 getLeftBorder() {
        return leftBorder;
    }

    public final FormatState2 getRightBorder() {
        return rightBorder;
    }

    public final FormatState2 getDiagonalDown() {
        return diagonalDown;
    }

    public final FormatState2 getDiagonalUp() {
        return diagonalUp;
    }
}

/*
 * Holds page setup values: orientation, first page number, fit-to-pages counts, scaling percentage
 * and a paper size id. The paper size is stored once as paperSizeId. getPaperSize reports that id,
 * except for ids that isCustomPaperSize marks, where it returns 1; getPaperSizeId always returns
 * the stored id.
 */
package com.belvovio.signature.internal.c.a.t;

public class PageSettings {
    private boolean portrait;
    private short firstPageNumber;
    private int pagesInHeight;
    private int pagesInWidth;
    private int paperSizeId;
    private int percentOfNormalSize;
    private boolean adjustToPercentOfNormalSize;

    public PageSettings() {
        // These two fields get non-default starting values. All other fields stay at zero or
        // false.
        this.setFirstPageNumber((short) -32766);
        this.setPaperSize(9);
    }

    public final boolean getAdjustToPercentOfNormalSize() {
        return this.adjustToPercentOfNormalSize;
    }

    public final void setAdjustToPercentOfNormalSize(boolean value) {
        this.adjustToPercentOfNormalSize = value;
    }

    public final short getFirstPageNumber() {
        return this.firstPageNumber;
    }

    public final void setFirstPageNumber(short value) {
        this.firstPageNumber = value;
    }

    public final int getPagesInHeight() {
        return this.pagesInHeight;
    }

    public final void setPagesInHeight(int value) {
        this.pagesInHeight = value;
    }

    public final int getPagesInWidth() {
        return this.pagesInWidth;
    }

    public final void setPagesInWidth(int value) {
        this.pagesInWidth = value;
    }

    /**
     * Paper size index.
     */
    public final int getPaperSize() {
        // After setPaperSize(120), this returns 1 while getPaperSizeId returns 120. After
        // setPaperSize(9), both return 9.
        if (this.isCustomPaperSize()) {
            return 1;
        }

        return this.getPaperSizeId();
    }

    public final void setPaperSize(int value) {
        this.setPaperSizeId(value);
    }

    public final int getPaperSizeId() {
        return this.paperSizeId;
    }

    public final void setPaperSizeId(int value) {
        this.paperSizeId = value;
    }

    public final int getPercentOfNormalSize() {
        return this.percentOfNormalSize;
    }

    public final void setPercentOfNormalSize(int value) {
        this.percentOfNormalSize = value;
    }

    final boolean isCustomPaperSize() {
        // True for exactly 48, 49 or any id above 118. All other ids, negatives included, are
        // reported unchanged by getPaperSize.
        return this.getPaperSizeId() == 48 || this.getPaperSizeId() == 49 || this.getPaperSizeId() > 118;
    }

    public final boolean isPortrait() {
        return portrait;
    }

    public final void setPortrait(boolean value) {
        portrait = value;
    }

}

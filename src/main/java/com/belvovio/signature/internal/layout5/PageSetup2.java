/*
 * Holds page layout settings as plain mutable values: four margins, a page width, an orientation,
 * a multiple-pages count, and flags for grid lines, header row, auto fit and printing notes. No
 * setter checks or converts its argument, so units and ranges are whatever callers store, and the
 * class never relates one value to another.
 */
package com.belvovio.signature.internal.layout5;

final class PageSetup2
{
    private int topMargin;
    private int leftMargin;
    private int bottomMargin;
    private int rightMargin;
    private int pageWidth;
    private boolean gridLines;
    private boolean headerRow;
    private int multiplePages;
    private int orientation;
    private boolean autoFit;
    private boolean printNotes;
    
    /**
     * Orientation starts at 1 and auto fit starts on. Margins, page width and the page count start
     * at 0, and the other flags start off.
     */
    PageSetup2() {
        super();
        this.orientation = 1;
        this.autoFit = true;
    }
    
    final int getTopMargin() {
        return this.topMargin;
    }
    
    final void setTopMargin(final int topMargin) {
        this.topMargin = topMargin;
    }
    
    final int getLeftMargin() {
        return this.leftMargin;
    }
    
    final void setLeftMargin(final int leftMargin) {
        this.leftMargin = leftMargin;
    }
    
    final int getBottomMargin() {
        return this.bottomMargin;
    }
    
    final void setBottomMargin(final int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }
    
    final int getRightMargin() {
        return this.rightMargin;
    }
    
    final void setRightMargin(final int rightMargin) {
        this.rightMargin = rightMargin;
    }
    
    final int getPageWidth() {
        return this.pageWidth;
    }
    
    /**
     * Stored as given; the class never compares it with the margins.
     */
    final void setPageWidth(final int pageWidth) {
        this.pageWidth = pageWidth;
    }
    
    final boolean isGridLines() {
        return this.gridLines;
    }
    
    final void setGridLines(final boolean gridLines) {
        this.gridLines = gridLines;
    }
    
    final boolean isHeaderRow() {
        return this.headerRow;
    }
    
    final void setHeaderRow(final boolean headerRow) {
        this.headerRow = headerRow;
    }
    
    final int getMultiplePages() {
        return this.multiplePages;
    }
    
    /**
     * Stored without a check, like every other setter here; 0 is its starting value.
     */
    final void setMultiplePages(final int multiplePages) {
        this.multiplePages = multiplePages;
    }
    
    final int getOrientation() {
        return this.orientation;
    }
    
    /**
     * Any int is accepted; 1 is only the value the constructor sets.
     */
    final void setOrientation(final int orientation) {
        this.orientation = orientation;
    }
    
    final boolean isAutoFit() {
        return this.autoFit;
    }
    
    final void setAutoFit(final boolean autoFit) {
        this.autoFit = autoFit;
    }
    
    final boolean isPrintNotes() {
        return this.printNotes;
    }
    
    final void setPrintNotes(final boolean printNotes) {
        this.printNotes = printNotes;
    }
}

/*
 * Holds print options for diagram pages: a count of first columns and five boolean flags. Each is
 * stored as given with no checks and starts at 0 or false.
 */
package com.belvovio.signature.internal.c.a.t;

/**
 * Contains settings for printing diagram pages.
 */
public class PageViewSettings {
    /**
     * Accepts any int, negatives included. Nothing in this class links this count to
     * printFirstColumnsCountOnAllPages.
     */
    private int firstColumnsCount;
    private boolean fitTimescaleToEndOfPage;
    private boolean printAllSheetColumns;
    /**
     * Each flag is independent: setting one never changes another.
     */
    private boolean printBlankPages;
    private boolean printFirstColumnsCountOnAllPages;
    private boolean printNotes;

    public final int getFirstColumnsCount() {
        return this.firstColumnsCount;
    }

    public final void setFirstColumnsCount(int value) {
        this.firstColumnsCount = value;
    }

    public final boolean getFitTimescaleToEndOfPage() {
        return this.fitTimescaleToEndOfPage;
    }

    public final void setFitTimescaleToEndOfPage(boolean value) {
        this.fitTimescaleToEndOfPage = value;
    }

    public final boolean getPrintAllSheetColumns() {
        return this.printAllSheetColumns;
    }

    public final void setPrintAllSheetColumns(boolean value) {
        this.printAllSheetColumns = value;
    }

    public final boolean getPrintBlankPages() {
        return this.printBlankPages;
    }

    public final void setPrintBlankPages(boolean value) {
        this.printBlankPages = value;
    }

    public final boolean getPrintFirstColumnsCountOnAllPages() {
        return this.printFirstColumnsCountOnAllPages;
    }

    public final void setPrintFirstColumnsCountOnAllPages(boolean value) {
        this.printFirstColumnsCountOnAllPages = value;
    }

    public final boolean getPrintNotes() {
        return this.printNotes;
    }

    public final void setPrintNotes(boolean value) {
        this.printNotes = value;
    }

}

/*
 * Holds a worksheet's view and print settings: two bit-field words for on/off options, helpers for
 * filtering, page setup, page breaks and pane data that are created on demand, and plain fields
 * for rows, orientation and tab color. Each on-demand getter creates its object on the first call
 * and returns the same instance afterwards, so callers may keep the reference. Pane-related values
 * live on the shared paneSettings object built in the constructor, not on this class.
 */
package com.belvovio.signature.internal.shapes4;

class WorksheetProperties {
    Worksheet worksheet;
    String title;
    String header;
    AutoFilter autoFilter;
    double customWidth = -1.0d;
    double customHeight = -1.0d;
    CellArea cellArea = new CellArea();
    private int firstRow;
    private int lastRow;
    /**
     * Bit field for sheet-view options; its getters mask it to the low 16 bits before testing a
     * bit.
     */
    private int viewFlags = 182;
    private byte orientation;
    boolean hasOverride = false;
    ShapeInfo paneSettings;
    private int tabColor = 64;
    PageSetup pageSetup;
    HorizontalPageBreakCollection horizontalPageBreaks;
    VerticalPageBreakCollection verticalPageBreaks;
    Outline outline;
    com.belvovio.signature.internal.shapes4.common.system.Guid2 guid;
    int sheetIndex = 1;
    LineFormat2 lineFormat;
    /**
     * Bit field for grid and display options. Each setter sets its bit with OR and clears it with
     * a 16-bit mask in which only that bit is off.
     */
    short flags;

    WorksheetProperties(Worksheet worksheet) {
        this.worksheet = worksheet;
        lineFormat = new LineFormat2(false);
        // Stored one-based, so the worksheet at index 0 gets sheetIndex 1; worksheet must be
        // non-null because getIndex is called on it.
        sheetIndex = worksheet.getIndex() + 1;
        flags = 0;
        // Created eagerly so that the pane getters and setters can read its fields without null
        // checks.
        paneSettings = new ShapeInfo(worksheet);
    }

    int getFilterValue() {
        // Reports 0 without creating a filter, unlike getAutoFilter.
        return autoFilter == null ? 0 : autoFilter.getFilterValue();
    }

    AutoFilter getAutoFilter() {
        if (autoFilter == null) {
            autoFilter = new AutoFilter(worksheet, this);
        }
        return autoFilter;
    }

    PaneCollection getPaneCollection() {
        // Stored on paneSettings, so every holder of that ShapeInfo sees the same collection.
        if (paneSettings.paneCollection == null) {
            paneSettings.paneCollection = new PaneCollection(paneSettings);
        }
        return paneSettings.paneCollection;
    }

    CellRecordList getPaneSettings() {
        if (paneSettings.cellRecordList == null) {
            paneSettings.cellRecordList = new CellRecordList(paneSettings);
        }
        return paneSettings.cellRecordList;
    }

    PageSetup getPageSetup() {
        if (pageSetup == null) {
            pageSetup = new PageSetup(worksheet, this);
        }
        return pageSetup;
    }

    HorizontalPageBreakCollection getHorizontalPageBreaks() {
        if (horizontalPageBreaks == null) {
            horizontalPageBreaks = new HorizontalPageBreakCollection();
        }
        return horizontalPageBreaks;
    }

    VerticalPageBreakCollection getVerticalPageBreaks() {
        if (verticalPageBreaks == null) {
            verticalPageBreaks = new VerticalPageBreakCollection();
        }
        return verticalPageBreaks;
    }

    Outline getOutlineValue() {
        return outline;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public void setFirstRow(int i) {
        firstRow = i;
    }

    public int getLastRow() {
        return lastRow;
    }

    public void setLastRow(int i) {
        // Only the last row is validated before it is stored; setFirstRow stores any value.
        ImageTypeResolver.checkRowIndex(i);
        lastRow = i;
    }

    boolean isGridlinesVisible() {
        return (flags & 1) != 0;
    }

    void setGridlinesVisible(boolean z) {
        if (z) {
            flags = (short) (flags | 1);
        } else {
            // 65534 is the 16-bit value with only bit 0 clear, so this clears gridline visibility
            // and keeps the other bits; the other setters follow the same pattern with their own
            // bit.
            flags = (short) (flags & 65534);
        }
    }

    boolean isPrintGridlines() {
        return (flags & 2) != 0;
    }

    void setPrintGridlines(boolean z) {
        if (z) {
            flags = (short) (flags | 2);
        } else {
            flags = (short) (flags & 65533);
        }
    }

    boolean getOutline() {
        return (flags & 4) != 0;
    }

    void setOutline(boolean z) {
        if (z) {
            flags = (short) (flags | 4);
        } else {
            flags = (short) (flags & 65531);
        }
    }

    boolean isZoomed() {
        return (flags & 8) != 0;
    }

    void setZoomed(boolean z) {
        if (z) {
            flags = (short) (flags | 8);
        } else {
            flags = (short) (flags & 65527);
        }
    }

    boolean isFlag20() {
        return (flags & 32) != 0;
    }

    void setFlag20(boolean z) {
        if (z) {
            flags = (short) (flags | 32);
        } else {
            flags = (short) (flags & 65503);
        }
    }

    boolean isFlag80() {
        return (flags & 128) != 0;
    }

    void setFlag80(boolean z) {
        if (z) {
            flags = (short) (flags | 128);
        } else {
            flags = (short) (flags & 65407);
        }
    }

    boolean isSelected() {
        return (flags & 256) != 0;
    }

    void setSelected(boolean z) {
        if (z) {
            flags = (short) (flags | 256);
        } else {
            flags = (short) (flags & 65279);
        }
    }

    boolean isFlag200() {
        return (flags & 512) != 0;
    }

    void setFlag200(boolean z) {
        if (z) {
            flags = (short) (flags | 512);
        } else {
            flags = (short) (flags & 65023);
        }
    }

    boolean isFlag400() {
        return (flags & 1024) != 0;
    }

    void setFlag400(boolean z) {
        if (z) {
            flags = (short) (flags | 1024);
        } else {
            flags = (short) (flags & 64511);
        }
    }

    boolean isFlag800() {
        return (flags & 2048) != 0;
    }

    void setFlag800(boolean z) {
        if (z) {
            flags = (short) (flags | 2048);
        } else {
            flags = (short) (flags & 63487);
        }
    }

    boolean isFlag1000() {
        return (flags & 4096) != 0;
    }

    void setFlag1000(boolean z) {
        if (z) {
            flags = (short) (flags | 4096);
        } else {
            flags = (short) (flags & 61439);
        }
    }

    boolean isHidden() {
        return (viewFlags & 65535 & 1) != 0;
    }

    void setHidden(boolean z) {
        if (z) {
            viewFlags |= 1;
        } else {
            viewFlags &= 65534;
        }
    }

    public boolean isVisibleFlag() {
        return (viewFlags & 65535 & 2) != 0;
    }

    public void setVisibleFlag(boolean z) {
        if (z) {
            viewFlags |= 2;
        } else {
            viewFlags &= 65533;
        }
    }

    public boolean isProtected() {
        return (viewFlags & 65535 & 4) != 0;
    }

    public void setProtected(boolean z) {
        if (z) {
            viewFlags |= 4;
        } else {
            viewFlags &= 65531;
        }
    }

    boolean isLocked() {
        return (viewFlags & 65535 & 8) != 0;
    }

    void setLocked(boolean z) {
        if (z) {
            viewFlags |= 8;
        } else {
            viewFlags &= 65527;
        }
    }

    boolean isShowFormulas() {
        // The sense is inverted: a clear 256 bit means formulas are shown, so
        // setShowFormulas(true) clears it.
        return (viewFlags & 65535 & 256) == 0;
    }

    void setShowFormulas(boolean z) {
        if (z) {
            viewFlags &= 65279;
        } else {
            viewFlags |= 256;
        }
    }

    public boolean isRightToLeft() {
        return (viewFlags & 65535 & 16) != 0;
    }

    public void setRightToLeft(boolean z) {
        if (z) {
            viewFlags |= 16;
        } else {
            viewFlags &= 65519;
        }
    }

    public boolean isFitToPage() {
        return (viewFlags & 65535 & 128) != 0;
    }

    public void setFitToPage(boolean z) {
        if (z) {
            viewFlags |= 128;
        } else {
            viewFlags &= 65407;
        }
    }

    public int getPaneRowCount() {
        return paneSettings.getPaneRowCount();
    }

    public void setPaneRowCount(int i) {
        paneSettings.setPaneRowCount(i);
    }

    public int getPaneColCount() {
        return paneSettings.paneColCount;
    }

    public void setPaneColCount(int i) {
        paneSettings.paneColCount = i;
    }

    public int getOrientation() {
        // Only 0, 1 and 2 are recognized; any other stored byte reads back as 0.
        switch (orientation) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public void setOrientation(int i) {
        switch (i) {
            case 0:
                orientation = (byte) 0;
                return;
            case 1:
                orientation = (byte) 1;
                return;
            case 2:
                orientation = (byte) 2;
                return;
            // Other values are ignored, and the previous orientation stays.
            default:
                return;
        }
    }

    public boolean isAutoPageBreaks() {
        return paneSettings.autoPageBreaks;
    }

    public void setAutoPageBreaks(boolean z) {
        paneSettings.autoPageBreaks = z;
    }

    void setLineLimit(int i) {
        // Limits of 64 or more are stored as a single full marker instead of a number, and
        // getPrintArea reports that marker back as 64.
        if (i >= 64) {
            lineFormat.setFull(true);
        } else {
            lineFormat.setBits(3, i);
        }
    }

    int getPrintArea() {
        // A full marker gives 64 at once; otherwise lineFormat.getBits reads the stored value
        // against the worksheet's cells.
        if (lineFormat.isFull()) {
            return 64;
        }
        boolean[] results = {false};
        int value = lineFormat.getBits(worksheet.cells, 64, false, results);
        boolean found = results[0];
        return value;
    }

    int getTabColor() {
        return tabColor;
    }

    void setTabColor(int i) {
        tabColor = i;
    }
}

/*
 * Serializes a worksheet's view and page settings into a fixed 64-byte record of type 426.
 * fillRecord allocates a zeroed buffer and writes the fields at fixed offsets. The layout is a
 * 16-byte code name, four 4-byte slots, a 32-bit option flag word, four 2-byte cell-area bounds,
 * two 8-byte split positions and a 4-byte pane origin, ending exactly at byte 64.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.runtime.lang.ByteConverter;

class SheetViewRecord extends RecordBase {
    public SheetViewRecord() {
        setRecordType(426);
        setDataLength(64);
    }

    /**
     * Each call replaces data with a new array, so any byte not written stays zero.
     */
    void fillRecord(WorksheetProperties ws) {
        this.data = new byte[64];
        int cursor = 0;

        // Only the first 16 bytes of the code name's default-charset encoding are copied.
        System.arraycopy(ws.codeName.getBytes(), 0, this.data, cursor, 16);
        cursor += 16;

        // The zoom, the pane row count and the print area each take the first two bytes of their
        // encoding inside a four-byte slot; the other two bytes stay zero.
        System.arraycopy(ByteConverter.toBytes(ws.zoomScale), 0, this.data, cursor, 2);
        cursor += 4;

        System.arraycopy(ByteConverter.toBytes(ws.getPaneRowCount()), 0, this.data, cursor, 2);
        cursor += 4;

        System.arraycopy(ByteConverter.toBytes(ws.getPrintArea()), 0, this.data, cursor, 2);
        cursor += 4;

        // The pane state fills one byte; the next three stay zero.
        this.data[cursor] = ws.getPaneCollection().getPaneState();
        cursor += 4;

        // Pack the view options into a single bit field.
        int flags = 0;

        if (ws.isZoomed())
            flags |= 0x01;
        if (ws.isHidden())
            flags |= 0x02;
        if (ws.isVisibleFlag())
            flags |= 0x04;
        if (ws.isProtected())
            flags |= 0x08;

        if (ws.isFitToPage())
            flags |= 0x10;

        if (ws.isRightToLeft())
            flags |= 0x20;

        if (ws.getPageSetup().getCenterHorizontally())
            flags |= 0x40;

        if (ws.getPageSetup().getCenterVertically())
            flags |= 0x80;

        if (ws.getPageSetup().getPrintHeadings())
            flags |= 0x100;

        if (ws.getPageSetup().getPrintGridlines())
            flags |= 0x200;

        if (ws.getPageSetup().isPercentScale())
            flags |= 0x400;

        if (ws.isRowColumnHeadersVisible())
            flags |= 0x800;

        if (ws.isZerosVisible())
            flags |= 0x1000;

        if (ws.getOutline())
            flags |= 0x2000;

        if (ws.isFrozen())
            flags |= 0x4000;
        if (ws.isLocked())
            flags |= 0x8000;
        // This bit is inverted: it is set when formulas are not shown.
        if (!ws.isShowFormulas())
            flags |= 0x10000;

        if (ws.isDefaultHeader())
            flags |= 0x20000;

        if (ws.isDefaultGridColor())
            flags |= 0x40000;

        if (ws.isGridlinesVisible())
            flags |= 0x80000;

        if (ws.isPrintGridlines())
            flags |= 0x200000;

        if (ws.isSelected())
            flags |= 0x2000000;

        // Only pane column counts of 1 and 2 set a bit; any other count leaves both bits clear.
        switch (ws.getPaneColCount()) {
            case 1:
                flags |= 0x4000000;
                break;
            case 2:
                flags |= 0x8000000;
                break;
        }

        // The auto page break bit is set only in the same single-column pane case.
        if (ws.isAutoPageBreaks() && ws.getPaneColCount() == 1)
            flags |= 0x20000000;

        System.arraycopy(ByteConverter.toBytes(flags), 0, this.data, cursor, 4);
        cursor += 4;

        // The cell-area bounds take two bytes each, in the order start row, end row, start column,
        // end column.
        System.arraycopy(ByteConverter.toBytes(ws.cellArea.StartRow), 0, this.data, cursor, 2);
        System.arraycopy(ByteConverter.toBytes(ws.cellArea.EndRow), 0, this.data, cursor + 2, 2);
        System.arraycopy(ByteConverter.toBytes(ws.cellArea.StartColumn), 0, this.data, cursor + 4, 2);
        System.arraycopy(ByteConverter.toBytes(ws.cellArea.EndColumn), 0, this.data, cursor + 6, 2);
        cursor += 8;

        // A split of zero or less leaves its eight bytes zero.
        if (ws.horizontalSplit > 0)
            System.arraycopy(ByteConverter.toBytes(ws.horizontalSplit), 0, this.data, cursor, 8);
        if (ws.verticalSplit > 0)
            System.arraycopy(ByteConverter.toBytes(ws.verticalSplit), 0, this.data, cursor + 8, 8);
        cursor += 16;

        // Without frozen panes the pane origin is four 0xFF bytes; with them it holds the right
        // pane's first column and then the bottom pane's first row, two bytes each.
        if (!ws.frozenPanes) {
            this.data[cursor + 3] = (byte) 0xFF;
            this.data[cursor + 2] = (byte) 0xFF;
            this.data[cursor + 1] = (byte) 0xFF;
            this.data[cursor] = (byte) 0xFF;
        } else {
            System.arraycopy(ByteConverter.toBytes(ws.getPaneCollection().getFirstVisibleColumnOfRightPane()), 0, this.data, cursor, 2);
            System.arraycopy(ByteConverter.toBytes(ws.getPaneCollection().getFirstVisibleRowOfBottomPane()), 0, this.data, cursor + 2, 2);
        }
        cursor += 4;
    }
}

/*
 * Packs a sheet view into a fixed 33-byte record: 16 bytes of area, two pairs of 4-byte positions
 * and one flag byte.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.system.lang.ByteConverter;

class ViewSettingsRecord extends BiffRecord2
{
    ViewSettingsRecord(final SheetViewOptions sheetViewOptions) {
        this.recordType = 428;
        this.data = new byte[33];
        int n = 0;
        UnicodeStringWriter.writeCellArea(sheetViewOptions.getArea(), this.data, n);
        n += 16;
        int left = sheetViewOptions.left;
        int top = sheetViewOptions.top;
        // When the view is scrolled without a split, the alternate position goes in the first
        // pair.
        if (!sheetViewOptions.isSplit() && sheetViewOptions.isScrolled()) {
            left = sheetViewOptions.altLeft;
            top = sheetViewOptions.altTop;
        }
        System.arraycopy(ByteConverter.getBytes(left), 0, this.data, n, 4);
        System.arraycopy(ByteConverter.getBytes(top), 0, this.data, n + 4, 4);
        n += 8;
        // The second pair is filled only for a split view; otherwise it stays zero.
        if (sheetViewOptions.isSplit()) {
            System.arraycopy(ByteConverter.getBytes(sheetViewOptions.altLeft), 0, this.data, n, 4);
            System.arraycopy(ByteConverter.getBytes(sheetViewOptions.altTop), 0, this.data, n + 4, 4);
        }
        n += 8;
        // One bit each for selected, split, grid, headers and zoom, from the lowest bit up.
        byte b = 0;
        if (sheetViewOptions.isSelected()) {
            b |= 0x1;
        }
        if (sheetViewOptions.isSplit()) {
            b |= 0x2;
        }
        if (sheetViewOptions.isShowGrid()) {
            b |= 0x4;
        }
        if (sheetViewOptions.isShowHeaders()) {
            b |= 0x8;
        }
        if (sheetViewOptions.isZoomed()) {
            b |= 0x10;
        }
        this.data[n] = b;
    }
}

/*
 * Builds a 16-byte record with id 176 from a cell area. The record holds the start row, end row,
 * start column and end column.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.spreadsheet.cells.platform.system.ByteConverter;

class CellAreaRecord2 extends BiffRecord2 {
    CellAreaRecord2(CellArea cellArea) {
        this.recordId = 176;
        this.data = new byte[16];
        // Each value takes four bytes, at offsets 0, 4, 8 and 12.
        System.arraycopy(ByteConverter.getBytes(cellArea.StartRow), 0, this.data, 0, 4);
        System.arraycopy(ByteConverter.getBytes(cellArea.EndRow), 0, this.data, 4, 4);
        System.arraycopy(ByteConverter.getBytes(cellArea.StartColumn), 0, this.data, 8, 4);
        System.arraycopy(ByteConverter.getBytes(cellArea.EndColumn), 0, this.data, 12, 4);
    }
}

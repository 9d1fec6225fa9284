/*
 * A mutable pair of column and row numbers. Both default to 0, and the setters accept any int
 * without checks.
 */
package com.belvovio.signature.legacy.domain;

import com.belvovio.signature.utils.common.Public;

public class PositionInCellsDocument {

    private int columnNumber;

    @Public
    public final int getColumnNumber() {
        return columnNumber;
    }

    @Public
    public final void setColumnNumber(int value) {
        columnNumber = value;
    }

    private int rowNumber;

    @Public
    public final int getRowNumber() {
        return rowNumber;
    }

    @Public
    public final void setRowNumber(int value) {
        rowNumber = value;
    }

}

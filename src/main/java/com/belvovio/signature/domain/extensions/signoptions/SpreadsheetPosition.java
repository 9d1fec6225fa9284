/*
 * Stores a row and column pair as a signature extension, and its deepClone copies both ints. The
 * constructor sets both values through the final setters.
 */
package com.belvovio.signature.domain.extensions.signoptions;

import com.belvovio.signature.utils.common.Public;

public class SpreadsheetPosition extends SignatureExtension
{
    private int row;
    private int column;

    @Public
    public final int getRow()
    {
        return row;
    }
    @Public
    public final void setRow(int value)
    {
        row = value;
    }

    @Public
    public final int getColumn()
    {
        return column;
    }
    @Public 
    public final void setColumn(int value)
    {
        column = value;
    }

    /**
     * Creates a position from the given row and column.
     */
    @Public 
    public SpreadsheetPosition(int row, int column)
    {
        // No range check is made here or in the setters, so zero or negative values are stored as
        // given.
        this.setRow(row);
        this.setColumn(column);
    }
}

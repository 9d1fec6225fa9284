/*
 * Exception that records the zero-based column where parsing failed and reports that column
 * one-based in its message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.parsing4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.StringFormatter;

/**
 * Exception carrying the zero-based column at which parsing failed.
 * 
 */
public class ColumnParseException extends com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.Exception {
    /**
     * Kept zero-based; only getMessage adds one, so setColumn takes the same zero-based value as
     * the constructor.
     */
    private int column;
    
    public ColumnParseException(String message, int column) {
        super(message);
        this.column = column;
    }

    public int getColumn() {
        return column;
    }
    public void setColumn(int value) {
        column = value;
    }
    
    @Override
    public String getMessage() {
        // Appends the column to the base message one-based, so a column of 4 shows as "(column
        // 5)".
        return StringFormatter.format("{0} (column {1})", new Object[]{super.getMessage(), Integer.valueOf(column + 1)});
    }
}

/*
 * BufferSizeException that records a row and a column. Both stay 0 when a constructor without them
 * is used, and with no setters they are fixed once the exception is built.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exceptions;

public class PositionedException extends BufferSizeException {

    private int row;
    private int column;

    public PositionedException(String message) {
        super(message);
    }

    public PositionedException(String message, Throwable cause) {
        super(message, cause);
    }

    public PositionedException(String message, Throwable cause, int row, int column) {
        super(message, cause);
        this.row = row;
        this.column = column;
    }

    public PositionedException(String s, int row, int column) {
        super(s);
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}

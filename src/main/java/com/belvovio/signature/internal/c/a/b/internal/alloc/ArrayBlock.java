/*
 * Pairs an element array with the rows and columns it covers; allocators may shrink a request, so
 * callers should read these counts rather than assume the requested size.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

public class ArrayBlock<T> {
    private final int rows;
    private final int columns;
    private final T[] data;

    public ArrayBlock(int rows, int columns, T[] data) {
        this.rows = rows;
        this.columns = columns;
        this.data = data;
    }

    public final int getRows() {
        return rows;
    }

    public final int getColumns() {
        return columns;
    }

    public final T[] getData() {
        return data;
    }
}

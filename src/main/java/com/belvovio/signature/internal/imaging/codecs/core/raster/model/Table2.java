/*
 * Holder for an array of Profile rows, stored and returned by reference.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

public class Table2 {
    private Profile[] rows;

    public Profile[] getRows() {
        return rows;
    }

    public void setRows(Profile[] rows) {
        this.rows = rows;
    }
}

/*
 * Stores a first and last row and column, defaulting to row 0 and columns 0 to 2, with hidden and
 * locked switches that start false; the setters accept any value without checks.
 */
package com.belvovio.signature.internal.shapes4;

class WindowSettings {
    private int firstRow = 0;
    private int firstColumn = 0;
    private int lastRow = 0;
    /**
     * Only the last column has a non-zero default.
     */
    private int lastColumn = 2;
    private boolean hidden = false;
    private boolean locked = false;

    public int getFirstRow() {
        return this.firstRow;
    }

    public void setFirstRow(int value) {
        this.firstRow = value;
    }

    public int getFirstColumn() {
        return this.firstColumn;
    }

    public void setFirstColumn(int value) {
        this.firstColumn = value;
    }

    public void setLastRow(int value) {
        this.lastRow = value;
    }

    public void setLastColumn(int value) {
        this.lastColumn = value;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean value) {
        this.locked = value;
    }
}

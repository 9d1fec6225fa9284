/*
 * Stores the values behind a CellValueAccessor in plain fields: a double scale plus integer flag,
 * type, index, row, column, style, width, height, offset and length. Only scale, type and index
 * can be read back through the interface; the others are write-only here, so their setters just
 * record what a caller supplies.
 */
package com.belvovio.signature.internal.shapes4;

class ChartSettings implements CellValueAccessor {
    private double scale = 1.0;
    private int flag = 0;
    /**
     * Type starts as 0x06 and scale as 1.0 until a setter replaces them; index and row start at
     * Java's default of zero.
     */
    private int type = 0x06;
    private int index;
    private int row;
    private int column = 0;
    private int style = 0;
    private int width = 0;
    private int height = 0;
    private int offset = 0;
    private int length = 0;

    @Override
    public double getNumber() {
        return scale;
    }

    @Override
    public void setNumber(double value) {
        this.scale = value;
    }

    /**
     * Writes the same field as setNumber, but it is package-private and not part of the interface.
     */
    void setScaleDirect(double value) {
        this.scale = value;
    }

    @Override
    public void setFlag(int value) {
        this.flag = value;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int value) {
        this.type = value;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int value) {
        this.index = value;
    }

    @Override
    public void setRow(int value) {
        this.row = value;
    }

    @Override
    public void setColumn(int value) {
        this.column = value;
    }

    @Override
    public void setStyle(int value) {
        this.style = value;
    }

    @Override
    public void setWidth(int value) {
        this.width = value;
    }

    @Override
    public void setHeight(int value) {
        this.height = value;
    }

    @Override
    public void setOffset(int value) {
        this.offset = value;
    }

    @Override
    public void setLength(int value) {
        this.length = value;
    }
}

/*
 * Presents a one-dimensional cell vector as a single row or column of a chosen length, which may
 * be longer than the source. Positions past the source size read as OUT_OF_RANGE. Orientation
 * comes from the wrapped vector: when horizontal, the rows carry the elements and there is one
 * column, otherwise the reverse. reset rewinds the cursor fields together with the inner vector.
 */
package com.belvovio.signature.internal.shapes4;

abstract class DimensionalView extends FormatWrapper
{
    protected final int sourceSize;
    protected final int length;
    protected final boolean horizontal;
    protected   boolean pending;
    protected int lastIndex;
    protected int position;

    public DimensionalView(CellVector vector, int length)
    {
        super(vector);
        this.length = length;
        // Orientation is read only after super(vector) has run. sourceSize fixes how many
        // positions map to real values.
        this.horizontal = inner.isHorizontal();
        this.sourceSize = vector.getSize();
    }

    @Override
    public CellValue getValue(int row, int column)
    {
        // Only one coordinate counts: when horizontal the row picks the element and the column is
        // ignored. For example, with source size 3 and length 5, row 4 gives OUT_OF_RANGE.
        if (horizontal)
            return row < sourceSize ? inner.getValue(row, 0) : ErrorValue.OUT_OF_RANGE;
        else
            return column < sourceSize ? inner.getValue(0, column) : ErrorValue.OUT_OF_RANGE;
    }

    @Override
    public CellValue getValue(int abs)
    {
        return abs < sourceSize ? inner.getValue(abs) : ErrorValue.OUT_OF_RANGE;
    }

    @Override
    public boolean hasValue(int row, int column)
    {
        return hasValue(horizontal ? row : column);
    }

    @Override
    public void reset()
    {
        inner.reset();
        // Position -1 puts the cursor before the first element, so nothing from an earlier pass
        // remains.
        this.position = -1;
        this.pending = true;
        this.lastIndex = -1;
    }

    @Override
    public int getRowCount()
    {
        return horizontal ? length : 1;
    }  

    @Override
    public int getColumnCount()
    {
        return horizontal ? 1 : length;
    }

    @Override
    public int getSize()
    {
        return length;   
    }

    @Override
    public int getRowIndex()
    {
        return horizontal ? position : 0;
    }

    @Override
    public int getColumnIndex()
    {
        return horizontal ? 0 : position;
    }

    @Override
    public int getPosition()
    {
        return position;
    }

    @Override
    public boolean isScalar()
    {
        return false;
    }

    @Override
    public boolean isVertical()
    {
        return !horizontal;
    }

    @Override
    public boolean isHorizontal()
    {
        return horizontal;
    }

    @Override
    public CellVector getRow(int position)
    {
        // In a horizontal view each row is one element, wrapped as a single-value vector.
        // Otherwise the whole view is the only row.
        return horizontal ? new SinglePointPath(getValue(position, 0), getFormat()) : this;
    }

    @Override
    public CellVector getColumn(int position)
    {
        return horizontal ? this : new SinglePointPath(getValue(0, position), getFormat());
    }
}

package com.belvovio.signature.internal.shapes4;

/**
 * Exposes the source iterator as a width by height grid; cells outside the source's own size read
 * as NOT_AVAILABLE.
 */
abstract class AbstractGrid extends AbstractCursor
{
    protected final int sourceWidth;
    protected final int sourceHeight;

    protected final int width;
    protected final int height;

    protected int cursorRow;
    protected int cursorColumn;

    public AbstractGrid(CellIterator iterator, int width, int height)
    {
        super(iterator);
        sourceWidth = iterator.getWidth();
        sourceHeight = iterator.getHeight();
        this.width = width;
        this.height = height;
    }

    /**
     * Returns a {@link CellValue} for specified offsets.
     *
     * @param offset1 row/column offset.
     * @param offset2 column/row offset.
     * @return a {@link CellValue} value.
     */
    @Override
    public CellValue getValue(int offset1, int offset2)
    {
        // Only upper bounds are checked; negative offsets reach the source unchanged.
        if (offset1 < sourceWidth && offset2 < sourceHeight)
            return source.getValue(offset1, offset2);
        return ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public boolean moveToOffset(int offset)
    {
        // Offsets run column by column: with height 3, offset 7 moves to (2, 1).
        return moveTo(offset / height, offset % height);
    }

    @Override
    public int getWidth()
    {
        return width;
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    @Override
    public int getCount()
    {
        return width * height;
    }

    /**
     * Gets the absolute position of the iterator cursor.
     *
     * @return the absolute position of the iterator cursor.
     */
    @Override
    public int getPosition()
    {
        // Inverse of moveToOffset: column 2, index 1, height 3 gives 7.
        return position * height + lastIndex;
    }

    /**
     * Gets a {@link CellIterator} for a column at specified index.
     *
     * @param columnIndex column index
     * @return a new {@link CellIterator} for a column at specified index.
     */
    @Override
    public CellIterator getColumn(int columnIndex)
    {
        // Columns past the source's width come back as a 1 by height block of NOT_AVAILABLE.
        if (columnIndex >= sourceWidth)
            return new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, source.getOrientation(), 1, height);
        return PaddedCellIterator.create(source.getColumn(columnIndex), height);
    }

    /**
     * Gets a {@link CellIterator} for a window at specified location and sizes.
     *
     * @param horizontalOffset horizontal offset.
     * @param verticalOffset   vertical offset.
     * @param width            window width.
     * @param height           window height.
     * @return a new {@link CellIterator} for a window at specified location and sizes.
     */
    @Override
    public CellIterator getColumnRange(int horizontalOffset, int verticalOffset, int width, int height)
    {
        if (horizontalOffset >= sourceWidth || verticalOffset >= sourceHeight)
            return new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, height, 1, width);

        // A window that runs past sourceHeight asks the source only for the rows it has and pads
        // to width. With sourceHeight 5, offset 3 and width 4, two rows are read and padded to
        // four.
        if (verticalOffset + width <= sourceHeight)
            return source.getColumnRange(horizontalOffset, verticalOffset, width, height);
        else
            return PaddedCellIterator.create(source.getColumnRange(horizontalOffset, verticalOffset, sourceHeight - verticalOffset, height), width);
    }

    /**
     * Gets a {@link CellIterator} for a row at specified index.
     *
     * @param rowIndex row index.
     * @return a new {@link CellIterator} for a row at specified index.
     */
    @Override
    public CellIterator getRow(int rowIndex)
    {
        if (rowIndex >= sourceHeight)
            return new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, source.getOrientation(), width, 1);
        return PaddedCellIterator.create(source.getRow(rowIndex), width);
    }

    /**
     * Gets a {@link CellIterator} for a window at specified location and sizes.
     *
     * @param verticalOffset   vertical offset.
     * @param horizontalOffset horizontal offset.
     * @param height           window height.
     * @param width            window width.
     * @return a new {@link CellIterator} for a window at specified location and sizes.
     */
    @Override
    public CellIterator getRowRange(int verticalOffset, int horizontalOffset, int height, int width)
    {
        if (verticalOffset >= sourceHeight || horizontalOffset >= sourceWidth)
            return new EmptyCellIterator(ErrorValue.NOT_AVAILABLE, width, height, 1);

        // Same rule across columns: only sourceWidth - horizontalOffset are read, then padded to
        // height.
        if (horizontalOffset + height <= sourceWidth)
            return source.getRowRange(verticalOffset, horizontalOffset, height, width);
        else
            return PaddedCellIterator.create(source.getRowRange(verticalOffset, horizontalOffset, sourceWidth - horizontalOffset, width), height);
    }
}

package com.belvovio.signature.internal.shapes4;

/**
 * The base class for range holders.
 */
abstract class AbstractRangeHolder implements LayoutCallback
{
    /// EvalContext that current range belongs to
    protected final EvalContext owner;

    /// Current evaluating range.
    protected final EvalRange range;

    /// Cell range of current range
    protected final CellValue[] cells;

    /// Cell range of current range's other limitation
    protected final CellValue[] bounds;

    protected final int startIndex;

    protected final int endIndex;

    protected boolean hidden;

    /**
     * range is rebuilt with the same sheet and reference but with bounds as its cells. cells keeps
     * the original range's cells.
     */
    public AbstractRangeHolder(EvalContext context, EvalRange range,
                               CellValue[] bounds, int startIndex, int endIndex)
    {
        this.owner = context;
        this.range = new EvalRange(range.getSheet(), range.getReference(), bounds);

        this.cells = range.getCells();
        this.bounds = bounds;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.hidden = false;
    }

    /**
     * Copies the other context's current row and column into the owner. Attaching the owner itself
     * changes nothing.
     */
    @Override
    public void attach(EvalContext other)
    {
        if (other != this.owner)
        {
            this.owner.currentRow = other.currentRow;
            this.owner.currentColumn = other.currentColumn;
        }
    }

    @Override
    public boolean isEnabled()
    {
        // return true if current holder is Hidden
        return this.hidden;
    }

    /**
     * isEnabled and setEnabled read and write the same hidden field, which starts false.
     */
    @Override
    public void setEnabled(boolean value)
    {
        this.hidden = value;
    }

    @Override
    public int getLevel()
    {
        return 15;
    }
}

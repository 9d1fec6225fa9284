/*
 * A table row that owns a list of cells and keeps a height, a minimal height, and an index and top
 * offset read through its parent RowCollection. Cells are created bound to the column at the same
 * position, inserted or appended, and cleaned up through ap() before their range is dropped; after
 * each change the owning table is notified through b3(). Changing the minimal height can trigger
 * updateCellSpans, while setHeightValue clears a flag on the collection whenever the stored height
 * actually changes. The three setTextFormat overloads push one format into every cell of the row.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 Represents a row in the table.
*/
public final class Row extends CellCollection implements IRow
{
    /**
     * Both fields are package-visible and are only read here after a call on the RowCollection;
     * until then rowIndex stays -1 and top stays 0.
     */
    int rowIndex = -1;
    double top = 0;
    private double minimalHeight;
    private double height;
    List<ICell> cells = new List<ICell>();

    boolean spanUpdating = false;

    /**
     Returns the height of the row.
    */
    @Override
	public final double getHeight()
    {
        // The height field is only written by the constructor and setHeightValue, so nothing is
        // computed here; the call on the owning table runs before the stored value is returned.
        l0().l0().r2(false);
        return this.height;
    }

    /**
     Gets or sets the minimal height of the row.
    */
    @Override
	public final double getMinimalHeight()
    {
        return this.minimalHeight;
    }

    /**
     Gets or sets the minimal height of the row.
    */
    @Override
	public final void setMinimalHeight(double value)
    {
		// Any value for which the bl.ql check returns true is stored as 0 instead.
		if (!com.belvovio.signature.internal.c.a.s.ms.System.bl.ql(value))
		{
			this.minimalHeight = value;
		}
		else
		{
			this.minimalHeight = 0;
		}
		// Spans are only updated when the new minimum differs from the current height; for
		// example, with a height of 40, setMinimalHeight(40) changes nothing further.
		if (this.minimalHeight != height)
		{
			this.updateCellSpans();
		}
    }

    /**
     Sets format for all text in the row.
    */
    @Override
	public final void setTextFormat(IPortionFormat value)
    {
		// Walks cells, then paragraphs, then portions, applying the portion format to every
		// portion. Each iterator is disposed in its own finally block, so it is released even if
		// an apply call throws; an empty row does nothing.
		Iterator cellIterator = cells.iterator();
		try
		{
			while (cellIterator.hasNext())
			{
				Iterator paragraphIterator = ((Cell) cellIterator.next()).getTextFrame().getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						Iterator portionIterator = ((Paragraph) paragraphIterator.next()).getPortions().iterator();
						try
						{
							while (portionIterator.hasNext())
							{
								((PortionFormat) ((Portion) portionIterator.next()).getPortionFormat()).ql((BasePortionFormat) value);
							}
						}
						finally
						{
							if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(portionIterator, IDisposable.class))
							{
								((IDisposable) portionIterator).dispose();
							}
						}
					}
				}
				finally
				{
					if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(paragraphIterator, IDisposable.class))
					{
						((IDisposable) paragraphIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(cellIterator, IDisposable.class))
			{
				((IDisposable) cellIterator).dispose();
			}
		}
    }

    /**
     Sets format for all text in the row.
    */
    @Override
	public final void setTextFormat(IParagraphFormat value)
    {
		Iterator cellIterator = cells.iterator();
		try
		{
			while (cellIterator.hasNext())
			{
				Iterator paragraphIterator = ((Cell) cellIterator.next()).getTextFrame().getParagraphs().iterator();
				try
				{
					while (paragraphIterator.hasNext())
					{
						((ParagraphFormat) ((Paragraph) paragraphIterator.next()).getParagraphFormat()).ql(value);
					}
				}
				finally
				{
					if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(paragraphIterator, IDisposable.class))
					{
						((IDisposable) paragraphIterator).dispose();
					}
				}
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(cellIterator, IDisposable.class))
			{
				((IDisposable) cellIterator).dispose();
			}
		}
    }

    /**
     Sets format for all text in the row.
    */
    @Override
	public final void setTextFormat(ITextFrameFormat value)
    {
		// The text frame format is applied to the cell's frame and is also passed to the cell
		// itself through c.l0.
		Iterator cellIterator = cells.iterator();
		try
		{
			while (cellIterator.hasNext())
			{
				Cell c = (Cell) cellIterator.next();
				((TextFrameFormat)c.getTextFrame().getTextFrameFormat()).r2(value);
				c.l0(value);
			}
		}
		finally
		{
			if (com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(cellIterator, IDisposable.class))
			{
				((IDisposable) cellIterator).dispose();
			}
		}
    }

    private RowFormat format;
    /**
     Gets a ReadOnly row format.
    */
    @Override
    public final IRowFormat getRowFormat()
    {
        return this.format;
    }

    /**
     * A new row starts with its height equal to the given minimal height, and its RowFormat is
     * created once here and never replaced.
     */
    Row(RowCollection parent, double minimalHeight)
    {
        super(parent);
        this.minimalHeight = minimalHeight;
        height = this.minimalHeight;
        format = new RowFormat(this);
    }

    final RowCollection getRowCollection()
    {
        return com.belvovio.signature.internal.c.a.s.internal.in.r2.l0(getParent_Immediate(), RowCollection.class);
    }

    final int getRowIndex()
    {
        getRowCollection().yx();
        return this.rowIndex;
    }

    final double getTop()
    {
        getRowCollection().ek();
        return this.top;
    }

    @Override
    Table l0()
    {
        return getRowCollection().l0();
    }

    @Override
    int ql()
    {
        return cells.size();
    }

    /**
     * Only grows the row; with 3 cells, ensureCellCount(5) appends 2 cells, while
     * ensureCellCount(2) leaves the row unchanged.
     */
    final void ensureCellCount(int cellCount)
    {
        if (cells.size() < cellCount)
        {
            addCells(-1, cellCount - cells.size());
        }
    }

    final void addCells(int index, int count)
    {
        // A count below 1 returns before the table is notified.
        if (count < 1)
        {
            return;
        }

        int cnt = count;
        // With an in-range index, each new cell takes the column at its new position; for example,
        // index 1 and count 2 in a 3-cell row insert cells at positions 1 and 2, bound to columns
        // 1 and 2. Only appended cells get their text set to an empty string.
        if (index >= 0 && index < size())
        {
            int currentIndex = index;
            while (cnt > 0)
            {
                cnt--;
                Cell cell = new Cell(this, (Column)getRowCollection().r2.get_Item(currentIndex));
                cells.insertItem(currentIndex++, cell);
            }
        }
        else
        {
            // a negative or out-of-range index appends the cells at the end
            while (cnt > 0)
            {
                cnt--;
                Cell cell = new Cell(this, (Column)getRowCollection().r2.get_Item(cells.size()));
                cells.addItem(cell);
                cell.getTextFrame().setText("");
            }
        }
        l0().b3();


    }

    /**
     Gets the cell by its index.
     
     @param index The cell index.
     @return Returns Cell on specified index.
    */
    @Override
    Cell l0(int index)
    {
        // Returns null for an out-of-range index rather than throwing; removeCells and
        // updateCellSpans turn that null into a NullReferenceException.
        if (index >= 0 && index < size())
        {
            return(Cell)cells.get_Item(index);
        }
        return null;
    }

    final void removeCells(int index, int count)
    {
        // Every cell in the range is cleaned up before the list range is removed. If the range
        // runs past the end, the exception comes after the earlier cells were already cleaned up
        // but before any are removed; for example, removeCells(2, 3) in a 4-cell row handles cells
        // 2 and 3 and then throws.
        int insertIndex = index;
        for (int k = 0; k < count; k++)
        {
            Cell cell = l0(insertIndex++);
            if (cell == null)
            {
                throw new NullReferenceException("Cell couldn't be empty.");
            }
            cell.ap();
        }

        cells.removeRange(index, count);

        l0().b3();
    }

    /**
     Returns an enumerator for the cells collection.
    */
    @Override
    IGenericEnumerator<ICell> r2()
    {
        return new com.belvovio.signature.internal.c.a.s.internal.qj.e4<>(cells.iterator().Clone(), l0, null);
    }

    @Override
    IGenericEnumerator<ICell> ic()
    {
        return new com.belvovio.signature.internal.c.a.s.internal.qj.t0<>(cells.iteratorJava().Clone(), l0, null);
    }

    @Override
    void l0(com.belvovio.signature.internal.c.a.s.ms.System.ic array, int startIndex)
    {
        // An empty row copies nothing and leaves the array untouched.
        if (size() < 1)
        {
            return;
        }

        cells.copyTo(array, startIndex);
    }

    final void setHeightValue(double value)
    {
        // Only a real change clears the collection's l0 flag; the value is stored in either case.
        if (this.height != value)
        {
            getRowCollection().l0 = false;
        }
        this.height = value;
    }

    final void updateCellSpans()
    {
        // guards against re-entrant span updates
        if (spanUpdating)
        {
            return;
        }

        spanUpdating = true;
        Cell cell;
        // i advances by the colSpan of the cell returned by yx() for cell i, so cells covered by a
        // span are not visited; spans of 2 and 1 in a 3-cell row visit i = 0 and then i = 2.
        for (int i = 0; i < size() ; i += cell.getColSpan())
        {
            if (l0(i) == null)
            {
                throw new NullReferenceException("Cell couldn't be empty.");
            }
            cell = l0(i).yx();
            cell.i8();
        }
        l0().b3();

    }
}

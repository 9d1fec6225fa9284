/*
 * Chains several CellIterator parts into one linear sequence, laid out as a single row or, when
 * transposed, as a single column. offsets holds running totals of the part lengths. A global
 * position belongs to the first part whose total it is below, and its local position is found by
 * subtracting the previous total. Iteration keeps one active part in current and currentIndex and
 * moves into later parts as each runs out. resetIterator must be called before moveNext yields
 * anything. Row and column bounds are computed on first request and then cached.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.ported.system.collections.ListUtil;

import java.util.ArrayList;

class CompositeRange extends PathSegmentBase
{
    /**
     * Holds running totals of part lengths: parts of lengths 3, 2 and 4 give 3, 5 and 9. The last
     * entry is the total length used by the span, length and single-cell checks.
     */
    private final int[] offsets;
    private final int size;

    private final boolean transposed;
    private final CellIterator[] parts;
    private CellIterator current;
    /**
     * -1 means there is no active part, either before resetIterator or after moveNext has run past
     * the last part.
     */
    private int currentIndex = -1;

    /**
     * -2 means the bounds are not computed yet; computeBounds sets both fields to -1 or more.
     */
    private int columnIndex = -2;
    private int rowIndex = -2;

    public CompositeRange(CellIterator[] parts, int rows, boolean compactOrWarp)
    {
        this.parts = parts;
        this.offsets = new int[parts.length];
        this.size = rows;
        this.transposed = compactOrWarp;
        int cum = 0;
        for (int i = 0; i < parts.length; i++)
        {
            cum += parts[i].getLength();
            offsets[i] = cum;
        }
    }

    /**
     * Builds the parts by flattening a union tree, left side before right, with size fixed at 13
     * and a row layout.
     */
    public CompositeRange(UnionCellValue range, EvalContext context, boolean area)
    {
        this.size = 13;
        this.transposed = false;
        ArrayList<CellIterator> tmp = new ArrayList<CellIterator>();
        collectParts(range.getLeft(), context, tmp, area);
        collectParts(range.getRight(), context, tmp, area);
        int cum = 0;
        this.parts = new CellIterator[tmp.size()];
        this.offsets = new int[this.parts.length];
        for (int i = 0; i < this.parts.length; i++)
        {
            this.parts[i] = tmp.get(i);
            cum += parts[i].getLength();
            offsets[i] = cum;
        }
    }

    /**
     * Copies each part together with its iteration state, so the copy moves independently; the
     * offsets array is shared between the two.
     */
    CompositeRange(CompositeRange source, EvalContext context)
    {
        this.parts = new CellIterator[source.parts.length];
        for (int i = 0; i < parts.length; i++)
        {
            parts[i] = source.parts[i].copyWithState(context);
        }
        this.offsets = source.offsets;
        this.size = source.size;
        this.transposed = source.transposed;
        this.columnIndex = source.columnIndex;
        this.rowIndex = source.rowIndex;
        this.currentIndex = source.currentIndex;
        this.current = currentIndex >= 0 ? parts[currentIndex] : null;
    }

    @Override
    public CellIterator getParent()
    {
        return null;
    }

    @Override
    public CellIterator copyWithState(EvalContext context)
    {
        return new CompositeRange(this, context);
    }

    @Override
    public int getRowSpan()
    {
        // A transposed range is the total length tall and one column wide; otherwise it is one row
        // of the total length.
        return transposed ? offsets[offsets.length - 1] : 1;
    }

    @Override
    public int getColumnSpan()
    {
        return transposed ? 1 : offsets[offsets.length - 1];
    }

    @Override
    public int getLength()
    {
        return offsets[offsets.length - 1];
    }

    @Override
    public boolean isSingleCell()
    {
        return offsets[offsets.length - 1] < 2;
    }

    @Override
    public boolean isSingleRow()
    {
        return !transposed || offsets[offsets.length - 1] < 2;
    }

    @Override
    public boolean isSingleColumn()
    {
        return transposed || offsets[offsets.length - 1] < 2;
    }

    @Override
    public CellValue getValueAt(int rowIndex, int columnIndex)
    {
        // Shortcut: when there is a single one-cell part, its only cell is returned whatever
        // indexes are asked.
        if (parts.length == 1 && offsets[0] == 1)
        {
            return parts[0].getValueAt(0, 0);
        }
        // Treats rowIndex as a global position. With offsets 3, 5 and 9, position 4 falls in part
        // 1 at local 1. If that part spans 2 columns, the local position is split into row 0,
        // column 1.
        for (int i = 0; i < offsets.length; i++)
        {
            if (rowIndex < offsets[i])
            {
                int align = i > 0 ? rowIndex - offsets[i - 1] : rowIndex;
                int cols = parts[i].getColumnSpan();
                return parts[i].getValueAt(align / cols, align % cols);
            }
        }
        // Positions at or beyond the total length give null.
        return null;
    }

    @Override
    public CellValue getValueAt(int position)
    {
        if (parts.length == 1 && offsets[0] == 1)
        {
            return parts[0].getValueAt(0, 0);
        }
        if (position < offsets[0])
        {
            return parts[0].getValueAt(position);
        }
        for (int i = 1; i < offsets.length; i++)
        {
            if (position < offsets[i])
            {
                return parts[i].getValueAt(position - offsets[i - 1]);
            }
        }
        return null;
    }

    @Override
    public int getSize()
    {
        return size;
    }

    @Override
    public void resetIterator()
    {
        currentIndex = 0;
        current = parts[0];
        current.resetIterator();
    }

    @Override
    public boolean moveTo(int position, int direction)
    {
        // A positive direction targets the position just after the given one.
        if (direction > 0)
        {
            ++position;
        }
        return moveTo(position);
    }

    @Override
    public boolean moveTo(int position)
    {
        // Finds the part holding the position and moves into it. If that part cannot reach the
        // position, each later part is tried through moveNext until one yields a cell. With
        // offsets 3, 5 and 9, position 6 goes to part 2 at local 1. Returns false when no part can
        // be positioned.
        boolean search = false;
        if (position < offsets[0])
        {
            search = true;
            currentIndex = 0;
            current = parts[0];
            current.resetIterator();
            if (current.moveTo(position))
            {
                return true;
            }
        }
        for (int i = 1; i < offsets.length; i++)
        {
            if (search)
            {
                currentIndex = i;
                current = parts[i];
                current.resetIterator();
                if (current.moveNext())
                {
                    return true;
                }
            }
            else if (position < offsets[i])
            {
                search = true;
                currentIndex = i;
                current = parts[i];
                current.resetIterator();
                if (current.moveTo(position - offsets[i - 1]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moveNext()
    {
        // Once the active part runs out, parts that yield nothing are skipped. currentIndex
        // becomes -1 after the last part, so later calls keep returning false.
        if (currentIndex < 0) return false;
        if (current.moveNext())
        {
            return true;
        }
        if (++currentIndex < parts.length)
        {
            current = parts[currentIndex];
            current.resetIterator();
            if (current.moveNext())
            {
                return true;
            }
            do
            {
                if (++currentIndex >= parts.length)
                {
                    currentIndex = -1;
                    return false;
                }
                current = parts[currentIndex];
                current.resetIterator();
            } while (!current.moveNext());
            return true;
        }
        else
        {
            currentIndex = -1;
            return false;
        }
    }

    @Override
    public CellValue getCurrent()
    {
        if (currentIndex < 0) return null;
        return current.getCurrent();
    }

    @Override
    public int getRowIndexStart()
    {
        if (currentIndex < 0) return -1;
        if (!transposed)
        {
            return 0;
        }
        else
        {
            // Gives the global offset as the previous parts' total plus the active part's own
            // offset: offset 1 in part 2, with offsets 3, 5 and 9, gives 6.
            return currentIndex > 0
                ? (offsets[currentIndex - 1] + current.getCurrentOffset())
                : current.getCurrentOffset();
        }
    }

    @Override
    public int getColumnIndexStart()
    {
        if (currentIndex < 0) return -1;
        if (transposed)
        {
            return 0;
        }
        else
        {
            return currentIndex > 0
                ? (offsets[currentIndex - 1] + current.getCurrentOffset())
                : current.getCurrentOffset();
        }
    }

    @Override
    public int getCurrentOffset()
    {
        if (currentIndex < 0) return -1;
        return currentIndex > 0
            ? (offsets[currentIndex - 1] + current.getCurrentOffset())
            : current.getCurrentOffset();
    }

    @Override
    public CellIterator asRow(int length)
    {
        // A row-shaped range is returned as is; a column-shaped one yields a single-cell path
        // holding the value at position length.
        if (!transposed)
        {
            return this;
        }
        else
        {
            return new SinglePointPath(getValueAt(length));
        }
    }

    @Override
    public CellIterator asColumn(int length)
    {
        if (transposed)
        {
            return this;
        }
        else
        {
            return new SinglePointPath(getValueAt(length));
        }
    }

    @Override
    public boolean isEmpty()
    {
        for (int i = 0; i < parts.length; i++)
        {
            if (!parts[i].isEmpty())
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setModified(boolean modified)
    {
        for (int i = 0; i < parts.length; i++)
        {
            parts[i].setModified(modified);
        }
    }

    @Override
    public boolean isPositioned()
    {
        // Reports only whether the bounds have been computed.
        return columnIndex > -2;
    }

    @Override
    public int getFirstRow()
    {
        // The first and last row getters share the one cached rowIndex, and the column getters
        // likewise share columnIndex.
        if (rowIndex < -1)
        {
            computeBounds();
        }
        return rowIndex;
    }

    @Override
    public int getLastRow()
    {
        if (rowIndex < -1)
        {
            computeBounds();
        }
        return rowIndex;
    }

    @Override
    public int getFirstColumn()
    {
        if (columnIndex < -1)
        {
            computeBounds();
        }
        return columnIndex;
    }

    @Override
    public int getLastColumn()
    {
        if (columnIndex < -1)
        {
            computeBounds();
        }
        return columnIndex;
    }

    @Override
    public int getColumnSign()
    {
        // Both signs are taken from columnIndex: -1 when no bounds were found, otherwise 0.
        if (columnIndex < -1) computeBounds();
        return columnIndex < 0 ? -1 : 0;
    }

    @Override
    public int getRowSign()
    {
        if (columnIndex < -1) computeBounds();
        return columnIndex < 0 ? -1 : 0;
    }

    /**
     * Takes rowIndex from the first part whose last row is 0 or more, shifted by the totals before
     * it. The column comes from the last later part with a last column of 0 or more, and otherwise
     * from that same part, shifted the same way. With offsets 3, 5 and 9: if part 0 has no row and
     * part 1 has last row 2, the row is 5; if part 2 has last column 1, the column is 6. When no
     * part has a row, both become -1.
     */
    private void computeBounds()
    {
        for (int i = 0; i < parts.length; i++)
        {
            rowIndex = parts[i].getLastRow();
            if (rowIndex > -1)
            {
                if (i > 0)
                {
                    rowIndex += offsets[i - 1];
                }
                if (i < parts.length - 1)
                {
                    for (int j = parts.length - 1; j > i; j--)
                    {
                        columnIndex = parts[j].getLastColumn();
                        if (columnIndex > -1)
                        {
                            columnIndex += offsets[j - 1];
                            return;
                        }
                    }
                }
                columnIndex = parts[i].getLastColumn();
                if (i > 0)
                {
                    columnIndex += offsets[i - 1];
                }
                return;
            }
        }
        rowIndex = -1;
        columnIndex = -1;
    }

    private void collectParts(CellValue value, EvalContext context, ArrayList<CellIterator> list, boolean area)
    {
        if (value == null)
        {
            return;
        }
        // 16 marks a union of two values
        if (value.getCode() == 16)
        {
            UnionCellValue union = (UnionCellValue) value;
            collectParts(union.getLeft(), context, list, area);
            collectParts(union.getRight(), context, list, area);
            return;
        }
        // The area flag selects option 32, otherwise 64. Iterators of length 0 are not kept, so
        // every part collected here has a length of at least 1.
        CellIterator iterator = value.toIterator(context, area ? 32 : 64);
        if (iterator.getLength() > 0)
        {
            ListUtil.add(list, iterator);
        }
    }
}

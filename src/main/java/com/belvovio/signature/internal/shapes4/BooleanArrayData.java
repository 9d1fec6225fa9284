/*
 * Adapts a jagged boolean matrix to CellSource by packing each non-null row into a BitArray2 once,
 * at construction. Row counts, lengths, values, matches and text are then all answered from those
 * packed rows. A null input row stays null: it reports length 0 and a null row view. The per-cell
 * accessors index the packed row directly, so they need a non-null row.
 */
package com.belvovio.signature.internal.shapes4;

class BooleanArrayData implements CellSource
{
    private final BitArray2[] rows;

    public BooleanArrayData(boolean[][] array)
    {
        rows = new BitArray2[array.length];
        for (int i = 0; i < array.length; i++)
        {
            if (array[i] != null)
            {
                rows[i] = BitArray2.createFromBooleans(array[i]);
            }
        }
    }

    @Override
    public int getRowCount()
    {
        return rows.length;
    }

    @Override
    public int getMaxColumnCount()
    {
        // Scans every row and skips nulls; for example, rows of length 3, null and 5 give 5, and
        // an empty array gives 0.
        int maxLen = 0;
        for (BitArray2 row : rows)
        {
            if (row != null && row.length() > maxLen)
            {
                maxLen = row.length();
            }
        }
        return maxLen;
    }

    @Override
    public int getRowLength(int rowIndex)
    {
        return rows[rowIndex] == null ? 0 : rows[rowIndex].length();
    }

    @Override
    public CellView getRow(int rowIndex)
    {
        return rows[rowIndex] == null ? null : new BooleanCellView(rows[rowIndex]);
    }

    @Override
    public int getDataType(int options)
    {
        return 2;
    }

    @Override
    public boolean isSameSource(CellSource source)
    {
        // Two sources count as the same only when they share the very same row array instance;
        // equal contents are not enough.
        return source instanceof BooleanArrayData && ((BooleanArrayData) source).rows == rows;
    }

    @Override
    public boolean matches(int rowIndex, int colIndex, CellValue cell)
    {
        // A non-boolean cell never matches, and the cast to BoolOperand is reached only after
        // isBoolean has passed.
        return cell.isBoolean() && ((BoolOperand) cell).getBoolValue() == rows[rowIndex].getBit2(colIndex);
    }

    @Override
    public CellValue valueAt(int rowIndex, int columnIndex)
    {
        return rows[rowIndex].getBit2(columnIndex) ? BoolOperand.TRUE : BoolOperand.FALSE;
    }

    @Override
    public Object evaluateAt(int rowIndex, int columnIndex, EvalContext context)
    {
        return rows[rowIndex].getBit2(columnIndex);
    }

    @Override
    public void appendTo(int rowIndex, int columnIndex, StringBuilder builder, FormatOptions options)
    {
        builder.append(rows[rowIndex].getBit2(columnIndex) ? "TRUE" : "FALSE");
    }
}

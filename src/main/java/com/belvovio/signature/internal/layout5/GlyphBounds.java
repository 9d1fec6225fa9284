/*
 * Holds a glyph's four bounding edges, a row count, a column count and an array of values, all
 * read back through package-level getters.
 */
package com.belvovio.signature.internal.layout5;

final class GlyphBounds
{
    private double left;
    private double right;
    private double top;
    private double bottom;
    private int rowCount;
    private int columnCount;
    private double[] values;

    /**
     * Parameters come in the order left, top, height, right, bottom, so callers must not pass the
     * edges in left-top-right-bottom order.
     */
    GlyphBounds(String unicode, double left, double top, double height, double right, double bottom, double wmfToPictScale, int rowCount, int columnCount, double[] values)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // The array reference itself is stored, and getValues returns that same array to callers.
        this.values = values;
    }

    final double getLeft()
    {
        return left;
    }

    final double getTop()
    {
        return top;
    }

    final double getRight()
    {
        return right;
    }
    
    final double getBottom()
    {
        return bottom;
    }

    final int getRowCount()
    {
        return rowCount;
    }

    final int getColumnCount()
    {
        return columnCount;
    }

    final double[] getValues()
    {
        return values;
    }
}

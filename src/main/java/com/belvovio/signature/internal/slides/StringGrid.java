/*
 * Holds the string grid given to the constructor, storing that same array rather than a copy. Rows
 * are read and replaced as they are, while single cells pass through stripQuestionMark first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class StringGrid
{
    private final String[][] cells;

    public StringGrid(String[][] coordinates)
    {
        // A null grid is rejected, but null rows are still accepted.
        if(coordinates == null)
        {
            throw new ArgumentNullException("coordinates");
        }
        cells = coordinates;
    }
    public final String[] getRow( int index )
    {
        return cells[index];
    }

    public final void setRow(int index, String[] value )
    {
        cells[index] = value;
    }

    public final String getCell(int row, int col )
    {
        return PresetGeometryGuides.stripQuestionMark( cells[row][col] );
    }

    public final char getCharAt(int row,int col,int charIndex )
    {
        // The character index applies to the processed cell, so it counts positions after
        // stripping.
        return getCell( row, col).charAt( charIndex );
    }
}

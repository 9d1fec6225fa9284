/*
 * ContainerRecord of four integer positions plus a reserved flags value that can only hold zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;

// <summary>
// Range definition
// </summary>
public class RangeValues extends ContainerRecord
{
    /**
     * setSourceIndex is the only writer of startLine.
     */
    private int startLine;

    // Start row index
    public final void setSourceIndex(int value)
    {
        this.startLine = value;
    }

    private int startColumn;

    /**
     * Gets the starting column index
     */
    public final int getTargetIndex()
    {
        return this.startColumn;
    }

    public final void setTargetIndex(int value)
    {
        this.startColumn = value;
    }

    private int endLine;

    /**
     * Gets the ending row index
     */
    public final int getLength()
    {
        return this.endLine;
    }

    public final void setLength(int value)
    {
        this.endLine = value;
    }

    // Ending column index
    private int endColumn;

    /**
     * setCapacity is the only writer of endColumn.
     */
    public final void setCapacity(int value)
    {
        this.endColumn = value;
    }

    private int flags;

    /**
     * Rejects any nonzero value with ArgumentOutOfRangeException before assigning, so flags stays
     * 0; setReserved(0) succeeds and setReserved(1) throws without changing the field.
     */
    public final void setReserved(int value)
    {
        if (value != 0)
        {
            throw new ArgumentOutOfRangeException("value");
        }
        this.flags = value;
    }
}

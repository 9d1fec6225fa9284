/*
 * Extends ParseException2 with a line and column position. Only the two constructors that take
 * them set a position, and because the setters are private the position is fixed once the
 * exception is built.
 */
package com.belvovio.signature.internal.codepages.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

public class LocatedException extends ParseException2
{
    public LocatedException(String message)
    {
        super(message);
    }

    public LocatedException(String message, SystemException3 inner)
    {
        super(message, inner);
    }

    public LocatedException(String message, SystemException3 inner, int line, int column)
    {
        super(message, inner);
        setLine(line);
        setColumn(column);
    }

    public LocatedException(String message, int line, int column)
    {
        super(message);
        setLine(line);
        setColumn(column);
    }


    /**
     * Stays 0, the int default, when a constructor without a position is used.
     */
    private int line;

    public int getLine()
    {
        return line;
    }

    private void setLine(int value)
    {
        line = value;
    }

    private int column;

    public int getColumn()
    {
        return column;
    }

    private void setColumn(int value)
    {
        column = value;
    }
}

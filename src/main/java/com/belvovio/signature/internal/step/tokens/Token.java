/*
 * Base class for tokens that stores the line and column given at construction, exposes them
 * read-only, and leaves the type code to each subclass.
 */
package com.belvovio.signature.internal.step.tokens;

public abstract class Token
{
    private int line;

    public final int getLine()
    {
        return line;
    }

    private int column;

    public final int getColumn()
    {
        return column;
    }

    public abstract int getTokenType();


    protected Token(int line, int column)
    {
        this.line = line;
        this.column = column;
    }
}

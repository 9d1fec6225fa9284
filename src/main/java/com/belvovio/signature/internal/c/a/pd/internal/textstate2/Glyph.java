/*
 * Mutable record of a glyph's left and right characters, separator, offset and count, read and
 * written only through package-private accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textstate2;

class Glyph
{
    private char leftChar;
    private char rightChar;
    private char separator;
    private int offset;
    /**
     * Starts at 1, so a new Glyph reports a count of one until setCount changes it.
     */
    private int count = 1;

    char getLeftChar()
    {
        return leftChar;
    }

    void setLeftChar(char leftChar)
    {
        this.leftChar = leftChar;
    }

    char getRightChar()
    {
        return rightChar;
    }

    void setRightChar(char rightChar)
    {
        this.rightChar = rightChar;
    }

    char getSeparator()
    {
        return separator;
    }

    void setSeparator(char separator)
    {
        this.separator = separator;
    }

    int getOffset()
    {
        return offset;
    }

    void setOffset(int offset)
    {
        this.offset = offset;
    }

    int getCount()
    {
        return count;
    }

    void setCount(int count)
    {
        this.count = count;
    }
}

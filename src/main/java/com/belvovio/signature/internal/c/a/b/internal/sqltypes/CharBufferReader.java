/*
 * Reads characters sequentially from a char array between a start and an end offset, advancing a
 * cursor on each read. setSource must be called before any read, because it supplies the array and
 * resets the cursor. Each read copies at most as many characters as remain before the end offset
 * and reports how many it copied.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class CharBufferReader extends TextReaderBase
{
    /**
     * Source array from the last setSource call. It stays null until then.
     */
    private char[] buffer;
    private int startOffset;
    private int position;
    private int endOffset;

    /**
     * Counts characters passed since the start offset. For example, start 4 and position 7 gives
     * 3.
     */
    @Override
    public int available()
    {
        return position - startOffset;
    }

    @Override
    public boolean isAtEnd()
    {
        return position == endOffset;
    }

    @Override
    public int readChars(char buff[], int index, int count)
    {
        // Clamps the request to what remains. For example, with end 10, position 7 and count 5,
        // three characters are copied, the position becomes 10 and isAtEnd turns true.
        int charsLeft = endOffset - position;

        if(charsLeft > count)
        {
            charsLeft = count;
        }
        // Byte-wise copy: two bytes per char
        ArrayCopy.copy(DotNetArray.wrap(buffer), position * 2, DotNetArray.wrap(buff), index * 2, charsLeft * 2);
        position += charsLeft;
        return charsLeft;
    }

    @Override
    public int readString(String line, int offset, int count)
    {
        // Uses the same clamping and cursor advance as readChars, so both methods share one
        // position.
        int charsLeft = endOffset - position;

        if(charsLeft > count)
        {
            charsLeft = count;
        }
        StringHelper.copyChars(line, offset, buffer, position, charsLeft);
        position += charsLeft;
        return charsLeft;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void setSource(DotNetArray value, int startPos, int endPos)
    {
        buffer = TypeHelper.unwrap(value, char[].class);
        startOffset = startPos;
        position = startPos;
        // endPos is added to startPos, so it acts as a length. For example, startPos 4 and endPos
        // 6 give an end offset of 10.
        endOffset = startPos + endPos;
    }
}

/*
 * Keeps a fixed-size char array with a cursor position and a limit. Appends write at the position
 * and reads return from it, each moving it forward; remaining is limit minus position. Slices
 * share the same array, so writes through one show in the other. No call checks bounds beyond
 * Java's own array checks.
 */
package com.belvovio.signature.internal.html.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * {@code CharSequence}-like character buffer with a movable position and an adjustable limit.
 */
public class TextBuffer implements IReadableChars
{

    /**
     * Capacity as given at creation; the limit starts equal to it, and removeCurrentChar lowers
     * both.
     */
    private int size = 0;
    private char[] chars;
    private int position = 0;
    private int limit;

    private TextBuffer(int size)
    {
        this.size = size;
        this.limit = size;
        chars = new char[size];
        position = 0;
    }

    public static TextBuffer create(int size)
    {
        return new TextBuffer(size);
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int value)
    {
        position = value;
    }

    public int getCapacity()
    {
        return size;
    }

    public void clear()
    {
        // Only the position resets; the limit and the contents stay.
        position = 0;
    }

    public void append(char value)
    {
        // Writing past the array's end throws ArrayIndexOutOfBoundsException.
        chars[position++] = value;
    }

    public void writeAt(int pos, char ch)
    {
        // Leaves the position at pos + 1.
        position = pos;
        append(ch);
    }

    public void appendChars(char[] chars, int offset, int count)
    {
        int i = offset;
        ArrayHelper.copy(ArrayHelper.asArray(chars), i, ArrayHelper.asArray(this.chars), position, count);
        position += count;
    }

    public void appendBuffer(TextBuffer buffer)
    {
        // Copies from the source's position up to its limit, then marks the source fully consumed.
        int remaining = buffer.remaining();
        int i = buffer.position;
        ArrayHelper.copy(ArrayHelper.asArray(buffer.chars), i, ArrayHelper.asArray(chars), position, remaining);
        buffer.position = buffer.limit;
        position += remaining;
    }

    public char readChar()
    {
        return chars[position++];
    }

    public char readCharAt(int pos)
    {
        position = pos;
        return readChar();
    }

    public void unread()
    {
        --position;
    }

    public int remaining()
    {
        return limit - getPosition();
    }

    @Override
    public int length()
    {
        // Length reports the remaining characters, not the capacity.
        return remaining();
    }

    @Override
    public char advance(int count)
    {
        // Moves first and then returns the char at the new position, so advance(0) returns the
        // current char.
        position += count;
        return chars[position];
    }

    public TextBuffer slice(int index, int length)
    {
        TextBuffer buffer = new TextBuffer(size);
        buffer.chars = chars;
        // Both offsets are measured from the current position. With position 3, slice(2, 5) gives
        // position 5 and limit 8, leaving 3 remaining.
        buffer.position = getPosition() + index;
        buffer.limit = getPosition() + length;
        return buffer;
    }

    public void setLimit(int value)
    {
        limit = value;
        // Clamps the position so that remaining never goes negative.
        if (position > limit)
        {
            position = limit;
        }
    }

    public int getLimit()
    {
        return limit;
    }

    public void removeCurrentChar()
    {
        // Removes the char just before the position by shifting the rest down by one. For "abcd"
        // with position 2 and limit 4, the result is "acdd" with position 1 and limit 3.
        char[] temp = new char[remaining()];
        int i = getPosition();
        ArrayHelper.copy(ArrayHelper.asArray(chars), i, ArrayHelper.asArray(temp), 0, temp.length);
        --position;
        i = getPosition();
        ArrayHelper.copy(ArrayHelper.asArray(temp), 0, ArrayHelper.asArray(chars), i, temp.length);
        --limit;
        --size;
    }

    public boolean hasRemaining()
    {
        return remaining() > 0;
    }

    public char[] getChars()
    {
        return chars;
    }

    public String toText()
    {
        // Uses the whole array, ignoring both position and limit.
        return StringHelper.newString(chars);
    }

    @Override
    public String toString()
    {
        return toText();
    }

    @Override
    public IReadableChars subSequence(int start, int length)
    {
        return slice(start, length);
    }
}

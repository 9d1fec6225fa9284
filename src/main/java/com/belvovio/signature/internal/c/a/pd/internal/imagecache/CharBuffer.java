/*
 * A fixed-size char buffer with a cursor (position) and an end mark (limit) over one backing
 * array. Reads and writes move the cursor without any bounds checks, so going past the array
 * throws ArrayIndexOutOfBoundsException. Slices share the backing array, so a write through one
 * view is seen by the others.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class CharBuffer implements CharSequence {

    private int capacity = 0;
    private char[] chars;
    private int position = 0;
    private int limit;

    private CharBuffer(int length) {
        capacity = length;
        limit = length;
        chars = new char[length];
        position = 0;
    }

    public static CharBuffer allocate(int length) {
        return new CharBuffer(length);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        position = value;
    }

    public int getCapacity() {
        return capacity;
    }

    public void clear() {
        position = 0;
    }

    /**
     * Writes at position and then advances it; limit does not move.
     */
    public void append(char ch) {
        chars[position++] = ch;
    }

    public void putChar(int index, char ch) {
        position = index;
        append(ch);
    }

    /**
     * Copies length chars starting at ch[start] into the buffer at position, then advances
     * position by length.
     */
    public void append(char[] ch, int start, int length) {
        ArrayHelper.copy(ArrayHelper.wrap(ch), start, ArrayHelper.wrap(chars), position, length);
        position += length;
    }

    public void append(CharBuffer buffer) {
        int length = buffer.remaining();
        ArrayHelper.copy(ArrayHelper.wrap(buffer.chars), buffer.position, ArrayHelper.wrap(chars), position, length);
        // Consumes the source by moving its position to limit.
        buffer.position = buffer.limit;
        position += length;
    }

    public char read() {
        return chars[position++];
    }

    public char readAt(int index) {
        position = index;
        return read();
    }

    public void unread() {
        position--;
    }

    public int remaining() {
        return this.limit - getPosition();
    }

    public int available() {

        return remaining();
    }

    /**
     * Moves the cursor by skip and returns the char there without stepping past it, unlike read.
     */
    public char skipAndRead(int skip) {
        position += skip;
        return chars[position];
    }

    public CharSequence slice(int start, int end) {

        return slice2(start, end);
    }

    /**
     * Offsets count from the current position: with position 4, slice2(1, 3) gives a view with
     * position 5 and limit 7 over the same array.
     */
    public CharBuffer slice2(int start, int end) {

        CharBuffer result = new CharBuffer(capacity);
        result.chars = this.chars;
        result.position = this.getPosition() + start;
        result.limit = this.getPosition() + end;
        return result;
    }

    public CharSequence slice3(int start, int end) {

        return slice2(start, end);
    }

    /**
     * Pulls position back to the new limit when it lies beyond it, so remaining never goes
     * negative.
     */
    public void setLimit(int value) {
        limit = value;
        if (position > limit) {
            position = limit;
        }
    }

    public int getLimit() {
        return limit;
    }

    // Moves the remaining characters one slot back and shrinks the buffer by one.
    public void reverse() {
        char[] data = new char[remaining()];
        ArrayHelper.copy(ArrayHelper.wrap(chars), getPosition(), ArrayHelper.wrap(data), 0, data.length);
        --position;
        ArrayHelper.copy(ArrayHelper.wrap(data), 0, ArrayHelper.wrap(chars), getPosition(), data.length);
        --limit;
        --capacity;
    }

    public boolean hasRemaining() {
        return remaining() > 0;
    }

    /**
     * Converts the whole backing array, ignoring position and limit.
     */
    public String asString() {

        return StringHelper.fromChars(chars);
    }

    @Override
    public String toString() {
        return asString();
    }
}

/*
 * A growable char array that appends slices, deletes ranges by shifting the tail left, and reads
 * text back as strings. Only the first length chars are in use, so clear just resets length and
 * keeps the storage for reuse.
 */
package com.belvovio.signature.internal.shapes4;

class CharBuffer
{
    char[] chars;
    private int growth;
    int length;
    
    public CharBuffer(final int capacity, final int growth) {
        this.length = 0;
        this.chars = new char[capacity];
        this.growth = growth;
    }
    
    public void append(final char[] source, final int offset, final int count) {
        if (this.length + count > this.chars.length) {
            // a growth below 1 doubles the used length
            int growth = this.growth;
            if (growth < 1) {
                growth = this.length;
            }
            // Example: growth 4, length 10, count 3 gives a new size of 14; with count 6, growth 4
            // is not above count, so the size becomes 4 + 10 + 6 = 20, which still fits the 16
            // chars needed.
            int newSize = growth + this.length;
            if (growth <= count) {
                newSize += count;
            }
            final char[] grown = new char[newSize];
            System.arraycopy(this.chars, 0, grown, 0, this.length);
            this.chars = grown;
        }
        System.arraycopy(source, offset, this.chars, this.length, count);
        this.length += count;
    }
    
    public void clear() {
        this.length = 0;
    }
    
    int getLength() {
        return this.length;
    }
    
    /**
     * The first parameter is the start index. A start at or beyond the used length does nothing,
     * and a range reaching the end only truncates.
     */
    public void delete(final int length, final int count) {
        if (length >= this.length) {
            return;
        }
        if (length + count >= this.length) {
            this.length = length;
            return;
        }
        System.arraycopy(this.chars, length + count, this.chars, length, this.length - (length + count));
        this.length -= count;
    }
    
    @Override
    public String toString() {
        return new String(this.chars, 0, this.length);
    }
    
    public String substring(final int offset, final int count) {
        return new String(this.chars, offset, count);
    }
}

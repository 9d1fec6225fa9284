package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.DotNetArray;

/**
 * LIFO stack of booleans, 31 per 32-bit word. It is empty when the current word holds only the
 * sentinel.
 */
public class BitStack {
    // Current 32-bit word; the highest set bit is a sentinel, the bits below it are the stack
    private long bits = (long) (1 & 0xFFFFFFFF);
    // Earlier full 32-bit words
    private long[] words;
    // Count of words stored in 'words' array.
    private int wordCount;

    public final void push(boolean value) {
        // move the current word to 'words' if it has no space left
        if ((((long) bits & 0x80000000L) & 0xFFFFFFFFL) != 0) {
            spill();
        }
        // The mask keeps the word within 32 bits.
        bits = (((((long) bits & 0xFFFFFFFFL) << 1) | (value ? 1L : 0L)) & 0xFFFFFFFFL);
    }

    public final boolean pop() {
        // Must not be called on an empty stack.
        boolean result = (((((long) bits & 0xFFFFFFFFL) & 0x1L) & 0xFFFFFFFFL)) != 0;
        bits = (((((((long) bits & 0xFFFFFFFFL)) >> 1) & 0xFFFFFFFFL)));

        // Once only the sentinel is left, the previous word is restored so peek sees its top
        // value.
        if (((long) bits & 0xFFFFFFFFL) == 1) {
            refill();
        }
        return result;
    }

    public final boolean peek() {
        return (((((long) bits & 0xFFFFFFFFL) & 0x1L) & 0xFFFFFFFFL)) != 0;
    }

    public final boolean isEmpty() {
        return (((((long) bits & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) == 1;
    }

    private void spill() {
        if (words == null) {
            words = new long[16];
        }

        // The word is stored with its sentinel, and the current word restarts as the sentinel
        // alone.
        words[wordCount++] = bits;
        bits = 1;

        // expand storage, if necessary
        int currentLen = words.length;
        // Grows by doubling so there is always a free slot for the next spill. For example, the
        // 16th spill grows the array from 16 to 32.
        if (wordCount >= currentLen) {
            long[] newArray = new long[currentLen * 2];
            DotNetArray.copy(DotNetArray.wrap(words), DotNetArray.wrap(newArray), currentLen);
            words = newArray;
        }
    }

    // Called when 'bits' holds only the sentinel; restores the previously stored word.
    private void refill() {
        if (wordCount > 0) {
            // With no stored words, bits stays at 1, which is the empty state.
            bits = words[--wordCount];
        }
    }
}

/*
 * Walks the part of a string that starts at baseIndex, one text element at a time, as returned by
 * TextElementInfo.getNextTextElement. hasNext both tests and advances, storing the element in
 * current. next, getCurrent and getPosition only read that stored element, and they throw until
 * hasNext has returned true, or after it returns false or reset is called. Positions are given
 * relative to the full string by adding the base back.
 */
package com.belvovio.signature.internal.c.a.b.internal.calendar;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.collections4.IEnumerator2;

@FormatInfoMarker
public class TextSegmentIterator implements IEnumerator2 {
    private int offset;
    private int index;
    private final int base;
    private final String text;
    private String current;

    TextSegmentIterator(String text, int baseIndex) {
        // Starting at -1 makes the first hasNext read from index 0.
        this.offset = -1;
        this.base = baseIndex;
        this.text = StringHelper.substringFrom2(text, baseIndex);
        this.current = null;
    }

    public Object next() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    public int getPosition() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        // For example, with base 3, an element at index 2 of the substring reports position 5.
        return index + base;
    }

    public String getCurrent() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    // Advances to the next text element; offset tracks the last character consumed.
    public boolean hasNext() {
        index = offset + 1;
        if (index < text.length()) {
            current = TextElementInfo.getNextTextElement(text, index);
            // offset now marks the last character consumed; for example, a 2-character element at
            // 0 sets offset to 1, so the next read starts at 2.
            offset += current.length();
            return true;
        } else {
            // Clearing current makes the readers throw once the text is exhausted.
            current = null;
            return false;
        }
    }

    public void reset() {
        // After reset, the next hasNext starts again from the first element of the substring.
        current = null;
        offset = -1;
    }

    public void remove() {
        throw new NotSupportedException2();
    }
}

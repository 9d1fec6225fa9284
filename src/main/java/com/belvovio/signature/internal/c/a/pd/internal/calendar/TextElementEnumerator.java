package com.belvovio.signature.internal.c.a.pd.internal.calendar;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Walks the text elements of the suffix that starts at startIndex. Offsets held here are relative
 * to that suffix.
 */
@SerializableMarker
public class TextElementEnumerator implements CellIterator {
    // Instance Fields
    private int index;
    private int startIndex;
    private int nextIndex;
    private String text;
    private String current;

    // Constructors
    TextElementEnumerator(String str, int si) {
        // index holds the last char consumed, and is -1 before the first element.
        this.index = -1;
        this.startIndex = si;
        this.text = StringHelper.substringFrom(str, si);
        this.current = null;
    }

    /**
     * Gets the current text element  in the string.
     *
     * @return
     */
    @Override
    public Object next() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    /**
     * Gets the index in the string of the current text element.
     *
     * @return
     */
    public int getElementIndex() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        // Turns the suffix-relative offset back into an offset in the original string.
        return nextIndex + startIndex;
    }

    /**
     * Gets the string value of the current text element.
     *
     * @return
     */
    public String getElement() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    /**
     * Advances the enumerator to the next text element in the string.
     *
     * @return
     */
    @Override
    public boolean hasNext() {
        nextIndex = index + 1;
        if (nextIndex < text.length()) {
            current = GraphemeString.graphemeAt(text, nextIndex);
            index += this.current.length();
            return true;
        } else {
            this.current = null;
            return false;
        }
    }

    /**
     * Sets the enumerator to an initial position before the first text element in the string.
     */
    @Override
    public void reset() {
        this.current = null;
        this.index = -1;
    }

    @Override
    public void remove() {
        throw new NotSupportedException2();
    }
}

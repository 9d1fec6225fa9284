package com.belvovio.signature.internal.calendars;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.ext.lib.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;

/**
 * Enumerates the text elements of a string.
 *
 */
@Metadata
public class TextElementEnumerator implements Enumerable {
    /**
     * -1 means no element has been read yet. After each element it holds the offset of that
     * element's last char.
     */
    private int index = -1;
    private int candidateIndex;
    private final int startIndex;
    private final String text;
    private String current;

    TextElementEnumerator(String str, int index) {
        this.startIndex = index;
        // Offsets are relative to this substring, not to the original string.
        this.text = StringUtils.substringFrom(str, index);
        current = null;
    }

    @Override
    public Object next() {
        // Throws before the first successful hasNext and after hasNext has returned false.
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    /**
     * Gets the current text element in the string.
     *
     * @return The current text element in the string.
     */
    public String getCurrent() {
        if (current == null) {
            throw new InvalidOperationException2();
        }
        return current;
    }

    /**
     * Advances the enumerator to the next text element of the string.
     *
     * @return true if the enumerator was successfully advanced to the next text
     *         element; false if the enumerator has reached the end of the
     *         string.
     */
    @Override
    public boolean hasNext() {
        // Unlike java.util.Iterator, this call advances and fills current, so two calls in a row
        // skip an element. Example: elements of length 2 then 1 give candidate 0 and index 1, then
        // candidate 2 and index 2.
        candidateIndex = index + 1;
        if (candidateIndex < text.length()) {
            current = StringInfo.getTextElement(text, candidateIndex);
            index += current.length();
            return true;
        } else {
            current = null;
            return false;
        }
    }

    @Override
    public void remove() {
        throw new NotSupportedException3();
    }
}

/*
 * Holds a slice of a source string, given by a start index and a length, and builds the substring
 * only when asked; Group2 and Match2 extend it and override these accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.regex;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Capture {
    private int index;
    private int length;
    private String text;

    public int getIndex() {
        return index;
    }

    public int getLength() {
        return length;
    }

    public String getValue() {
        // A null text yields StringHelper.EMPTY; otherwise the slice comes from
        // StringHelper.substring with this index and length.
        return text == null ? StringHelper.EMPTY : StringHelper.substring(this.text, this.index, this.length);
    }

    @Override
    public String toString() {
        return this.getValue();
    }

    /**
     * Starts at index 0 with length 0.
     */
    Capture(String text) {
        this(text, 0, 0);
    }

    Capture(String text, int index, int length) {
        this.text = text;
        this.index = index;
        this.length = length;
    }

    String getRawText() {
        return this.text;
    }
}

/*
 * Holds a span of a source string as an index and a length, and builds the span's text from them
 * only when it is asked for.
 */
package com.belvovio.signature.internal.compat.lib.slides.internal.regex;

import com.belvovio.signature.internal.compat.lib.slides.ms.System.StringHelper;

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
        // A null text yields the empty string; otherwise StringHelper.substring cuts the value
        // from text using index and length.
        return this.text == null ? StringHelper.Empty : StringHelper.substring(this.text, this.index, this.length);
    }
    
    @Override
    public String toString() {
        return getValue();
    }

    Capture(String text1) {
        // The one-argument constructor records an empty span at index 0 of the given text.
        this(text1, 0, 0);
    }

    Capture(String text1, int index1, int length1) {
        this.text = text1;
        this.index = index1;
        this.length = length1;
    }
}

/*
 * Pairs a text with a count. Only the constructor turns each "\r" into "\r\n"; setText stores its
 * value unchanged.
 */
package com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel;

import com.belvovio.signature.internal.array.StringFormatter;

/// Named text
public class NamedText {

    private String text;
    private int count;

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public NamedText(String value, int count) {
        // Example: "a\rb" is stored as "a\r\nb".
        text = StringFormatter.replace(value, "\r", "\r\n");
        this.count = count;
    }
}

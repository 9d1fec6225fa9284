// Stand-in for the embedded .NET-style runtime's System.Drawing.StringFormat (text layout options), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/**
 * Text layout options for {@link Graphics#drawString}. Alignments: 0 near, 1 centre, 2 far.
 * Format flags: 4096 no wrap, 16384 no clip. Trimming: 0 none, 1 character, 2 word,
 * 3 ellipsis character, 4 ellipsis word, 5 ellipsis path.
 */
public class StringFormat {
    static final int NO_WRAP = 4096;
    static final int NO_CLIP = 16384;

    private int formatFlags;
    private int alignment;
    private int lineAlignment;
    private int trimming = 1;

    public StringFormat() {
    }

    public StringFormat(int formatFlags) {
        this.formatFlags = formatFlags;
    }

    int getFormatFlags() {
        return formatFlags;
    }

    int getAlignment() {
        return alignment;
    }

    public void setAlignment(int value) {
        alignment = checkAlignment(value);
    }

    int getLineAlignment() {
        return lineAlignment;
    }

    public void setLineAlignment(int value) {
        lineAlignment = checkAlignment(value);
    }

    int getTrimming() {
        return trimming;
    }

    public void setTrimming(int value) {
        if (value < 0 || value > 5) {
            throw new IllegalArgumentException("Invalid StringTrimming: " + value);
        }
        trimming = value;
    }

    private static int checkAlignment(int value) {
        if (value < 0 || value > 2) {
            throw new IllegalArgumentException("Invalid StringAlignment: " + value);
        }
        return value;
    }
}

package com.belvovio.signature.internal.c.a.b.internal.constants;

/**
 * Code points are kept as int; a char cast is needed before inserting one into text.
 */
public class ControlChars {
    /**
     * Mark the next text to render as Right-To-Left text.
     */
    public static final int RIGHT_TO_LEFT_MARK = 0x200F;
}

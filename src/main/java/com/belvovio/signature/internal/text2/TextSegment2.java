package com.belvovio.signature.internal.text2;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 * The text segment.
 * 
 */
public class TextSegment2
{
    /**
     * Symbol buffer of the run.
     */
    private TextBuilder2 buffer = new TextBuilder2();

    /**
     * Case flag of the run.
     */
    private boolean wide;

    /**
     * Initializes a new instance of {@link TextSegment2} class.
     * 
     * @param isNarrow the case flag of this run.
     */
    public TextSegment2(boolean isNarrow)
    {
        // The flag is stored under the name wide. TextRunEnumerator passes true when the run
        // starts with a lower-case character, so isWide is true for lower-case runs.
        this.wide = isNarrow;
    }

    /**
     * Appends the given char to the end of this instance.
     * 
     * @param chr The char to append.
     */
    public final void append(char chr)
    {
        this.buffer.append(chr);
    }

    /**
     * Gets the case flag of this run.
     */
    public final boolean isWide()
    {
        return this.wide;
    }

    /**
     * Gets text content of the run.
     */
    public final String getText()
    {
        // Builds a new string from the buffer on each call. Characters appear in the order they
        // were appended.
        return this.buffer.toString();
    }
}

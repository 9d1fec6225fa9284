package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Describes one indexed data block: its bounds, entry count, format, a one-based index array and
 * the raw bytes.
 */
class GlyphData {
    private long start;
    private long end;
    private int count;
    private byte format;
    private int[] indices;
    private byte[] bytes;

    public final long getStart() {
        return start;
    }

    public final void setStart(long value) {
        start = value;
    }

    public final long getEnd() {
        return end;
    }

    public final void setEnd(long value) {
        end = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final byte getFormat() {
        return format;
    }

    public final void setFormat(byte value) {
        format = value;
    }

    public final int[] getIndices() {
        return indices;
    }

    public final void setIndices(int[] value) {
        indices = value;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }

    /// <summary>
    /// Computes the offset and size of the specified character glyph from font data
    /// </summary>
    /// <param name="index">Index of the character glyph.</param>
    /// <param name="offset">Returns the glyph offset relative to the font data.</param>
    /// <param name="size">Returns the glyph size.</param>
    public final void computeRange(int index, int[] offset, int[] size) {
        // Find the next entry whose index value is not zero.
        int next;
        // Entries equal to zero are skipped, so they count as empty. If no later nonzero entry
        // exists, next equals getCount(), so indices must hold count + 1 values. Example: indices
        // {1, 5, 0, 9} with count 3 and index 1 give next 3, size 9 - 5 = 4 and offset 5 - 1 = 4.
        for (next = index + 1; next < getCount() && getIndices()[next] == 0; next++) ;

        // Compute glyph size
        size[0] = getIndices()[next] - getIndices()[index];

        // Compute glyph offset
        offset[0] = (getIndices()[index]) - 1;
    }
}

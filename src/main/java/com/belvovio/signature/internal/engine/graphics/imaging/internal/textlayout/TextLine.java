/*
 * One horizontal line of text chunks whose width and height build up as chunks are passed to
 * addChunk.
 */
package com.belvovio.signature.internal.engine.graphics.imaging.internal.textlayout;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.engine.graphics.imaging.system.collections.Generic.List;

public class TextLine {
    private List<TextChunk> chunks = new List<TextChunk>();
    public final List<TextChunk> getChunks() {
        return chunks;
    }
    /**
     * Replacing the list does not recompute width or height; those change only in addChunk.
     */
    public final void setChunks(List<TextChunk> value) {
        chunks = value;
    }

    private int alignment;
    public final int getAlignment() {
        return alignment;
    }
    public final void setAlignment(int value) {
        alignment = value;
    }

    private float width;
    public final float getWidth() {
        return width;
    }

    private float height;
    public final float getHeight() {
        return height;
    }

    /**
     * Width is a running sum and height a running maximum, e.g. chunks 10x12 then 15x9 give 25x12;
     * each chunk overwrites alignment, so the last chunk's style decides it.
     */
    public final void addChunk(TextChunk chunk) {
        width += chunk.getSize().getWidth();
        height = MathUtils.max(chunk.getSize().getHeight(), height);
        alignment = chunk.getStyle().getAlign();
        chunks.addItem(chunk);
    }
}

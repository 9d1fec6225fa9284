/*
 * Describes a run of image data by its length, its offset and the stream that holds it, instead of
 * holding the bytes. getChunkData always throws, so calling the inherited writeTo on this chunk
 * always fails before anything is written to the stream.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.libs.imaging.core.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class PngDataChunk extends PngChunk {
    private int length;
    private long offset;
    /**
     * Held only by reference; nothing here reads from it or closes it.
     */
    private ColorSpace2 stream;

    public PngDataChunk() {
    }

    public int getLength() {
        return this.length;
    }

    public void setLength(int value) {
        this.length = value;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long value) {
        this.offset = value;
    }

    public ColorSpace2 getStream() {
        return this.stream;
    }

    public void setStream(ColorSpace2 value) {
        this.stream = value;
    }

    @Override
    protected byte[] getChunkData() {
        throw new NotSupportedException3("The method is not used to save memory. Data is saved in the PngCompressedStreamWrapper class");
    }
}

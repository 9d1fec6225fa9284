/*
 * Mutable record for one chunk: a ReaderBase, an int size, a name, start and end offsets and a
 * long array, with plain accessors and no checks between them.
 */
package com.belvovio.signature.internal.raw.decoder;

import com.belvovio.signature.internal.c.a.i.internal.source.ReaderBase;

public class ChunkInfo {
    private ReaderBase chunkType;
    private int chunkSize;
    private String chunkName;
    private long chunkOffset;
    private long chunkEnd;
    /**
     * Starts as four zeros. The getter returns this same array and the setter keeps the caller's
     * array, so edits made through either are shared, and the length is not enforced.
     */
    private long[] chunkMarks = new long[4];

    public ReaderBase getChunkType() {
        return this.chunkType;
    }

    public void setChunkType(ReaderBase value) {
        this.chunkType = value;
    }

    public int getChunkSize() {
        return this.chunkSize;
    }

    public void setChunkSize(int value) {
        this.chunkSize = value;
    }

    public String getChunkName() {
        return this.chunkName;
    }

    public void setChunkName(String value) {
        this.chunkName = value;
    }

    public long getChunkOffset() {
        return this.chunkOffset;
    }

    public void setChunkOffset(long value) {
        this.chunkOffset = value;
    }

    public long getChunkEnd() {
        return this.chunkEnd;
    }

    public void setChunkEnd(long value) {
        this.chunkEnd = value;
    }

    public long[] getChunkMarks() {
        return this.chunkMarks;
    }

    public void setChunkMarks(long[] value) {
        this.chunkMarks = value;
    }

}

/*
 * Reads a record header from a BaseReader at its current position and keeps the two 32-bit and two
 * 64-bit values it contains.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class RecordHeader
{
    private int left;
    private int top;
    private long offset;
    private long length;
    
    private RecordHeader(final int left, final int top, final long offset, final long length) {
        super();
        this.left = left;
        this.top = top;
        this.offset = offset;
        this.length = length;
    }
    
    static RecordHeader read(final BaseReader reader) throws Exception {
        // From the start position: skip 4, int32 left, skip 4, int32 top, skip 8, int64 offset,
        // int64 length, so the stream moves 40 bytes in total.
        reader.getStream().seek(reader.getStream().getPosition() + 4L);
        final int left = reader.readInt32();
        reader.getStream().seek(reader.getStream().getPosition() + 4L);
        final int top = reader.readInt32();
        reader.getStream().seek(reader.getStream().getPosition() + 8L);
        // Offset is read before length because Java evaluates arguments left to right.
        return new RecordHeader(left, top, reader.readInt64(), reader.readInt64());
    }
    
    final int getLeft() {
        return this.left;
    }
    
    final int getTop() {
        return this.top;
    }
    
    final long getOffset() {
        return this.offset;
    }
    
    final long getLength() {
        return this.length;
    }
}

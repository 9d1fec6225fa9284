/*
 * A plain holder of public fields with no behaviour: positions and lengths, paired key and value
 * arrays, buffer offsets, image dimensions with a palette and mask, and segment and grid counts.
 */
package com.belvovio.signature.internal.fonts.writer;

public class DecoderState {
    public byte flags;
    public byte kind;
    public int count;
    public long position;
    public long offset;
    public long length;
    public long base;
    public long capacity;
    public long[] keys;
    public long[] values;
    public long checksum;
    public byte[] data;

    public int readOffset;
    public int writeOffset;
    public byte[] buffer;

    public int width;
    public int height;
    public int stride;
    public int depth;
    public byte[] palette;
    public byte[] mask;

    public int segmentCount;
    public byte[] tableData;
    public int markerIndex;

    public int columnCount;
    public int rowCount;
}

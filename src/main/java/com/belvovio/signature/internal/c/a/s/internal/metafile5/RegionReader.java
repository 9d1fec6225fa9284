/*
 * Reads four readByte values into PackedBytes as flag, low, mid and high.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PackedBytes;
import com.belvovio.signature.internal.io4.BinaryReader;

public class RegionReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        PackedBytes packedBytes = new PackedBytes();
        packedBytes.setFlag(reader.readByte());
        packedBytes.setLow(reader.readByte());
        packedBytes.setMid(reader.readByte());
        packedBytes.setHigh(reader.readByte());
        return packedBytes;
    }
}

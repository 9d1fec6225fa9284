/*
 * Encodes the tRNS type code followed by a copy of the raw bytes given to setData.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

public class TransparencyChunk extends Chunk {
    private byte[] data;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    protected byte[] encode() {
        // data must be set before encode, or data.length throws; the result is 4 + data.length
        // bytes.
        byte[] retval = new byte[4 + data.length];
        BigEndianBytes.writeUInt32(ChunkType.TRANSPARENCY, retval, 0);
        System.arraycopy(data, 0, retval, 4, data.length);
        return retval;
    }
}

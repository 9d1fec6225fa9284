/*
 * Encodes a histogram as the hIST type code followed by one big-endian two-byte value per
 * frequency entry.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

public class HistogramChunk extends Chunk {
    private int[] _frequencies;

    public int[] getFrequencies() {
        return _frequencies;
    }

    public void setFrequencies(int[] value) {
        _frequencies = value;
    }

    @Override
    protected byte[] encode() {
        // Two bytes per entry: 3 frequencies give 4 + 6 = 10 bytes, an empty array gives just the
        // type code, and a null array throws here.
        byte[] data = new byte[4 + _frequencies.length * 2];

        BigEndianBytes.writeUInt32(ChunkType.HISTOGRAM, data, 0);

        int dataIndex = 4;

        for (int i = 0; i < _frequencies.length; i++) {
            BigEndianBytes.writeUShort(_frequencies[i], data, dataIndex);
            dataIndex += 2;
        }

        return data;
    }
}

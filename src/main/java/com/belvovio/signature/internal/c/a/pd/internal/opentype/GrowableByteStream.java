/*
 * Backs AbstractByteStream with one in-memory byte array that grows on writes. Reads and copies go
 * straight to that array without growing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

class GrowableByteStream extends AbstractByteStream {
    private static int initialCapacity = 256;
    private byte[] buffer = new byte[initialCapacity];

    public GrowableByteStream() {
        super(0, Integer.MAX_VALUE, true);
    }

    @Override
    protected void storeByte(int offset, byte value) {
        ensureCapacity(offset + 1);
        buffer[offset] = value;
    }

    @Override
    protected int storeBytes(int offset, byte[] data, int dataOffset, int dataLength) {
        ensureCapacity(offset + dataLength);
        ArrayHelper.copy(
                ArrayHelper.wrap(data),
                dataOffset,
                ArrayHelper.wrap(buffer), offset, dataLength);
        return dataLength;
    }

    @Override
    protected int getByteAt(int offset) {
            // Masks the stored byte to 0..255, so 0xFF reads as 255 rather than -1.
            return buffer[offset] & 0xFF;
    }

    /**
     * Reads never grow the buffer, so callers must keep start + length within the array.
     */
    @Override
    protected int loadBytes(int start, byte[] result, int offset, int length) {
        ArrayHelper.copy(
                ArrayHelper.wrap(buffer),
                start,
                ArrayHelper.wrap(result), offset, length);
        return length;
    }

    @Override
    public void clear() {
        buffer = null;
    }

    @Override
    public int copyTo(BinaryWriter writer, int offset, int length) {
        writer.getBaseStream().write(buffer, offset, length);
        return length;
    }
    /**
     * Grows to at least double the current size, so repeated small writes rarely copy; a write
     * that needs more than double gets exactly what it needs. Example: with a 256-byte buffer,
     * storing a byte at offset 300 needs 301, giving max(301, 512) = 512.
     */
    private void ensureCapacity(int needed) {
        if(needed <= buffer.length) return;
        byte[] newBuffer = new byte[MathHelper.max(needed, buffer.length * 2)];
        ArrayHelper.copy(ArrayHelper.wrap(buffer), 0, ArrayHelper.wrap(newBuffer), 0, buffer.length);
        buffer = newBuffer;
    }

}

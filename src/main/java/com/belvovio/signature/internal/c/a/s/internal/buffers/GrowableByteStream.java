/*
 * Keeps bytes in a private array that starts at 256 bytes. The write paths, setRaw and storeRange,
 * enlarge the array on demand. The read paths, getRaw and loadRange, and writeTo use the array as
 * it is.
 */
package com.belvovio.signature.internal.c.a.s.internal.buffers;

import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * A DataBuffer2 whose underlying array grows as data is written past its end.
 */
public class GrowableByteStream extends DataBuffer2 {
    private byte[] data = new byte[256];

    public GrowableByteStream() {
        super(0, Integer.MAX_VALUE, true);
    }

    @Override
    protected void setRaw(int offset, byte value) {
        ensureCapacity(offset + 1);
        data[offset] = value;
    }

    @Override
    protected int storeRange(int offset, byte[] buffer, int index, int count) {
        ensureCapacity(offset + count);
        SystemArray.copyFastPath(SystemArray.wrap(buffer), index, SystemArray.wrap(data), offset, count);
        return count;
    }

    @Override
    protected int getRaw(int offset) {
        // The mask returns the byte as 0 to 255 instead of a sign-extended negative value.
        return data[offset] & 0xFF;
    }

    @Override
    protected int loadRange(int offset, byte[] buffer, int index, int count) {
        SystemArray.copyFastPath(SystemArray.wrap(data), offset, SystemArray.wrap(buffer), index, count);
        return count;
    }

    @Override
    public int writeTo(DataStream stream, int offset, int count) {
        stream.getOutputStream().write(data, offset, count);
        return count;
    }

    private void ensureCapacity(int newValue)
    {
        if (newValue <= data.length)
            return;
        // The new size is the larger of the needed size and double the old one. From 256, a write
        // ending at 300 grows the array to 512, and a write ending at 1200 grows it to 1200.
        byte[] newData = new byte[MathUtil.max(newValue, data.length * 2)];
        SystemArray.copyFastPath(SystemArray.wrap(data), 0, SystemArray.wrap(newData), 0, data.length);
        data = newData;
    }
}

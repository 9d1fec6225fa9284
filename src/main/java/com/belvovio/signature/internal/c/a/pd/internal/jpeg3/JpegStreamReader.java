/*
 * Buffers a BoundedStream in 4096-byte chunks and hands out single bytes, big-endian 16-bit
 * values, raw byte runs and marker codes. position and remaining track the unread part of the
 * current chunk. hasData and fill reload the chunk when it is used up, but readBytes does not.
 * readMarker skips to the next marker code, and returns a nonzero pendingValue first, as if it had
 * just been read. reset rewinds the stream and drops the buffer, so the next read refills from the
 * start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.JpegMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class JpegStreamReader {
    private static final int BUFFER_SIZE = 4096;
    private byte[] buffer;
    /**
     * Null until the first successful fill and again after reset. position and remaining refer to
     * this array.
     */
    private byte[] current;
    private final BoundedStream stream;
    private byte markerByte;
    private byte secondByte;
    private boolean flag;
    private int position;
    private int remaining;
    /**
     * Zero means no pending marker. readMarker returns and clears any other value.
     */
    private int pendingValue;

    public JpegStreamReader(BoundedStream stream) {
        this.stream = stream;
        markerByte = 0;
        secondByte = 0;
        buffer = new byte[BUFFER_SIZE];
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getPendingValue() {
        return pendingValue;
    }

    public void setPendingValue(int pendingValue) {
        this.pendingValue = pendingValue;
    }

    public void skip(int length) {
        // A length larger than what is buffered is consumed chunk by chunk. If the stream ends,
        // length becomes the buffer's remaining count, so the skip stops at the end of the buffer
        // with remaining at 0. Example: with 10 bytes buffered, a skip of 5000 leaves 4990 after
        // the first chunk and 894 after the next 4096-byte chunk, so position ends at 894 in the
        // third chunk.
        if (length > 0)
            while (length > remaining) {
                length -= remaining;
                if (!fill()) {
                    length = remaining;
                }
            }
        position += length;
        remaining -= length;
    }

    public boolean hasData() {
        return remaining != 0 || fill();
    }

    public boolean fill() {
        // A count of zero or less means end of data, and the previous buffer state is left
        // unchanged.
        int count = stream.read(buffer, 0, BUFFER_SIZE);
        if (count <= 0)
            return false;
        setBuffer(buffer, count);
        return true;
    }

    private void setBuffer(byte[] values, int length) {
        current = values;
        remaining = length;
        position = 0;
    }

    public boolean readUInt16(int[] value) {
        if (!hasData()) {
            value[0] = 0;
            return false;
        }
        remaining--;
        value[0] = (current[position] & 0xff) << 8;
        position++;
        // If the stream ends after the first byte, value holds only the high byte shifted by 8,
        // and false is returned.
        if (!hasData())
            return false;
        remaining--;
        value[0] += (current[position] & 0xff);
        position++;
        return true;
    }

    public boolean readByte(int[] value) {
        int _value = 0;
        if (!hasData()) {
            value[0] = 0;
            return false;
        }
        remaining--;
        _value = current[position] & 0xff;
        position++;
        value[0] = _value;
        return true;
    }

    public int readBytes(byte[] value, int length) {
        // Copies only from the current chunk and never refills, so the returned count can be
        // smaller than length.
        int count = length;
        if (count > remaining)
            count = remaining;
        System.arraycopy(current, position, value, 0, count);
        position += count;
        remaining -= count;
        return count;
    }

    public byte readMarker() {
        int _value = 0;
        boolean result = false;
        if (pendingValue != 0) {
            byte b = (byte) pendingValue;
            pendingValue = 0;
            return b;
        }
        // With no data left, the end-of-image code is returned as if that marker had been found.
        if (!hasData())
            return (byte) 0xD9; // EOI
        int[] value = { 0 };
        result = !readByte(value);
        _value = (byte) value[0];
        // A failed read returns 1, the same value used below for an unrecognised marker.
        if (result)
            return (byte) 1; // TEM Temporary use in arithmetic coding ,has
        // no parameter;
        while (_value != (byte) 0xFF) {
            value[0] = _value;
            result = !readByte(value);
            _value = (byte) value[0];
            if (result)
                return (byte) 1;
        }
        // Repeated 0xFF fill bytes are skipped, and the first other byte is taken as the marker
        // code.
        while (true) {
            value[0] = _value;
            result = !readByte(value);
            _value = (byte) value[0];
            if (result)
                return (byte) 1;
            if (_value != (byte) 0xFF)
                break;
        }
        // only markers known to JpegMarker are returned
        if (EnumBase.isDefined(TypeConverter.typeOf(JpegMarker.class),
                TypeConverter.boxValue(Byte.valueOf((byte) _value))))
            return (byte) _value;
        return (byte) 1;
    }

    public void reset() {
        // remaining is 0 and current is null afterwards, so hasData has to call fill before any
        // byte can be read again.
        stream.rewind();
        remaining = 0;
        position = 0;
        setBuffer(null, 0);
    }
}

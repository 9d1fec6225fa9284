/*
 * Writes values to a Stream2 in big-endian order: each multi-byte write sends the most significant
 * byte first and returns the number of bytes written. Position reads and writes go straight to the
 * stream, so a caller can seek back and patch a value written earlier. The ownsStream flag decides
 * whether dispose closes the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.DateTime2;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.adapter.shared.ms.System.MathUtil;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BinaryWriter2 implements IDisposable {
    private Stream2 stream;
    /**
     * When true, dispose closes the stream; when false, the caller keeps the stream and must close
     * it.
     */
    private boolean ownsStream;

    public BinaryWriter2(Stream2 stream) {
        // The one-argument form takes ownership, so disposing this writer closes the stream.
        this(stream, true);
    }

    public BinaryWriter2(Stream2 stream, boolean ownsStream) {
        this.stream = stream;
        this.ownsStream = ownsStream;
    }

    public final long getPosition() {
        return stream.getPosition();
    }

    public final void setPosition(long value) {
        stream.setPosition(value);
    }

    public final void writeByte(byte value) {
        stream.writeByte(value);
    }

    /**
     * Java bytes are already signed, so this writes exactly the same byte as writeByte.
     */
    public final void writeSignedByte(byte value) {
        writeByte(value);
    }

    public final void writeBytes(byte[] buffer) {
        stream.write(buffer, 0, buffer.length);
    }

    /**
     * Only the first count bytes of buffer are written; the rest of the array is ignored.
     */
    public final void writeBytesWithCount(byte[] buffer, int count) {
        stream.write(buffer, 0, count);
    }

    public final int writeString(String value) {
        // The return value is the encoded byte count, which can differ from the string's character
        // count.
        byte[] data = Encoding2.getDefaultEncoding().getBytes(value);
        stream.write(data, 0, data.length);
        return data.length;
    }

    public final int writeStringWithEncoding(String value, String encodingName) {
        // The encoding is looked up by name through SizeF2 rather than taken from the default.
        byte[] data = (SizeF2.getEncoding(encodingName)).getBytes(value);
        stream.write(data, 0, data.length);
        return data.length;
    }

    public final int writeInt16(short value) {
        // The high byte goes first, so 0x1234 is written as 0x12 then 0x34.
        stream.writeByte((byte) (value >> 8));
        stream.writeByte((byte) value);
        return 2;
    }

    public final int writeUInt16(int value) {
        // Masking to 16 bits first means larger inputs lose their upper bits: 0x12345 is written
        // as 0x23 then 0x45.
        stream.writeByte((byte) ((value & 0xffff) >> 8));
        stream.writeByte((byte) value);
        return 2;
    }

    public final int writeInt32(int value) {
        // Each cast keeps the low 8 bits of the shifted value, so -1 is written as FF FF FF FF.
        stream.writeByte((byte) (value >> 24));
        stream.writeByte((byte) (value >> 16));
        stream.writeByte((byte) (value >> 8));
        stream.writeByte((byte) value);
        return 4;
    }

    public final int writeUInt32(long value) {
        // Only the low 32 bits of value are kept, so 0x100000001L is written as 00 00 00 01;
        // writeUInt32Unsigned below produces identical bytes.
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL));
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL));
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL));
        stream.writeByte((byte) (value & 0xFFFFFFFFL));
        return 4;
    }

    public final int writeUInt32Unsigned(long value) {
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL));
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL));
        stream.writeByte((byte) (((value & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL));
        stream.writeByte((byte) (value & 0xFFFFFFFFL));
        return 4;
    }

    public final int writeInt64(long value) {
        // Same scheme as writeInt32, widened to eight shifts from 56 down to 0.
        stream.writeByte((byte) (value >> 56));
        stream.writeByte((byte) (value >> 48));
        stream.writeByte((byte) (value >> 40));
        stream.writeByte((byte) (value >> 32));
        stream.writeByte((byte) (value >> 24));
        stream.writeByte((byte) (value >> 16));
        stream.writeByte((byte) (value >> 8));
        stream.writeByte((byte) value);
        return 8;
    }

    // Integer part followed by the fraction scaled by 65536.
    public final int writeSingle(float value) {
        // The fraction is taken from value minus the same integer conversion used for int1, so
        // int2 holds only the remainder; both halves pass through writeUInt16, which keeps the low
        // 16 bits of each.
        int int1 = TypeHelper.toFixedPoint(value, 13);
        int int2 = TypeHelper.toFixedPoint(((value - TypeHelper.toFixedPoint(value, 13)) * 65536), 13);
        writeUInt16((int) int1);
        writeUInt16((int) int2);
        return 4;
    }

    public final int writeDoubleFixed(double value) {
        // The value is scaled by 16384 and rounded to even before conversion, so 0.5 becomes 8192;
        // only two bytes are written.
        writeUInt16((int) TypeHelper.toFixedPoint(MathUtil.roundToEven((value * 16384)), 14));
        return 2;
    }

    public final int writeDateTime(DateTime2 dt) {
        // The offset is the tick count elapsed since 1 January 1904; it is converted by TypeHelper
        // and written as eight bytes.
        writeInt64(TypeHelper.toFixedPointLong(DateTime2.subtract(dt, new DateTime2(1904, 1, 1)).getTicks(), 14));
        return 8;
    }

    public final int writeShort(short value) {
        return writeInt16(value);
    }

    /**
     * This writes two bytes through writeUInt16, not four, so the high 16 bits of value are
     * dropped.
     */
    public final int writeInt(int value) {
        return writeUInt16(value);
    }

    @Override
    public final void dispose() {
        // A writer built with ownsStream false leaves the stream open here.
        if (ownsStream) {
            stream.close();
        }
    }
}

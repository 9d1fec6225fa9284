/*
 * Reads big-endian integers, fixed-point numbers, dates and strings from the stream of a
 * TableRecord2. Callers seek to a table offset and then read fields in order through that one
 * stream. Fixed-size reads fetch exactly the bytes they need and throw EndOfStreamException on a
 * short read. Length-driven reads first check the remaining length with checkAvailable. dispose
 * closes the stream only when the source reports itself valid.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public class BigEndianReader implements IDisposable {
    private com.belvovio.signature.internal.io4.Stream2 reader;
    private TableRecord2 source;

    public BigEndianReader(TableRecord2 source) {
        reader = source.getStream();
        this.source = source;
    }

    public final long getPosition() {
        return reader.getPosition();
    }

    public final long getLength() {
        return reader.getLength();
    }

    public final void seek(long offset) {
        reader.seek(offset, 0);
    }

    public final byte readByte() {
        // The stream reports end of stream as -1, which becomes EndOfStreamException rather than
        // being returned as byte 0xFF.
        int b = reader.readByte();
        if (b == -1) {
            throw new EndOfStreamException();
        } else {
            return (byte) b;
        }
    }

    public final byte[] readBytes(int length) {
        checkAvailable(length);
        byte[] buffer = new byte[length];
        readBytesInto(length, buffer, 0);
        return buffer;
    }

    public final void readBytesInto(int length, byte[] buffer, int startIndex) {
        // Only a -1 result raises EndOfStreamException here, so readBytes calls checkAvailable
        // first to be sure the requested length fits in what remains.
        final int bytesRead = reader.read(buffer, startIndex, length);
        if (bytesRead == -1) {
            throw new EndOfStreamException();
        }
    }

    public final String readString(int length) {
        checkAvailable(length);
        byte[] buffer = new byte[length];
        int result = reader.read(buffer, 0, length);
        // Checked twice: checkAvailable rejects lengths past the end, and a short read result
        // still throws.
        if (result == 0 || result < length) {
            throw new EndOfStreamException();
        }

        return com.belvovio.signature.internal.buffer3.Encoding2.getDefault().getString(buffer);
    }

    public final String readEncodedString(int length, String encodingID) {
        return readEncodedStringOptional(length, encodingID, false);
    }

    public final String readEncodedStringOptional(int length, String encodingID, boolean canTruncate) {
        // With canTruncate set, neither the length check nor the short-read check runs, so any
        // bytes past the end stay zero in the buffer.
        if (!canTruncate) {
            checkAvailable(length);
        }
        byte[] buffer = new byte[length];

        if (length != 0) {
            int result = reader.read(buffer, 0, length);
            if (!canTruncate) {
                if (result == 0 || result < length) {
                    throw new EndOfStreamException();
                }
            }
        }

        // For big5, every zero byte is dropped before decoding; for example, read bytes 41 00 42
        // give newLength 2, and only those two bytes are decoded.
        if ("big5".equals(encodingID)) {
            byte[] cleanBuffer = new byte[length];
            int newLength = 0;
            for (byte character : buffer) {
                if ((character & 0xFF) != 0) {
                    cleanBuffer[newLength++] = character;
                }
            }

            return SizeF2.getEncoding(encodingID).getString(cleanBuffer, 0, newLength);
        }

        return SizeF2.getEncoding(encodingID).getString(buffer);
    }

    public final DateTime2 readDate(boolean allowOverflow) {
        // The signed 64-bit value is added as ticks to the base DateTime2 built on the next line.
        long ticks = readInt64();
        DateTime2 mappingsBase = new DateTime2(1904, 1, 1);

        try {
            mappingsBase.addTicks(ticks).assignTo(mappingsBase);
        } catch (ArgumentOutOfRangeException ex) {
            if (allowOverflow) {
                // Ignore overflow, leaving mappingsBase at January 1, 1904
            } else {
                throw ex;
            }
        }

        return mappingsBase;
    }

    /**
     * The value is a signed 16-bit integer part followed by an unsigned 16-bit fraction in 1/65536
     * units; for example, words 0x0001 and 0x8000 give 1 + 32768/65536 = 1.5.
     */
    public final float readFixed() {
        float fixedVal = 0;

        fixedVal = readInt16(); // get signed integer part

        fixedVal += (readUInt16() & 0xffff) / 65536.0f; // suppress the sign extension if readInt, and add fraction

        return fixedVal;
    }

    public final int readUnsignedShort() {
        return readUInt16();
    }

    public final short readShort() {
        return readInt16();
    }

    public final byte readSignedByte() {
        byte unsignedVal = readByteChecked();

        // Raw values 0 through 126 keep their value and larger ones have 256 subtracted, so 0xFF
        // yields -1.
        return (byte) ((unsignedVal & 0xFF) < 127 ? (unsignedVal & 0xFF) : ((unsignedVal & 0xFF) - 256));
    }

    /**
     * The top two bits are a signed integer part, taken by arithmetic shift, and the low 14 bits
     * are a fraction of 16384; 0x7000 gives 1 + 12288/16384 = 1.75, and 0xC000 gives -1 + 0 =
     * -1.0.
     */
    public final double readF2Dot14() {
        short raw = (short) readInt16();

        int intgr = raw >> 14;
        int fraction = raw & (1 << 14) - 1;

        return intgr + fraction / 16384.0;
    }

    public final short readInt16() {
        // Reinterprets the unsigned 16-bit value as signed, so 0xFFFF becomes -1.
        return (short) (int) readUInt16();
    }

    public final long readInt64() {
        byte[] result = new byte[8];

        int x = reader.read(result, 0, 8);
        if (x == 0 || x < 8) {
            throw new EndOfStreamException();
        }

        // Each byte is masked to 0-255 before shifting so sign extension can't spill into higher
        // bits; byte 0 is the most significant.
        return ((long) (result[0] & 0xFF) << 56)
                + ((long) (result[1] & 0xFF) << 48)
                + ((long) (result[2] & 0xFF) << 40)
                + ((long) (result[3] & 0xFF) << 32)
                + ((long) (result[4] & 0xFF) << 24)
                + ((long) (result[5] & 0xFF) << 16)
                + ((long) (result[6] & 0xFF) << 8)
                + ((long) (result[7] & 0xFF) << 0);
    }

    public final byte readByteChecked() {
        int unsignedVal = reader.readByte();
        if (unsignedVal < 0) {
            throw new EndOfStreamException();
        }

        return (byte) unsignedVal;
    }

    public final int readUInt16() {
        byte[] result = new byte[2];

        final int x = reader.read(result, 0, 2);
        if (x == 0 || x < 2) {
            throw new EndOfStreamException();
        }

        // Big-endian order: bytes 0x12 and 0x34 give 0x1234 = 4660.
        return (((result[0] & 0xFF) << 8) + (result[1] & 0xFF)) & 0xffff;
    }

    public final long readUInt32() {
        byte[] result = new byte[4];

        final int x = reader.read(result, 0, 4);
        if (x == 0 || x < 4) {
            throw new EndOfStreamException();
        }

        // The int sum goes negative when the top byte is 0x80 or more; masking into a long keeps
        // it unsigned, so FF FF FF FF gives 4294967295 rather than -1.
        long res = (((result[0] & 0xFF) << 24)
                + ((result[1] & 0xFF) << 16)
                + ((result[2] & 0xFF) << 8)
                + ((result[3] & 0xFF) << 0)) & 0xFFFFFFFFL;
        return res;
    }

    private void checkAvailable(int length) {
        // Example: length 100 at position 90 of a 95-byte stream leaves only 5 bytes, so it
        // throws; negative lengths throw too.
        if (length < 0 || length > getLength() - getPosition()) {
            throw new EndOfStreamException();
        }
    }

    @Override
    public final void dispose() {
        if (source.isValid()) {
            reader.close();
        }
    }
}

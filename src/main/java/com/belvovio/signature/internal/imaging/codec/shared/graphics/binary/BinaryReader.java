/*
 * Reads big-endian integers, fixed-point numbers, encoded strings and dates from the stream a
 * Source creates when the reader is constructed. All reads share that one stream position, so
 * values come back in call order. Each multi-byte read fills a small temporary array and throws
 * EndOfStreamException when fewer bytes arrive than requested. Disposing closes the stream only
 * when the source reports isDefault.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.binary;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.arrays2.IDisposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.exceptions.io.EndOfStreamException;

public class BinaryReader implements IDisposable {
    private ColorSpace2 input;
    private Source source;

    /**
     * The stream is created once here and reused by every read method.
     */
    public BinaryReader(Source source) {
        this.input = source.createStream();
        this.source = source;
    }

    public final long getPosition() {
        return this.input.getPosition();
    }

    public final long getLength() {
        return this.input.getLength();
    }

    public final void setPosition(long value) {
        this.input.seek(value, 0);
    }

    public final byte readByte() {

        int v = this.input.readByte();

        // A -1 from the stream signals end of stream, which becomes an exception rather than a
        // byte value.
        if (v == -1) {
            throw new EndOfStreamException();
        }

        return (byte) v;
    }

    public final byte[] readBytes(int count) {
        byte[] buffer = new byte[count];

        readBytesInto(count, buffer, 0);

        return buffer;
    }

    /**
     * Fills bytes starting at offset; only a -1 result from the stream is turned into
     * EndOfStreamException.
     */
    public final void readBytesInto(int count, byte[] bytes, int offset) {
        int r = this.input.read(bytes, offset, count);
        if (r == -1) {
            throw new EndOfStreamException();
        }
    }

    public final String readString(int count, String encoding) {
        return readString(count, encoding, false);
    }

    public final String readString(int count, String encoding, boolean allowShort) {
        String name = encoding;
        byte[] bytes = new byte[count];
        // With count zero no read happens and an empty array is decoded; when allowShort is true a
        // short read is accepted and the unfilled tail stays as zero bytes.
        if (count != 0) {
            int readed = this.input.read(bytes, 0, count);
            if (!allowShort && (readed == 0 || readed < count)) {
                throw new EndOfStreamException();
            }
        }

        // For big5 every zero byte is dropped before decoding, both interior ones and padding left
        // by a short read, so five bytes holding two zeros decode from the other three.
        if ("big5".equals(name)) {
            byte[] temp = new byte[count];
            int index = 0;

            for (byte b : bytes) {
                if ((b & 0xff) != 0) {
                    temp[index++] = b;
                }
            }

            return AsciiEncoding.getEncoding(name).getString(temp, 0, index);
        } else {
            return AsciiEncoding.getEncoding(name).getString(bytes);
        }
    }

    /**
     * Uses the default encoding and always demands all count bytes.
     */
    public final String readString(int count) {
        byte[] bytes = new byte[count];
        int read = this.input.read(bytes, 0, count);
        if (read == 0 || read < count) {
            throw new EndOfStreamException();
        }
        return AsciiEncoding.getDefault().getString(bytes);

    }

    public final DateTime2 readDate(boolean acceptMinValue) {
        //// Reads a single 64Bit value containing the seconds since 1/1/1904
        long seconds = this.readLong();
        // If adding the seconds throws ArgumentOutOfRangeException and acceptMinValue is true, the
        // unshifted base date is returned; otherwise the exception propagates.
        DateTime2 startDate = new DateTime2(1904, 1, 1);
        try {
            startDate.addSeconds(seconds).copyTo(startDate);
        } catch (ArgumentOutOfRangeException ex) {
            if (!acceptMinValue) {
                throw ex;
            }
        }
        return startDate;

    }

    public final float readFixed() {
        float fVal;
        fVal = 0;
        // Java evaluates operands left to right, so the signed integer half is read before the
        // unsigned fraction: bytes 00 01 80 00 give 1 + 32768/65536 = 1.5, and FF FE 40 00 give -2
        // + 0.25 = -1.75.
        return (float) readInt16() + (readUInt16() & 0xFFFF) / 65536.0F;
    }

    public final int readUShort() {
        return this.readUInt16();
    }

    public final short readShort() {
        return this.readInt16();
    }

    /**
     * Reinterprets the raw byte as signed: values of 127 or more drop by 256 before narrowing, so
     * 0xFF becomes -1.
     */
    public final byte readInt8() {
        byte byteVal = (byte) this.readRawByte();
        if ((byteVal & 0xFF) < 127) {
            byteVal = (byte) (byteVal & 0xFF);
        } else {
            byteVal = (byte) ((byteVal & 0xFF) - 256);
        }
        return byteVal;
    }

    public final double readF2Dot14() {
        double fVal;
        short temp = this.readInt16();
        // The arithmetic shift keeps the sign, so the top two bits give an integer part from -2 to
        // 1 and the low 14 bits the fraction: 0x7000 gives 1 + 12288/16384 = 1.75, 0xC000 gives
        // -1.0.
        int sign = temp >> 14;
        int fra = (temp & 0x3FFF);
        fVal = (double) sign + (double) fra / 16384.0d;
        return fVal;
    }

    public final short readInt16() {
        // Narrowing reinterprets the unsigned value, so bytes FF FF read as -1.
        return (short) this.readUInt16();
    }



    public final long readLong() {
        byte[] data = new byte[8];

        int readed = this.input.read(data, 0, 8);

        if (readed == 0 || readed < 8) {
            throw new EndOfStreamException();
        }

        // The first byte is the most significant; each 0xFFL mask stops a negative byte from
        // sign-extending into higher bits.
        return ((data[0] & 0xFFL) << 56)
                + ((data[1] & 0xFFL) << 48)
                + ((data[2] & 0xFFL) << 40)
                + ((data[3] & 0xFFL) << 32)
                + ((data[4] & 0xFFL) << 24)
                + ((data[5] & 0xFFL) << 16)
                + ((data[6] & 0xFFL) << 8)
                + ((data[7] & 0xFFL) << 0);
    }


    public final byte readRawByte() {
        int e = this.input.readByte();
        if (e < 0) {
            throw new EndOfStreamException();
        }

        return (byte) e;
    }

    public final int readUInt16() {
        byte[] data = new byte[2];
        int readed = this.input.read(data, 0, 2);

        if (readed == 0 || readed < 2) {
            throw new EndOfStreamException();
        }

        // Bytes 12 34 give 0x1234 = 4660; the result always lies in 0..65535.
        return (int) ( ((data[0] & 0xFF) << 8) + (data[1] & 0xFF) & 65535);
    }


    public final long readUInt32() {
        byte[] data = new byte[4];
        int readed = this.input.read(data, 0, 4);

        if (readed == 0 || readed < 4) {
            throw new EndOfStreamException();
        }

        // Returned as a long so values above 2^31-1 stay positive; FF FF FF FF gives 4294967295.
        return ((((long) (data[0] & 0xFF) << 24)
                + ((long) (data[1] & 0xFF) << 16)
                + ((long) (data[2] & 0xFF) << 8)
                + ((long) (data[3] & 0xFF) << 0)) & 0xFFFFFFFFL);
    }

    @Override
    public final void dispose() {
        // Streams from sources that are not default are left open for their owner.
        if (this.source.isDefault()) {
            this.input.close();
        }
    }


}

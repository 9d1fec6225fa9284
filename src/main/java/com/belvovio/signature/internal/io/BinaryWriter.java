/*
 * Serializes booleans, chars, integers, floating-point values, GUIDs and strings as little-endian
 * bytes onto a ColorSpace2 stream, using a 16-byte scratch buffer for the fixed-size values. Wider
 * writers are built on narrower ones: writeDouble calls writeLong2, which calls writeLong twice,
 * and writeLong and writeFloat both end in writeInt. Strings get a 7-bit length prefix and are
 * then encoded in chunks through a 512-byte buffer that is created on first use. close, dispose
 * and release share one path that closes the stream, drops the buffer and encoding, and sets the
 * closed flag that several writers check.
 */
package com.belvovio.signature.internal.io;

import com.belvovio.signature.internal.exceptions.ArgumentException;
import com.belvovio.signature.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.system.ClassMarker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.system.Guid;
import com.belvovio.signature.internal.text.Encoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

/*
* Writes primitive types in binary to a stream and supports writing strings in a specific encoding.
*/
@ClassMarker
public class BinaryWriter implements Disposable {
    /**
     * Shared instance made with the protected constructor, so it is bound to ColorSpace2.NULL and
     * the default encoding.
     */
    public static BinaryWriter instance = new BinaryWriter();

    protected ColorSpace2 stream;
    private Encoding encoding;
    /**
     * Scratch space for the fixed-size writes; the largest write that uses it takes 4 bytes, and
     * release sets it to null.
     */
    private byte[] buffer;
    /**
     * Chunk buffer for writeString, created on the first call to writeString.
     */
    private byte[] charBuffer;
    /**
     * Number of chars encoded per chunk, chosen so that a worst-case encoding of that many chars
     * still fits in charBuffer.
     */
    private int charBufferSize;
    private boolean closed;

    protected BinaryWriter() {
        this(ColorSpace2.NULL, Encoding.getDefault());
    }

    public BinaryWriter(ColorSpace2 output) {
        this(output, Encoding.getDefault());
    }

    public BinaryWriter(ColorSpace2 output, Encoding encoding) {
        if (null == output) {
            throw new ArgumentNullException("output");
        }
        if (null == encoding) {
            throw new ArgumentNullException("encoding");
        }
        // A stream that cannot be written is rejected before any field is assigned.
        if (!output.canWrite()) {
            throw new ArgumentException("Stream does not support writing or already closed.");
        }

        this.stream = output;
        this.encoding = encoding;
        this.buffer = new byte[16];
    }

    /**
     * Flushes first so that bytes still held by the stream reach it before the caller uses it
     * directly.
     */
    public ColorSpace2 getBaseStream() {
        flush();
        return stream;
    }

    public void close() {
        release(true);
    }

    @Override
    public void dispose() {
        release(true);
    }

    /**
     * With disposing true the stream is closed as well; every caller here passes true, and the
     * state is cleared in either case.
     */
    protected void release(boolean disposing) {
        if (disposing) {
            if (null != stream) {
                stream.close();
            }
        }

        buffer = null;
        encoding = null;
        closed = true;
    }

    public void flush() {
        stream.flush();
    }

    public void writeBoolean(boolean value) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        // True is written as the single byte 1 and false as 0.
        buffer[0] = (byte) (value ? 1 : 0);
        stream.write(buffer, 0, 1);
    }

    public void writeByte(byte value) {
        buffer[0] = value;
        stream.write(buffer, 0, 1);
    }

    public void writeBytes(byte[] buffer, int index, int count) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        if (null == buffer) {
            throw new ArgumentNullException("buffer");
        }
        stream.write(buffer, index, count);
    }

    public void writeBytes(byte[] buffer) {
        stream.write(buffer, 0, buffer.length);
    }

    public void writeChar(char ch) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        // The number of bytes depends on the encoding, so the length of the encoded result is used
        // instead of a fixed size.
        byte[] chars = this.encoding.getBytes(new char[]{ch}, 0, 1);
        stream.write(chars, 0, chars.length);
    }

    public void writeChars(char[] chars) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }
        if (null == chars) {
            throw new ArgumentNullException("chars");
        }

        byte[] buf = this.encoding.getBytes(chars, 0, chars.length);
        stream.write(buf, 0, buf.length);
    }

    /**
     * Low byte first: 0x1234 is written as 0x34, 0x12.
     */
    public void writeShort(short value) {
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);

        stream.write(buffer, 0, 2);
    }

    /**
     * Keeps only the low 16 bits of the int.
     */
    public void writeShort(int value) {
        writeShort((short) value);
    }

    public void writeInt(int value) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        // Little-endian: 0x01020304 is written as 04 03 02 01.
        buffer[0] = (byte) value;
        buffer[1] = (byte) (value >> 8);
        buffer[2] = (byte) (value >> 16);
        buffer[3] = (byte) (value >> 24);

        stream.write(buffer, 0, 4);
    }

    public void writeLong(long value) {
        // The cast keeps the low 32 bits, so this writes exactly 4 bytes.
        writeInt((int) value);
    }

    /**
     * Writes 8 bytes, low word first, through two 4-byte writeLong calls; only the low 32 bits of
     * value >> 32 reach the stream, so the output matches writeULong.
     */
    public void writeLong2(long value) {
        writeLong(value & 0xFFffFFffL);
        writeLong(value >> 32);
    }

    public void writeULong(long value) {
        writeLong((value & 0xFFffFFffL));
        writeLong((value >>> 32));
    }

    public void writeFloat(float value) {
        // Writes the IEEE 754 bit pattern as 4 little-endian bytes.
        writeInt(Float.floatToIntBits(value));
    }

    public void writeDouble(double value) {
        // Writes the IEEE 754 bit pattern as 8 bytes, low 32 bits first.
        writeLong2(Double.doubleToLongBits(value));
    }

    public void writeGuid(Guid value) {
        // Each of the four ints from Guid.toIntArray is written little-endian in order, which
        // gives 16 bytes in a local array instead of the 16-byte scratch buffer.
        int[] bytes = Guid.toIntArray(value);
        byte[] b = new byte[16];

        b[0] = (byte) bytes[0];
        b[1] = (byte) (bytes[0] >> 8);
        b[2] = (byte) (bytes[0] >> 16);
        b[3] = (byte) (bytes[0] >> 24);
        b[4] = (byte) bytes[1];
        b[5] = (byte) (bytes[1] >> 8);
        b[6] = (byte) (bytes[1] >> 16);
        b[7] = (byte) (bytes[1] >> 24);
        b[8] = (byte) bytes[2];
        b[9] = (byte) (bytes[2] >> 8);
        b[10] = (byte) (bytes[2] >> 16);
        b[11] = (byte) (bytes[2] >> 24);
        b[12] = (byte) bytes[3];
        b[13] = (byte) (bytes[3] >> 8);
        b[14] = (byte) (bytes[3] >> 16);
        b[15] = (byte) (bytes[3] >> 24);

        stream.write(b, 0, 16);
    }

    // Writes a length-prefixed string to this stream in the current encoding of the BinaryWriter, 
    // and advances the current position of the stream in accordance with the encoding used and 
    // the specific characters being written to the stream. 
    public void writeString(String value) {
        if (closed) {
            throw new ObjectDisposedException("BinaryWriter", "Cannot write to a closed BinaryWriter");
        }

        // Determine number of bytes to write.
        int sizeInBytes = encoding.getByteCount(value);

        // Write length of the string.
        write7BitInt(sizeInBytes);
        // Initialize buffer if none.
        if(null == this.charBuffer) {
            this.charBuffer = new byte[512];
            // Computed once with the encoding in use on the first call; for example, a maximum of
            // 4 bytes per char gives 512 / 4 = 128 chars per chunk.
            this.charBufferSize = this.charBuffer.length / encoding.getMaxByteCount(1);
        }

        int start = 0;
        // Here end counts the chars still to encode; with 400 chars and 128 per chunk the chunks
        // are 128, 128, 128 and 16.
        for (int end = value.length(); end > 0; ) {
            int len;
            if (end > charBufferSize) {
                len = charBufferSize;
            } else {
                len = end;
            }
            // When a chunk would end on a high surrogate and more chars follow, the chunk is
            // shortened by one so the surrogate pair is encoded together in the next chunk.
            if (len < end && len > 1 && Character.isHighSurrogate(value.charAt(start + len - 1))) {
                len--;
            }

            // The encoder fills charBuffer from index 0 and returns the byte count, so only that
            // many bytes are written.
            int length = encoding.getBytes(value, start, len, charBuffer, 0);
            stream.write(charBuffer, 0, length);
            start += len;
            end -= len;
        }
    }

    // Writes the value seven bits at a time; the high bit marks that more bytes follow.
    protected void write7BitInt(int value) {
        // Emits at least one byte, so 0 becomes the single byte 0x00; 300 becomes 0xAC (low 7 bits
        // 0x2C plus the continuation bit), then 0x02.
        do {
            // The 25-bit mask clears the sign bits that come in from the shift, so a negative
            // value still ends after 5 bytes.
            int num = value >> 7 & 0x01FFFFFF;
            byte num2 = (byte) (value & 0x7F);
            if (num != 0) {
                num2 = (byte) (num2 & 0xFF | 0x80);
            }
            writeByte(num2);
            value = num;
        } while (value != 0);
    }
}

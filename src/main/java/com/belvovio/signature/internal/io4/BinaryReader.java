/*
 * Decodes values from a Stream2: little-endian integers and floating-point numbers, a 16-byte
 * decimal, length-prefixed strings, and characters decoded one at a time with the chosen encoding.
 * Fixed-size reads go through fillBuffer, which loads exactly the needed bytes into the shared
 * scratch array buffer, so each read method takes its result from buffer before the next read
 * overwrites it. Character reads grow that array on demand, while readString keeps its own
 * 128-byte chunk buffer and shares charBuffer with read(). Closing or disposing sets closed and
 * nulls the stream, so reads that test the stream first then throw ObjectDisposedException.
 */
package com.belvovio.signature.internal.io4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.EndOfStreamException;
import com.belvovio.signature.internal.c.a.s.exceptions.FormatException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.buffer3.Decoder;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.BlockCopy;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Decimal;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray;

public class BinaryReader implements IDisposable {

    public BinaryReader(Stream2 input) {
        // Uses the reader default encoding from Encoding2.
        this(input, Encoding2.getReaderDefault());
    }

    public BinaryReader(Stream2 input, Encoding2 encoding) {
        if (input == null || encoding == null) {
            throw new ArgumentNullException("Input or Encoding is a null reference.");
        }
        if (!input.canRead()) {
            throw new ArgumentException("The stream doesn't support reading.");
        }
        stream = input;
        this.encoding = encoding;
        decoder = encoding.getDecoder();
        // The scratch array is at least 16 bytes so readDecimal's fillBuffer(16) fits, and at
        // least the encoding's maximum byte count for one character.
        buffer = new byte[Math.max(16, encoding.getMaxByteCount(1))];
    }

    /**
     * Base Stream
     */
    public Stream2 getBaseStream() {
        return stream;
    }

    public void close() {
        dispose13(true);
        closed = true;
    }

    /**
     * Closes the underlying stream only when disposing is true, but always marks the reader closed
     * and drops the stream, buffers and encoding; the decoder field is kept.
     */
    protected void dispose13(boolean diposing) {
        if (diposing) {
            if (stream != null) {
                stream.close();
            }
        }
        this.closed = true;
        this.buffer = null;
        this.encoding = null;
        this.stream = null;
        this.charBuffer = null;
    }

    @Override
    public void dispose() { // IDisposable
        dispose13(true);
    }

    /**
     * Fills buffer from index 0 with exactly numBytes bytes, looping because a single stream read
     * may return fewer bytes than asked; a numBytes larger than the scratch array is rejected.
     */
    protected void fillBuffer(int numBytes) {

        if (numBytes > buffer.length) {
            throw new ArgumentOutOfRangeException("numBytes");
        }

        if (closed) {
            throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
        }

        if (stream == null) {
            throw new IOException("Stream is invalid");
        }

        int offset = 0;
        while (offset < numBytes) {
            int num = stream.read(buffer, offset, numBytes - offset);
            // A read of zero bytes is taken as end of stream, so a value cut short throws instead
            // of returning stale bytes from an earlier read.
            if (num == 0) {
                throw new EndOfStreamException();
            }
            offset += num;
        }
    }

    /**
     * Decodes a single character through read(char[], int, int) and returns -1 at end of stream;
     * the 128-char array is created once and may later be replaced by readString's larger array.
     */
    public int read() {
        if (this.charBuffer == null) {
            this.charBuffer = new char[128];
        }

        if (this.read(this.charBuffer, 0, 1) == 0) {
            return -1;
        }

        return this.charBuffer[0];
    }

    public int read(byte[] buffer, int index, int count) {
        if (stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            }
            throw new IOException("Stream is invalid");
        }

        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException("index is less than 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        if ((buffer.length - index) < count) {
            throw new ArgumentException("buffer is too small");
        }

        // Passes straight through to the stream, so it may return fewer than count bytes.
        return stream.read(buffer, index, count);
    }

    public int read(char[] buffer, int index, int count) {
        if (stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            }
            throw new IOException("Stream is invalid");
        }

        if (buffer == null) {
            throw new ArgumentNullException("buffer is null");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException("index is less than 0");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        if ((buffer.length - index) < count) {
            throw new ArgumentException("buffer is too small");
        }

        // The one-element array acts as an out parameter for the number of bytes consumed; this
        // overload discards it.
        int[] numBytes = new int[]{0};
        return readChars(buffer, index, count, numBytes);
    }

    /**
     * Returns the number of characters decoded, which is less than count only if the stream ends;
     * the bytes of a partly read character at that point are dropped. Each character is decoded
     * from buffer index 0, growing the array by one byte per step.
     */
    private int readChars(char[] buffer, int index, int count, int[] numBytes) {
        int charsRemaining = count;
        numBytes[0] = 0;
        while (charsRemaining > 0) {
            int offset = 0;
            int b;
            // Feed bytes one at a time until the encoding yields a complete character.
            do {
                ensureCapacity(offset + 1);
                b = stream.readByte();
                if (b == -1) {
                    return count - charsRemaining;
                }
                this.buffer[offset++] = (byte) b;
                numBytes[0]++;

                // Decodes all bytes gathered so far for this character straight into the caller's
                // array at the next free slot.
                int l = encoding.getChars(this.buffer, 0, offset, buffer, index + count - charsRemaining);
                // A lone U+FFFD (65533) is taken to mean the byte sequence is not complete yet, so
                // another byte is read; for an encoding that reports an incomplete multi-byte
                // sequence this way, the loop keeps reading until the whole character is present.
                if (l == 1 && buffer[index + count - charsRemaining] == 65533) {
                    l = 0;
                }

                if (l > 0) {
                    break;
                }
            } while (true);
            charsRemaining--;
        }
        return count;
    }


    /**
     * Each byte contributes its low 7 bits, least significant group first, and a set high bit
     * means another byte follows. Example: bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 =
     * 300. At most five bytes are read; if the fifth still has its high bit set the loop ends with
     * i at 5 and a FormatException is thrown.
     */
    protected int read7BitEncodedInt() {
        int ret = 0;
        byte size = 0;
        int i;
        for (i = 0; i < 5; i++) {
            byte b = readByte();
            ret = ret |
                    ((b & 0xFF & 0x7F) << size);
            size = (byte) (size + 7);
            if ((b & 0xFF & 0x80) == 0) {
                break;
            }
        }

        // i stays below 5 whenever the break was taken, including on the fifth byte.
        if (i < 5) {
            return ret;
        }

        throw new FormatException("Too many bytes in what should have been a 7 bit encoded Int32.");
    }

    public boolean readBoolean() {
        // Any nonzero byte counts as true.
        return readByte() != 0;
    }

    public byte readByte() {
        fillBuffer(1);
        return buffer[0];
    }

    public byte readSByte() {
        fillBuffer(1);
        return buffer[0];
    }

    /**
     * Unlike fillBuffer, this returns a shorter array instead of throwing when the stream ends
     * early; count 0 gives an empty array.
     */
    public byte[] readBytes(int count) {
        if (stream == null) {
            if (closed) {
                throw new ObjectDisposedException("BinaryReader", "Cannot read from a closed BinaryReader.");
            }
            throw new IOException("Stream is invalid");
        }

        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        byte[] append = new byte[count];
        int num = 0;
        while (num < count) {
            int read = stream.read(append, num, count - num);
            if (read == 0) {
                break;
            }
            num += read;
        }

        // Trims the array to the bytes actually received, so count 10 with only 6 bytes left
        // returns a 6-byte array.
        if (num != count) {
            byte[] buf = new byte[num];
            BlockCopy.copyBytes(append, 0, buf, 0, num);
            append = buf;
        }

        return append;
    }

    public char readChar() {
        char[] chars = this.readChars(1);
        assert chars.length == 1;
        return chars[0];
    }

    /**
     * Throws EndOfStreamException only when no character at all could be read; a partial read is
     * returned trimmed to the characters decoded.
     */
    public char[] readChars(int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException("count is less than 0");
        }

        if (count == 0) {
            return new char[0];
        }

        char[] chArray = new char[count];
        int charsRead = read(chArray, 0, count);
        if (charsRead == 0) {
            throw new EndOfStreamException();
        }

        if (charsRead != chArray.length) {
            char[] buffer = new char[charsRead];
            SystemArray.copy(chArray, 0, buffer, 0, charsRead);
            return buffer;
        }
        return chArray;
    }

    public Decimal readDecimal() {
        // The 16 bytes form four little-endian 32-bit words in the order lo, mid, hi, flags,
        // passed to Decimal together as one array.
        fillBuffer(16);

        int lo = (int) ((long) (buffer[0] & (0xFF)) |
                (long) ((long) (buffer[1] & (0xFF)) << 8) |
                (long) ((long) (buffer[2] & (0xFF)) << 16) |
                (long) ((long) (buffer[3] & (0xFF)) << 24));

        int mid = (int) (((long) (buffer[4] & (0xFF)) |
                (long) ((long) (buffer[5] & (0xFF)) << 8) |
                (long) ((long) (buffer[6] & (0xFF)) << 16) |
                (long) ((long) (buffer[7] & (0xFF)) << 24)));

        int hi = (int) (((long) (buffer[8] & (0xFF)) |
                (long) ((long) (buffer[9] & (0xFF)) << 8) |
                (long) ((long) (buffer[10] & (0xFF)) << 16) |
                (long) ((long) (buffer[11] & (0xFF)) << 24)));

        int flags = (int) (((long) (buffer[12] & (0xFF)) |
                (long) ((long) (buffer[13] & (0xFF)) << 8) |
                (long) ((long) (buffer[14] & (0xFF)) << 16) |
                (long) ((long) (buffer[15] & (0xFF)) << 24)));

        int[] bits = new int[]{lo, mid, hi, flags};
        return new Decimal(bits);
    }

    public double readDouble() {
        // Reinterprets the 8 little-endian bytes as IEEE 754 bits rather than converting a number.
        long v = readInt64();
        return Double.longBitsToDouble(v);
    }

    public short readInt16() {
        fillBuffer(2);
        return (short) (buffer[0] & (0xFF)
                | ((buffer[1] & (0xFF)) << 8));
    }

    public int readInt32() {
        fillBuffer(4);

        // Little-endian: bytes 01 02 00 00 give 0x0201 = 513; the top byte's shift can make the
        // result negative.
        return buffer[0] & (0xFF)
                | ((buffer[1] & (0xFF)) << 8)
                | ((buffer[2] & (0xFF)) << 16)
                | ((buffer[3] & (0xFF)) << 24);
    }

    public long readInt64() {
        // The low word is read first, then the high word; readUInt32 masks each to 32 bits so the
        // low word cannot sign-extend into the high half.
        long ret = readUInt32();
        return ret | ((long) readUInt32()) << 32;
    }

    public String readString() {
        // The prefix counts encoded bytes, not characters; the bytes are then decoded in chunks of
        // up to 128 with the shared decoder.
        int len = read7BitEncodedInt();
        if (len < 0) {
            throw new IOException("Invalid binary file (string len < 0)");
        }

        if (len == 0) {
            return StringHelper.EMPTY;
        }

        if (byteBuffer == null) {
            // Allocated together with byteBuffer on the first non-empty string, replacing any
            // smaller charBuffer created by read().
            this.charBuffer = new char[encoding.getMaxByteCount(128)];
            byteBuffer = new byte[128];
        }

        TextBuilder2 sb = null;
        do {
            int maxBytesToRead = Math.min(128, len);
            // Reads at most one chunk and may get fewer bytes than asked; len drops by the bytes
            // actually read, so len 300 with full reads takes 128, 128, then 44.
            int num2 = stream.read(byteBuffer, 0, maxBytesToRead);
            if (num2 == 0) {
                throw new EndOfStreamException();
            }
            int cnt = decoder.getChars(byteBuffer, 0, num2, this.charBuffer, 0);

            // Fast path: when the whole string arrives in one read of up to 128 bytes, no builder
            // is created.
            if (sb == null && num2 == len) {
                return StringHelper.newString(this.charBuffer, 0, cnt);
            }

            if (sb == null) {
                sb = new TextBuilder2(len);
            }

            sb.append(this.charBuffer, 0, cnt);
            len -= num2;
        } while (len > 0);

        return sb.toString();
    }

    public float readSingle() {
        int ret = readInt32();
        return Float.intBitsToFloat(ret);
    }

    /**
     * Returns the next two bytes read from the current stream as an unsigned value.
     * Throws if the end of the stream is reached.
     */
    public int readUInt16() {
        fillBuffer(2);
        return ((buffer[0] & 0xFF)) | (buffer[1] & 0xFF) << 8;
    }

    public long readUInt32() {
        int ret = readInt32();
        // Masks off sign extension, so bytes FF FF FF FF give 4294967295 instead of -1.
        return (long) ret & 0x00000000FFFFFFFFL;
    }

    public long readUInt64() {
        fillBuffer(8);

        int ret1 = (buffer[0] & (0xFF))
                | ((buffer[1] & (0xFF)) << 8)
                | ((buffer[2] & (0xFF)) << 16)
                | ((buffer[3] & (0xFF)) << 24);

        int ret2 = (buffer[4] & (0xFF))
                | ((buffer[5] & (0xFF)) << 8)
                | ((buffer[6] & (0xFF)) << 16)
                | ((buffer[7] & (0xFF)) << 24);
        // Each half is masked before combining so ret1's sign bits cannot fill the high word;
        // values above Long.MAX_VALUE come back negative.
        return ((long) ret2 & 0x00000000FFFFFFFFL) << 32 | (long) ret1 & 0x00000000FFFFFFFFL;
    }

    /**
     * Grows the scratch array to exactly value bytes when it holds value or fewer, keeping
     * existing bytes; readChars passes offset + 1 so index offset is always writable.
     */
    private void ensureCapacity(int value) {
        if (buffer.length <= value) {
            byte[] newBuffer = new byte[value];
            BlockCopy.copyBytes(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }
    }

    private byte[] byteBuffer;
    private Stream2 stream;
    private byte[] buffer;
    private Decoder decoder;
    private char[] charBuffer;
    private Encoding2 encoding;
    private boolean closed;
}

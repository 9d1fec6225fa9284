/*
 * Reads and writes fixed-size binary fields and encoded strings on a caller-supplied AsyncStream,
 * starting wherever that stream is currently positioned. The only state is the text encoding,
 * which is fixed at construction, so one instance can serve many streams. Every typed read goes
 * through readBytes, which demands the exact byte count, and every write goes through writeBytes.
 * insertBytes and removeRange combine these with seeking to edit content in place or copy it into
 * a new buffer.
 */
package com.belvovio.signature.internal.c.a.b.internal.binaryio;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpBaseException;
import com.belvovio.signature.internal.vendor.imaging.core.internal.ms.System.Text.CharsetHolder;

public class BinaryStreamReader {

    /**
     * Used by readString and writeString to convert between bytes and text; the constructor
     * rejects null, so it is never null.
     */
    private final CharsetHolder encoding;

    public BinaryStreamReader(CharsetHolder encoding) {
        if (encoding == null) {
            throw new ArgumentNullException2("encoding");
        }

        this.encoding = encoding;
    }

    public final CharsetHolder getEncoding() {
        return this.encoding;
    }

    /**
     * Allocates exactly byteCount bytes and throws XmpBaseException when the single read call
     * returns a different count, so a short read is an error and never a partial result; a
     * negative count fails at the array allocation.
     */
    public final byte[] readBytes(AsyncStream input, int byteCount) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        final byte[] bytes = new byte[byteCount];
        if (input.read(bytes, 0, byteCount) != bytes.length) {
            throw new XmpBaseException("Invalid bytes count.");
        }

        return bytes;
    }

    public final String readString(AsyncStream input, int byteCount) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }
        // The string is decoded from all byteCount bytes, so any padding or terminator inside them
        // stays in the result.
        byte[] bytes = this.readBytes(input, byteCount);
        return this.encoding.getString(bytes, 0, bytes.length);
    }

    public final long readLong(AsyncStream input, int byteCount, boolean reverse) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        byte[] bytes = this.readBytes(input, byteCount);
        if (reverse) {
            DotNetArray.reverse(DotNetArray.fromBytes(bytes));
        }

        // byteCount sets how far the stream advances, independently of the conversion, which takes
        // its bytes from the start of the buffer through BinaryConverter.toUInt32.
        return BinaryConverter.toUInt32(bytes, 0);
    }

    public final int readInt(AsyncStream input, int byteCount, boolean reverse) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        byte[] bytes = this.readBytes(input, byteCount);
        if (reverse) {
            DotNetArray.reverse(DotNetArray.fromBytes(bytes));
        }

        return BinaryConverter.toInt32(bytes, 0);
    }

    public final int readUInt(AsyncStream input, int byteCount, boolean reverse) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        byte[] bytes = this.readBytes(input, byteCount);
        if (reverse) {
            DotNetArray.reverse(DotNetArray.fromBytes(bytes));
        }

        // Only the leading bytes are converted with toUInt16, although byteCount bytes are
        // consumed from the stream.
        return BinaryConverter.toUInt16(bytes, 0);
    }

    public final void writeBytes(AsyncStream input, byte[] bytes) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        input.write(bytes, 0, bytes.length);
    }

    public final void writeInt(AsyncStream input, int value, boolean reverse) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        // The value is encoded with BinaryConverter.getBytesUInt16 before the optional reversal
        // and the write.
        byte[] bytes = BinaryConverter.getBytesUInt16(value);
        if (reverse) {
            DotNetArray.reverse(DotNetArray.fromBytes(bytes));
        }
        this.writeBytes(input, bytes);
    }

    public final void insertBytes(AsyncStream input, long position, byte[] insertBytes) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        } else if (insertBytes == null) {
            throw new ArgumentNullException2("bytes");
        }

        // Shifts everything from position onward later by insertBytes.length: the tail is read
        // into memory, the stream is rewound, then the new bytes and the saved tail are written in
        // that order. Example: length 10, position 4, three bytes inserted, so six tail bytes are
        // saved and written after the three new ones, ending at offset 13. The tail length is cast
        // to int, so it must fit in an int.
        input.seek(position, 0);

        byte[] readBytes = this.readBytes(input, (int) (input.getLength() - position));

        // Rewinding is needed because reading the tail left the position at the end of the stream.
        input.seek(position, 0);

        this.writeBytes(input, insertBytes);
        this.writeBytes(input, readBytes);
    }

    public final void writeString(AsyncStream input, String value) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        this.writeBytes(input, this.encoding.getBytes(value));
    }

    public final AsyncStream removeRange(AsyncStream input, long position, int byteCount) {
        if (input == null) {
            throw new ArgumentNullException2("input");
        }

        // The result is a fresh ByteBuffer2; input is only read, and its position ends at its
        // length.
        AsyncStream result = new ByteBuffer2();
        input.seek(0L, 0);
        while (input.getPosition() < input.getLength()) {
            // The test uses the position before readByte, so the dropped bytes are those at
            // offsets greater than position and at most position + byteCount; with position 2 and
            // byteCount 3, offsets 3, 4 and 5 are dropped.
            boolean skipByte = input.getPosition() > position && input.getPosition() <= position + byteCount;
            byte value = (byte) input.readByte();
            if (!skipByte) {
                result.writeByte(value);
            }
        }

        return result;
    }

    public final boolean bytesEqual(byte[] left, byte[] right) {
        if (left == null) {
            throw new ArgumentNullException2("first");
        }
        if (right == null) {
            throw new ArgumentNullException2("second");
        }

        // Compares by content: arrays of different length differ at once, otherwise the first
        // mismatching byte returns false, and two empty arrays are equal.
        if (left.length != right.length) {
            return false;
        }

        for (int i = 0; i < left.length; i++) {
            if (left[i] != right[i]) {
                return false;
            }
        }

        return true;
    }
}

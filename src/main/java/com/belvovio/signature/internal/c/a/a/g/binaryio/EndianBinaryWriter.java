/*
 * Writes integers, bytes and strings to a ColorSpace2 output in the byte order of the supplied
 * BitConverter2. Each numeric write first lays the value into a private scratch buffer at offset 0
 * through the converter, then sends the leading 1, 2, 4 or 8 bytes to the output in one write
 * call. Disposal depends on the closeStream flag: only a writer that owns its output flushes and
 * disposes it, and after that every write, flush or seek throws ObjectDisposedException2.
 */
package com.belvovio.signature.internal.c.a.a.g.binaryio;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.core.common.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class EndianBinaryWriter implements Disposable {
    /**
     * When false, dispose does nothing at all: the output stays open and this writer is never
     * marked disposed, so it can still be used afterwards.
     */
    private final boolean closeStream;
    private boolean disposed = false;
    /**
     * Scratch space shared by every numeric write; 16 bytes covers the 8 of the widest value, and
     * each write sends its bytes before the next put overwrites them.
     */
    private byte[] buffer = new byte[16];
    private BitConverter2 bitConverter;
    private ColorSpace2 stream;
    private AsciiEncoding encoding;
    private char[] charBuffer = new char[1];

    public EndianBinaryWriter(BitConverter2 bitConverter, ColorSpace2 stream, boolean closeStream) {
        this(bitConverter, stream, AsciiEncoding.getDefault(), closeStream);
    }

    /**
     * Rejects a null converter, output or encoding, and an output whose canWrite is false, before
     * any field is stored.
     */
    public EndianBinaryWriter(BitConverter2 bitConverter, ColorSpace2 stream, AsciiEncoding encoding, boolean closeStream) {
        if (bitConverter == null) {
            throw new ArgumentNullException2("bitConverter");
        }
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        if (encoding == null) {
            throw new ArgumentNullException2("encoding");
        }
        if (!stream.canWrite()) {
            throw new ArgumentException2("Stream isn't writable", "stream");
        }
        this.stream = stream;
        this.bitConverter = bitConverter;
        this.encoding = encoding;
        this.closeStream = closeStream;
    }

    @Override
    public void dispose() {
        // Flush runs before disposed is set, because flush itself refuses to run on a disposed
        // writer; a second call skips the whole block.
        if (!disposed && closeStream) {
            flush();
            disposed = true;
            stream.dispose();
        }
    }

    public void close() {
        dispose();
    }

    public void flush() {
        ensureWritable();
        stream.flush();
    }

    public void seek(int offset, int origin) {
        ensureWritable();
        stream.seek(offset, origin);
    }

    public void writeShort(short value) {
        bitConverter.putShort(value, buffer, 0);
        writeRaw(buffer, 2);
    }

    public void writeInt(int value) {
        bitConverter.putInt(value, buffer, 0);
        writeRaw(buffer, 4);
    }

    public void writeLong(long value) {
        bitConverter.putLong(value, buffer, 0);
        writeRaw(buffer, 8);
    }

    /**
     * Takes an int so unsigned 16-bit values up to 65535 fit; only the low two bytes are written,
     * e.g. 65535 through the big-endian converter gives FF FF.
     */
    public void writeUShort(int value) {
        bitConverter.putInt16(value, buffer, 0);
        writeRaw(buffer, 2);
    }

    /**
     * Takes a long so values up to 4294967295 fit; only the low four bytes are written, so
     * 4294967296 would come out as four zero bytes.
     */
    public void writeUInt(long value) {
        bitConverter.putInt32(value, buffer, 0);
        writeRaw(buffer, 4);
    }

    public void writeByte(byte value) {
        buffer[0] = value;
        writeRaw(buffer, 1);
    }

    public void writeString(String value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        ensureWritable();
        // The encoded bytes go out as they are, with no length prefix or terminator, so readers
        // must know the length some other way.
        byte[] bytes = encoding.getBytes(value);
        writeRaw(bytes, bytes.length);
    }

    private void ensureWritable() {
        if (disposed) {
            throw new ObjectDisposedException2("EndianBinaryWriter");
        }
    }

    /**
     * Sends the first length bytes of the array, starting at its index 0.
     */
    private void writeRaw(byte[] bytes, int length) {
        ensureWritable();
        stream.write(bytes, 0, length);
    }


}

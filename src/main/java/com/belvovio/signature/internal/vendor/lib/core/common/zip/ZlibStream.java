/*
 * Wraps another stream and hands reading, writing and flushing to a FontBuffer core built with a
 * mode, a level and a leaveOpen flag. Seeking, length and setting the position are unsupported,
 * and the position is read from the core codec's byte counters. After close or dispose, read,
 * write, flush, canRead and canWrite throw ObjectDisposedException2. The static compress and
 * decompress run whole byte arrays through FontBuffer helpers, with builders that create
 * ZlibStream instances.
 */
package com.belvovio.signature.internal.vendor.lib.core.common.zip;

import com.belvovio.signature.internal.model.traverse.Traversable;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.vendor.lib.core.common.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class ZlibStream extends ColorSpace2 implements Disposable {
    /**
     * Set by the first release call and checked by later calls, so the core is closed at most
     * once.
     */
    private boolean disposed;
    @Traversable
    FontBuffer core;

    /**
     * Uses level 6 and leaveOpen false.
     */
    public ZlibStream(ColorSpace2 stream, int mode) {
        this(stream, mode, 6, false);
    }

    public ZlibStream(ColorSpace2 stream, int mode, int level) {
        this(stream, mode, level, false);
    }

    public ZlibStream(ColorSpace2 stream, int mode, int level, boolean leaveOpen) {
        this.core = new FontBuffer(stream, mode, level, 1950, leaveOpen);
    }

    @Override
    public void close() {
        this.release(true);
        Ignore.release(this);
    }

    /**
     * Only the first call does any work; later calls see disposed and return. The core is closed
     * only when disposing is true, but the flag is set in both cases.
     */
    protected void release(boolean disposing) {
        if (!this.disposed) {
            if (disposing && this.core != null) {
                this.core.close();
            }

            this.disposed = true;
        }

    }

    @Override
    public boolean canRead() {
        if (this.disposed) {
            throw new ObjectDisposedException2("ZlibStream");
        } else {
            return this.core.baseStream.canRead();
        }
    }

    @Override
    public boolean canSeek() {
        // Always false, in line with seek and setPosition throwing.
        return false;
    }

    @Override
    public boolean canWrite() {
        if (this.disposed) {
            throw new ObjectDisposedException2("ZlibStream");
        } else {
            return this.core.baseStream.canWrite();
        }
    }

    @Override
    public void flush() {
        if (this.disposed) {
            throw new ObjectDisposedException2("ZlibStream");
        } else {
            this.core.flush();
        }
    }

    @Override
    public long getLength() {
        throw new NotSupportedException2();
    }

    @Override
    public long getPosition() {
        // In streamMode 0 the position is the codec's total output bytes, in mode 1 its total
        // input bytes, and in any other mode 0.
        if (this.core.streamMode == 0) {
            return this.core.codec.getTotalBytesOut();
        } else {
            return this.core.streamMode == 1 ? this.core.codec.getTotalBytesIn() : 0L;
        }
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException2();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (this.disposed) {
            throw new ObjectDisposedException2("ZlibStream");
        } else {
            return this.core.read(buffer, offset, count);
        }
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException2();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException2();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.disposed) {
            throw new ObjectDisposedException2("ZlibStream");
        } else {
            this.core.write(buffer, offset, count);
        }
    }

    /**
     * Compresses a whole byte array; the builder's create makes a ZlibStream with the mode and
     * level that FontBuffer passes in.
     */
    public static byte[] compress(byte[] data) {
        return FontBuffer.compressBuffer(data, new FontBuffer.CompressorBuilder() {
            @Override
            public String getDelegateId() {
                return "Aspose.Zip.ZlibStream.CompressorBuilder(System.IO.Stream,Aspose.Zip.CompressionMode,Aspose.Zip.CompressionLevel)";
            }

            @Override
            public ColorSpace2 create(ColorSpace2 stream, int mode, int level) {
                return ZlibStream.createCompressor(stream, mode, level);
            }
        });
    }

    static ColorSpace2 createCompressor(ColorSpace2 stream, int mode, int level) {
        return new ZlibStream(stream, mode, level);
    }

    /**
     * Decompresses a whole byte array; the builder's create makes a ZlibStream with the default
     * level 6.
     */
    public static byte[] decompress(byte[] data) {
        return FontBuffer.uncompressBuffer(data, new FontBuffer.DecompressorBuilder() {
            @Override
            public String getDelegateId() {
                return "Aspose.Zip.ZlibStream.DecompressorBuilder(System.IO.Stream,Aspose.Zip.CompressionMode)";
            }

            @Override
            public ColorSpace2 create(ColorSpace2 stream, int mode) {
                return ZlibStream.createDecompressor(stream, mode);
            }
        });
    }

    static ColorSpace2 createDecompressor(ColorSpace2 stream, int mode) {
        return new ZlibStream(stream, mode);
    }

    /**
     * Does the same work as close(): release(true), then Ignore.release(this). Because of the
     * disposed flag, release does nothing on a second call.
     */
    @Override
    public final void dispose() {
        this.release(true);
        Ignore.release(this);
    }
}

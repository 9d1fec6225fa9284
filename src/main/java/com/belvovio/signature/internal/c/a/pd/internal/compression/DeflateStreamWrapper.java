/*
 * Exposes a DeflateEngine as a Stream. Reads, writes and flush pass straight to the engine after a
 * disposed check, and the tuning properties read or write the engine's fields directly. Seeking,
 * length and setting the position are unsupported. The static helpers wrap a MemoryStream2 around
 * the data and run the engine's string or byte helpers through a new wrapper, using mode 0 at
 * level 9 to compress and mode 1 to decompress. They close the memory stream in a finally block.
 * After close, the guarded members throw ObjectDisposedException2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class DeflateStreamWrapper extends Stream {
    DeflateEngine deflater;
    Stream baseStream;
    private boolean disposed;

    /**
     * Uses level 6 and passes leaveOpen as false; all the shorter constructors funnel into the
     * four-argument one.
     */
    public DeflateStreamWrapper(Stream stream, int mode) {
        this(stream, mode, 6, false);
    }

    public DeflateStreamWrapper(Stream stream, int mode, int level) {
        this(stream, mode, level, false);
    }

    public DeflateStreamWrapper(Stream stream, int mode, boolean leaveOpen) {
        this(stream, mode, 6, leaveOpen);
    }

    public DeflateStreamWrapper(Stream baseStream, int mode, int level, boolean leaveOpen) {
        this.baseStream = baseStream;
        // The wrapper keeps its own reference to baseStream, but every stream operation goes
        // through the engine built here.
        deflater = new DeflateEngine(baseStream, mode, level, 1951, leaveOpen);
    }

    public int getCompressionLevel() {
        return deflater.level;
    }

    /**
     * The setters check disposed first, but the getters read engine fields without that check,
     * even after disposal.
     */
    public void setCompressionLevel(int level) {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        deflater.level = level;
    }

    public int getBufferSize() {
        return deflater.bufferSize;
    }

    /**
     * Size can be changed only before the engine has a working buffer, and it must be at least
     * 1024. For example, 512 throws ArgumentException2 while 4096 is stored.
     */
    public void setBufferSize(int size) {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        if (deflater.workingBuffer != null) {
            throw new ArgumentException2("The working buffer is already set.");
        }
        if (size < 1024) {
            throw new ArgumentException2(StringHelper.format("Don't be silly. {0} bytes?? Use a bigger buffer, at least {1}.", new Object[]{size, 1024}));
        }
        deflater.bufferSize = size;
    }

    public int getStrategy() {
        return deflater.strategy;
    }

    public void setStrategy(int strategy) {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        deflater.strategy = strategy;
    }

    public long getTotalIn() {
        return deflater.state.totalIn;
    }

    public long getTotalOut() {
        return deflater.state.totalOut;
    }

    /**
     * Closes the engine at most once and only when disposing is true. The finally block still
     * calls super.dispose if closing the engine throws.
     */
    protected void releaseResources(Boolean disposing) {
        try {
            if (!disposed) {
                if (disposing && deflater != null) {
                    deflater.close();
                }

                disposed = true;
            }
        } finally {
            super.dispose(disposing.booleanValue());
        }
    }

    @Override
    public boolean canRead() {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }

        return deflater.innerStream.canRead();
    }

    /**
     * Always false, in line with seek, getLength, setLength and setPosition, which all throw
     * NotSupportedException3.
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }

        return deflater.innerStream.canWrite();
    }

    @Override
    public void flush() {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        deflater.flush();
    }

    @Override
    public long getLength() {
        throw new NotSupportedException3();
    }

    @Override
    public long getPosition() {
        // Position reports the engine's running counters: bytes out in mode 0, bytes in in mode 1,
        // and 0 for any other mode. No disposed check is made here.
        if (deflater.mode == 0) {
            return deflater.state.totalOut;
        }

        if (deflater.mode == 1) {
            return deflater.state.totalIn;
        }

        return 0L;
    }

    @Override
    public void setPosition(long position) {
        throw new NotSupportedException3();
    }

    /**
     * Only the disposed check happens here; buffer bounds and direction handling are left to the
     * engine.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        return deflater.read(buffer, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException3();
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException3();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (disposed) {
            throw new ObjectDisposedException2("DeflateStream");
        }
        deflater.write(buffer, offset, count);
    }

    /**
     * toArray runs after writeString returns, so the result holds whatever the wrapper had written
     * into the memory stream by then.
     */
    public static byte[] compressString(String s) {
        MemoryStream2 compressedStream = new MemoryStream2();
        try {
            DeflateEngine.writeString(s, new DeflateStreamWrapper(compressedStream, 0, 9));
            return compressedStream.toArray();
        } finally {
            if (compressedStream != null) {
                compressedStream.close();
            }
        }
    }

    public static byte[] compress(byte[] bytes) {
        MemoryStream2 compressedStream = new MemoryStream2();
        try {
            DeflateEngine.writeBytes(bytes, new DeflateStreamWrapper(compressedStream, 0, 9));
            return compressedStream.toArray();
        } finally {
            if (compressedStream != null) {
                compressedStream.close();
            }
        }
    }

    /**
     * The same compressed bytes feed both the memory stream and readString.
     */
    public static String decompressToString(byte[] compressedBytes) {
        MemoryStream2 compressedStream = new MemoryStream2(compressedBytes);
        try {
            return DeflateEngine.readString(compressedBytes, new DeflateStreamWrapper(compressedStream, 1));
        } finally {
            if (compressedStream != null) {
                compressedStream.close();
            }
        }
    }

    public static byte[] decompress(byte[] compressedBytes) {
        MemoryStream2 compressedStream = new MemoryStream2(compressedBytes);
        try {
            return DeflateEngine.readBytes(compressedBytes, new DeflateStreamWrapper(compressedStream, 1));
        } finally {
            if (compressedStream != null) {
                compressedStream.close();
            }
        }
    }

    /**
     * Closes the engine through disposeResources, then passes the wrapper to
     * DisposeHelper.dispose.
     */
    @Override
    public void close() {
        disposeResources(true);
        DisposeHelper.dispose(this);
    }

    /**
     * Does the same once-only engine close as releaseResources but without calling super.dispose,
     * so a second call does nothing.
     */
    protected void disposeResources(boolean disposing) {
        if (!disposed) {
            if (disposing && deflater != null) {
                deflater.close();
            }
            disposed = true;
        }
    }
}

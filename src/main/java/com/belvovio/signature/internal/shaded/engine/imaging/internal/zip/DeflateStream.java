/*
 * Wraps a Stream in an AxisContext codec and exposes it through the Stream API, sending each read,
 * write and flush straight to the codec. The codec holds the base stream, buffer, level, strategy
 * and byte counters. Settings can be changed only before disposal, and the buffer size only until
 * the codec has allocated its buffer. The static helpers hand AxisContext a factory that wraps
 * whatever stream it supplies in a new DeflateStream.
 */
package com.belvovio.signature.internal.shaded.engine.imaging.internal.zip;

import com.belvovio.signature.internal.shaded.engine.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.MemoryUtil;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.engine.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Stream that passes the data it reads or writes through the Deflate codec.
 */

public class DeflateStream extends Stream implements IDisposable {
    private static final String TYPE_NAME = "DeflateStream";
    /**
     * Owns the base stream, buffer, counters and settings; every stream operation is delegated to
     * it.
     */
    AxisContext codec;
    /**
     * Set once by disposeResources; afterwards reads, writes, flush and setters throw
     * ObjectDisposedException.
     */
    private boolean disposed;

    /**
     * Defaults: level 6 and leaveOpen false.
     */
    public DeflateStream(Stream stream, int bufferSize) {
        this(stream, bufferSize, 6, false);
    }

    public DeflateStream(Stream stream, int bufferSize, int level) {
        this(stream, bufferSize, level, false);
    }

    public DeflateStream(Stream stream, int bufferSize, boolean leaveOpen) {
        this(stream, bufferSize, 6, leaveOpen);
    }

    public DeflateStream(Stream stream, int bufferSize, int level, boolean leaveOpen) {
        // leaveOpen goes to the codec, which decides what happens to the base stream on close.
        this.codec = new AxisContext(stream, bufferSize, level, 1951, leaveOpen);
    }

    /**
     * The factory taking a level lets AxisContext choose the level for each stream it creates.
     */
    public static byte[] compressString(String value) {
        return AxisContext.transform(value, new AxisContext.WindowedFactory() {
            @Override
            public Stream create(Stream stream, int bufferSize, int level) {
                return new DeflateStream(stream, bufferSize, level);
            }
        });
    }

    public static byte[] compress(byte[] value) {
        return AxisContext.transform(value, new AxisContext.WindowedFactory() {
            @Override
            public Stream create(Stream stream, int bufferSize, int level) {
                return new DeflateStream(stream, bufferSize, level);
            }
        });
    }

    /**
     * These helpers use the factory without a level, so each stream gets the default level 6.
     */
    public static String compressToText(byte[] value) {
        return AxisContext.transformToString(value, new AxisContext.Factory() {
            @Override
            public Stream create(Stream stream, int bufferSize) {
                return new DeflateStream(stream, bufferSize);
            }
        });
    }

    public static byte[] compressRaw(byte[] input) {
        return AxisContext.transformRaw(input, new AxisContext.Factory() {
            @Override
            public Stream create(Stream stream, int bufferSize) {
                return new DeflateStream(stream, bufferSize);
            }
        });
    }

    public int getLevel() {
        return this.codec.level;
    }

    public void setLevel(int value) {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }

        this.codec.level = value;
    }

    public final int getBufferSize() {
        return this.codec.bufferSize;
    }

    public final void setBufferSize(int value) {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        // The size is fixed once the codec has a working buffer, and must be at least 128 bytes.
        if (this.codec.buffer != null) {
            throw new ParameterMember("The working buffer is already set.");
        }
        if (value < 128) {
            throw new ParameterMember(
                    StringFormatter.format("Don't be silly. {0} bytes?? Use a bigger buffer.", new Object[]{Integer.valueOf(value)}));
        }

        this.codec.bufferSize = value;
    }

    public final int getStrategy() {
        return this.codec.strategy;
    }

    public final void setStrategy(int value) {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }

        this.codec.strategy = value;
    }

    /**
     * Both counters are read from the codec's worker.
     */
    public long getOutputCount() {
        return this.codec.worker.getTotalOut();
    }

    public long getInputCount() {
        return this.codec.worker.getTotalIn();
    }

    /**
     * close and dispose share disposeResources, so calling either a second time does nothing.
     */
    @Override
    public void close() {
        disposeResources(true);
        MemoryUtil.keepAlive(this);
    }

    protected void disposeResources(boolean disposing) {
        if (!this.disposed) {
            // The codec is closed only for an explicit dispose with a codec present; the flag is
            // set either way, so repeat calls skip this block.
            if ((disposing) && (this.codec != null)) {
                this.codec.close();
            }
            this.disposed = true;
        }
    }

    @Override
    public boolean canRead() {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        return this.codec.baseStream.canRead();
    }

    /**
     * Matches seek, setLength and setPosition, which all throw NotImplementedException.
     */
    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        return this.codec.baseStream.canWrite();
    }

    @Override
    public void flush() {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        this.codec.flush();
    }

    @Override
    public long getLength() {
        // A length is reported only in codec mode 1, as the worker's total length; any other mode
        // gives 0.
        if (this.codec.mode == 1) {
            return this.codec.worker.getTotalLength();
        }
        return 0L;
    }

    @Override
    public void setLength(long value) {
        throw new NotImplementedException();
    }

    @Override
    public long getPosition() {
        // Position is 0 before the worker exists; in mode 0 it counts bytes taken in, in mode 1
        // bytes put out.
        if (this.codec.worker == null) {
            return 0L;
        }
        if (this.codec.mode == 0) {
            return this.codec.worker.getTotalIn();
        }
        if (this.codec.mode == 1) {
            return this.codec.worker.getTotalOut();
        }
        return 0L;
    }

    @Override
    public void setPosition(long value) {
        throw new NotImplementedException();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        // Returns whatever count the codec reports for this read.
        return this.codec.read(buffer, offset, count);
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        if (this.disposed) {
            throw new ObjectDisposedException("DeflateStream");
        }
        this.codec.write(buffer, offset, count);
    }

    @Override
    public final void dispose() {
        disposeResources(true);
        MemoryUtil.keepAlive(this);
    }
}

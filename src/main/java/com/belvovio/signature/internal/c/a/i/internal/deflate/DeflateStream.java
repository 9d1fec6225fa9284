/*
 * A write-only stream that compresses data with a Deflater2 and writes the output to a base
 * stream. The deflater is created on the first write, using the stored level and wrap flag. Each
 * write points its input at the caller's array and pumps output through one reused buffer. Closing
 * runs finish, which pumps again with the flush flag, then ends the deflater, closes the base
 * stream unless leaveOpen is set, and nulls the base stream so that a second close returns at
 * once.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class DeflateStream extends Stream {

    protected Stream baseStream;
    /**
     * Size of the output buffer, which is allocated on first use.
     */
    protected int bufferSize = 8192;
    protected byte[] buffer;
    private final boolean leaveOpen;
    private final int compressionLevel;
    private final boolean noWrap;
    private Deflater2 deflater;
    private boolean disposed;


    public DeflateStream(Stream baseStream, int compressionLevel, boolean noWrap, boolean leaveOpen) {
        this.baseStream = baseStream;
        this.leaveOpen = leaveOpen;
        this.compressionLevel = compressionLevel;
        this.noWrap = noWrap;
    }

    // Properties

    public boolean canRead() {
        return false;
    }

    public boolean canSeek() {
        return false;
    }

    public boolean canWrite() {
        return baseStream.canWrite();
    }

    public long getLength() {
        return baseStream.getLength();
    }

    public long getPosition() {
        throw new NotImplementedException();
    }

    public void setPosition(long value) {
        throw new NotImplementedException();
    }

    /**
     * Returns 0 while no Crc32 is attached.
     */
    int getChecksum() {
        if (crc == null) {
            return 0;
        } else {
            return crc.getValue();
        }
    }

    /**
     * Created once and reused for every write; close ends it and discards its state.
     */
    private Deflater2 getDeflater() {
        if (deflater == null) {
            deflater = new Deflater2();
            deflater.strategy = 0;
            deflater.initWithLevelAndWrap(compressionLevel, noWrap);
        }
        return deflater;
    }

    private byte[] getBuffer() {
        if (buffer == null) {
            buffer = new byte[bufferSize];
        }
        return buffer;
    }

    // Public Methods

    public void close() {
        if (null == baseStream) {
            return;
        }
        // finish runs inside try, so the deflater is still ended and the base stream still handled
        // if compressing throws.
        try {
            finish();
        } finally {
            if (getDeflater() != null) {
                deflater.end();
            }
            if (!leaveOpen) {
                baseStream.close();
            }
            baseStream = null;
        }
    }

    public void flush() {
        baseStream.flush();
    }

    public int read(byte[] buffer, int offset, int count) {
        throw new NotImplementedException();
    }

    public long seek(long offset, int origin) {
        throw new NotImplementedException();
    }

    public void setLength(long value) {
        baseStream.setLength(value);
    }

    public void write(byte[] data, int offset, int count) {
        if (crc != null) crc.update(data, offset, count);
        if (count == 0) return;
        // The deflater reads directly from the caller's array; readPending reduces remaining as it
        // consumes input.
        getDeflater().window = data;
        getDeflater().windowOffset = offset;
        getDeflater().remaining = count;
        // Loops while input remains or while the last call filled the whole buffer, because a full
        // buffer may mean more output is pending. Example: with an 8192-byte buffer, a call that
        // produces exactly 8192 bytes triggers another pass.
        do {
            deflater.outBuffer = getBuffer();
            deflater.outOffset = 0;
            deflater.outRemaining = buffer.length;
            // Only return codes 0 and 1 are accepted; any other code aborts the write.
            int rc = deflater.deflate(false);
            if (rc != 0 && rc != 1) {
                throw new InvalidOperationException(StringFormatter.format("CompressorException: deflating error.", new Object[0]));
            }
            // outRemaining is the space left unused, so buffer.length - outRemaining is the number
            // of bytes produced.
            baseStream.write(buffer, 0, buffer.length - deflater.outRemaining);
        } while ((!(deflater.remaining == 0 && deflater.outRemaining != 0)));
    }

    // Dispose Pattern

    protected void dispose(boolean disposing) {
        // Only the first call has any effect, and it closes the stream only when disposing is true
        // and the stream is still open.
        if (!disposed) {
            if (disposing && baseStream != null) {
                this.close();
            }
            disposed = true;
        }
    }

    // Methods

    private Crc32 crc;

    private void finish() {// it shall be called implicitly by stream.Close
        // When nothing was ever written there is no deflater, and no trailing output is produced.
        if (deflater == null) {
            return;
        }
        do {
            deflater.outBuffer = getBuffer();
            deflater.outOffset = 0;
            deflater.outRemaining = buffer.length;
            // Same pumping loop as write, but with the flush flag set so that all remaining
            // compressed data is emitted.
            int rc = deflater.deflate(true);
            if (rc != 1 && rc != 0) {
                throw new InvalidOperationException(StringFormatter.format("CompressorException: deflating error.", new Object[0]));
            }

            // Empty output is skipped, so the base stream sees no zero-length writes.
            if (buffer.length - deflater.outRemaining > 0) {
                baseStream.write(buffer, 0, buffer.length - deflater.outRemaining);
            }
        } while ((!(deflater.remaining == 0 && deflater.outRemaining != 0)));
        flush();
    }

}

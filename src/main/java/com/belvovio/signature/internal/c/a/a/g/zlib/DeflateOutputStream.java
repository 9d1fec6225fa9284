/*
 * Compresses everything written to it and forwards the compressed bytes to a wrapped stream;
 * reads, seeks and position access all throw. The ZlibStream compressor and an 8192-byte output
 * buffer are created lazily on first use. Each write hands the caller's bytes to the compressor
 * and drains its output in buffer-sized chunks. close runs a final finishing pass, releases the
 * compressor and, depending on leaveOpen, closes the base stream. When writeTrailer is set, a
 * Crc32 tracks the uncompressed bytes, and its value and byte count are appended after the
 * compressed data.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.bundled.core.runtime.errors.InvalidOperationException;
import com.belvovio.signature.internal.bundled.core.runtime.errors.ProcessInterruptedException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.bundled.core.runtime.imaging.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.bundled.core.runtime.imaging.threading.StateFlag;
import com.belvovio.signature.internal.bundled.core.runtime.imaging.threading.ThreadStateFlag;
import com.belvovio.signature.internal.bundled.core.runtime.io.streams.PathRecorder;

/**
 * Deflate output stream
 */
public class DeflateOutputStream extends PathRecorder {
    private boolean disposed;
    protected PathRecorder baseStream;
    /**
     * Taken from the constructor's closeStream argument; close closes the base stream only when
     * this is false.
     */
    private final boolean leaveOpen;
    private ZlibStream deflater;
    protected byte[] buffer;
    protected int bufferSize = 8192;

    private final int level;
    /**
     * Passed to deflateInit as the wrap flag, and also enables the CRC trailer that finishDeflate
     * writes.
     */
    private final boolean writeTrailer;
    private Crc32 checksum;

    public DeflateOutputStream(PathRecorder stream, int level, boolean writeTrailer, boolean closeStream) {
        baseStream = stream;
        leaveOpen = closeStream;
        this.level = level;
        this.writeTrailer = writeTrailer;

        if (this.writeTrailer) {
            checksum = new Crc32();
        }
    }


    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }


    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }


    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    @Override
    public long getLength() {
        return baseStream.getLength();
    }

    @Override
    public long getPosition() {
        throw new NotSupportedException2();
    }

    @Override
    public void setPosition(long value) {
        throw new NotSupportedException2();
    }

    /**
     * Get or create deflater
     */
    private ZlibStream getDeflater() {
        if (deflater == null) {

            deflater = new ZlibStream();
            deflater.strategy = 0;
            // The ZlibStream constructor already built a state with default settings; deflateInit
            // replaces it with this stream's level and wrap setting.
            deflater.deflateInit(level, writeTrailer);
        }
        return deflater;
    }

    /**
     * Gets buffer or creates it if does not exist
     */
    private byte[] getBuffer() {
        if (buffer == null) {
            buffer = new byte[bufferSize];
        }
        return buffer;
    }

    @Override
    public void close() {
        // A null base stream marks an instance that is already closed, so repeated close calls do
        // nothing.
        if (baseStream == null) {
            return;
        }

        try {
            finishDeflate();
        } finally {
            // This runs in the finally block so the compressor is released and the base stream
            // detached even when finishing throws.
            if (deflater != null) {
                deflater.deflateEnd();
                deflater = null;
            }

            if (!leaveOpen) {
                baseStream.close();
            }

            baseStream = null;
        }
    }

    @Override
    public void flush() {
        baseStream.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotSupportedException2();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotSupportedException2();
    }

    @Override
    public void setLength(long length) {
        baseStream.setLength(length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The checksum covers uncompressed input and is updated before the empty-write return; a
        // zero count leaves it unchanged.
        if (checksum != null) {
            checksum.update(buffer, offset, count);
        }

        if (count == 0) {
            return;
        }

        // The thread's state flag is checked once per output chunk, so a long write can be
        // interrupted between chunks.
        StateFlag stateToken = ThreadStateFlag.getCurrent();
        int n;
        // The compressor reads straight from the caller's array; this method makes no copy.
        getDeflater().inputBuffer = buffer;
        deflater.nextInIndex = offset;
        deflater.availIn = count;

        do {
            if (stateToken != null && stateToken.isFlagged()) {
                throw new ProcessInterruptedException("The operation has been interrupted.");
            }
            // The output cursor resets every round because the previous round forwarded its whole
            // filled part.
            deflater.outputBuffer = getBuffer();
            deflater.nextOutIndex = 0;
            deflater.availOut = this.buffer.length;

            n = deflater.deflate(false);

            // Only results 0 and 1 are accepted; anything else aborts the write.
            if (n != 0 && n != 1) {
                throw new InvalidOperationException("deflating error ");
            }

            // Only the filled part of the buffer is forwarded. The loop repeats while input
            // remains or while the buffer came back completely full, because a full buffer can
            // mean more output is waiting.
            baseStream.write(this.buffer, 0, this.buffer.length - deflater.availOut);
        } while (deflater.availIn != 0 || deflater.availOut == 0);
    }

    /**
     * Disposes resources
     */
    @Override
    protected void dispose(boolean disposing) {
        // The disposed flag stops this from running twice; close is called only for an explicit
        // dispose while the base stream is still attached.
        if (!disposed) {
            if (disposing && baseStream != null) {
                this.close();
            }
            disposed = true;
        }
    }

    /**
     * Finishes deflating data
     */
    private void finishDeflate() {
        // Nothing was ever written, so no compressor exists and neither data nor a trailer is
        // emitted.
        if (deflater == null) {
            return;
        }

        int rc;

        do {
            deflater.outputBuffer = getBuffer();
            deflater.nextOutIndex = 0;
            deflater.availOut = buffer.length;

            rc = deflater.deflate(true);

            if (rc != 1 && rc != 0) {
                throw new InvalidOperationException(StringUtils.format("deflating error.", new Object[0]));
            }

            // Rounds that produced no bytes are skipped, so the base stream never sees a
            // zero-length write.
            if (buffer.length - deflater.availOut > 0) {
                baseStream.write(buffer, 0, buffer.length - deflater.availOut);
            }
        } while (deflater.availIn != 0 || deflater.availOut == 0);

        // The base stream is flushed before the trailer, so the trailer bytes follow the flush.
        flush();

        if (writeTrailer) {
            // The trailer is the CRC of all uncompressed bytes, then the low 32 bits of their
            // count, each written as the four bytes from BitConverter2.intToBytes; for example,
            // writing 5 bytes gives a count field of 5.
            int trailer = checksum.getValue();
            baseStream.write(BitConverter2.intToBytes(trailer), 0, 4);

            trailer = (int) (checksum.getCount() & 0xffffffffL);
            baseStream.write(BitConverter2.intToBytes(trailer), 0, 4);
        }
    }


}

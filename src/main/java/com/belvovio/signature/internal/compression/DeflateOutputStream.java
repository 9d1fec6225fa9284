/*
 * Compresses everything written to it through a lazily created DeflateContext and passes the
 * compressed bytes to a wrapped AsyncStream, using a reusable 8192-byte output buffer. write feeds
 * each caller buffer to the deflater in a loop until no more output is pending. finish drains the
 * deflater, appends a CRC32 and length trailer when wrapped is set, ends the deflater, and
 * optionally finishes the wrapped stream; it must come after the last write. Reading, seeking and
 * length queries throw.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpStateException;

public class DeflateOutputStream extends AsyncStream {
    private DeflateContext deflater;
    /**
     * When this is true, finish leaves the wrapped stream unfinished, so its caller can keep
     * writing to it.
     */
    private final boolean leaveOpen;
    protected AsyncStream output;
    protected int bufferSize = 8192;
    protected byte[] buffer;
    /**
     * When wrapped is set, a checksum is kept over the uncompressed input and an eight-byte
     * trailer is written at the end of the stream.
     */
    private final boolean wrapped;
    private final int level;
    private Crc32Checksum checksum;
    public DeflateOutputStream(AsyncStream output, int level, boolean wrapped, boolean leaveOpen) {
        this.output = output;
        this.leaveOpen = leaveOpen;
        this.level = level;
        this.wrapped = wrapped;
        if (this.wrapped) {
            this.checksum = new Crc32Checksum();
        }
    }

    @Override
    public boolean canRead() {
        return false;
    }

    @Override
    public boolean canSeek() {
        return false;
    }

    @Override
    public boolean canWrite() {
        return this.output.canWrite();
    }

    @Override
    public long getPosition() {
        return this.output.getPosition();
    }

    @Override
    public long getLength() {
        throw new NotImplementedException2();
    }

    @Override
    public void setPosition(long value) {
        throw new NotImplementedException2();
    }

    /**
     * When wrapped is false, no checksum object exists and this returns 0.
     */
    final int getChecksum() {
        return (this.checksum == null) ? 0 : this.checksum.getValue();
    }

    /**
     * Created on first use, with strategy 0 and the level and wrap flag given to the constructor;
     * finishStream checks the raw field, so a stream that never saw data drains nothing.
     */
    private DeflateContext getDeflater() {
        if (this.deflater == null) {
            this.deflater = new DeflateContext();
            this.deflater.strategy = 0;
            this.deflater.initWithLevelAndWrap(this.level, this.wrapped);
        }

        return this.deflater;
    }

    private byte[] getBuffer() {
        if (this.buffer == null) {
            this.buffer = new byte[this.bufferSize];
        }

        return this.buffer;
    }

    /**
     * A null output marks the stream as already finished, which makes repeated calls do nothing.
     */
    @Override
    public void finish() {
        if (this.output == null) {
            return;
        }

        try {
            this.finishStream();
        } finally {
            // getDeflater creates a context if no write did, so end always runs on a non-null
            // deflater.
            if (this.getDeflater() != null) {
                this.deflater.end();
            }
            if (!this.leaveOpen) {
                this.output.finish();
            }

            // The output is cleared even when draining throws, because the finally block always
            // runs.
            this.output = null;
        }
    }

    @Override
    public void flush() {
        this.output.flush();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        throw new NotImplementedException2();
    }

    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException2();
    }

    @Override
    public void setLength(long length) {
        this.output.setLength(length);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The checksum covers the uncompressed input and is updated before the zero-count check;
        // an empty write changes nothing else.
        if (this.checksum != null) {
            this.checksum.update(buffer, offset, count);
        }

        if (count == 0) {
            return;
        }

        this.getDeflater().inputBuffer = buffer;
        this.deflater.inputOffset = offset;
        this.deflater.inputAvailable = count;
        // Each pass resets the output window to the whole buffer and writes out what deflate
        // produced. The loop stops only when all input is consumed and the deflater left free
        // space; for example, a pass that fills all 8192 bytes sets outputAvailable to 0 and
        // forces another pass.
        while (true) {
            this.deflater.outputBuffer = this.getBuffer();
            this.deflater.outputOffset = 0;
            this.deflater.outputAvailable = this.buffer.length;

            int status = this.deflater.deflate(false);
            // Only status 0 or 1 lets compression continue; any other status ends the write with
            // an exception.
            switch (status) {
                case 0:
                case 1:
                    break;
                default:
                    throw new XmpStateException("deflating error ");
            }

            this.output.write(this.buffer, 0, this.buffer.length - this.deflater.outputAvailable);

            if (this.deflater.inputAvailable == 0 && this.deflater.outputAvailable != 0) {
                break;
            }
        }
    }

    private boolean closed;

    @Override
    protected void dispose(boolean disposing) {
        if (!this.closed) {
            if (disposing && this.output != null) {
                this.finish();
            }

            this.closed = true;
        }
    }

    /**
     * Compresses with the finish flag using the same buffer-drain loop as write until the deflater
     * stops filling the buffer.
     */
    private void finishStream() {
        if (this.deflater == null) {
            return;
        }

        while (true) {
            this.deflater.outputBuffer = this.getBuffer();
            this.deflater.outputOffset = 0;
            this.deflater.outputAvailable = this.buffer.length;

            int status = this.deflater.deflate(true);

            switch (status) {
                case 1:
                case 0:
                    break;
                default:
                    throw new XmpStateException(ErrorText.format("deflating error."));
            }

            // A pass that produced no bytes does not write to the output.
            if (this.buffer.length - this.deflater.outputAvailable > 0) {
                this.output.write(this.buffer, 0, this.buffer.length - this.deflater.outputAvailable);
            }

            if (this.deflater.inputAvailable == 0 && this.deflater.outputAvailable != 0) {
                break;
            }
        }

        // The compressed data is flushed before the trailer, which holds the CRC32 followed by the
        // input byte count, each as four bytes from BinaryConverter.getBytesInt32.
        this.flush();
        if (this.wrapped) {
            // Calculate CRC32 checksum and add at the end of the stream.
            int calculatedCrc32 = this.checksum.getValue();

            // Output CRC32 checksum.
            this.output.write(BinaryConverter.getBytesInt32(calculatedCrc32), 0, 4);

            // Output read bytes.
            int totalBytes = (int) (this.checksum.getBytesRead() & 0xFFFFFFFFL);
            // The count is masked to 32 bits, so sizes over 4 GiB wrap. For example, 5,000,000,000
            // bytes are written as 705,032,704.
            this.output.write(BinaryConverter.getBytesInt32(totalBytes), 0, 4);
        }
    }
}

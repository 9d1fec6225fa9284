/*
 * Holds the caller's input and output buffers, their current offsets, the remaining byte counts
 * and the running totals, and gives a DeflateState access to them. The state pulls uncompressed
 * bytes through read(), which also updates the Adler-32 checksum when wrapping is on. It pushes
 * compressed bytes out through flushPending(). deflate, flush and end throw when no state exists,
 * either after end or before a successful initialisation.
 */
package com.belvovio.signature.internal.vendor.base.runtime.internal.zlib;

import com.belvovio.signature.internal.vendor.base.runtime.coreexceptions.CompressorException;
import com.belvovio.signature.internal.vendor.base.runtime.internal.deflate.Adler32;
import com.belvovio.signature.internal.vendor.base.runtime.internal.deflate.DeflateConstants;
import com.belvovio.signature.internal.array.StringFormatter;

public final class DeflateStream
{
    private final static String NO_STATE_MESSAGE = "No Deflate State!";
    /**
     * The caller in this package fills the input fields before calling deflate, and read()
     * advances them.
     */
    byte[] input;
    int inputOffset;
    int inputAvailable;
    long totalIn;

    /**
     * flushPending advances the output fields and counts the bytes written in totalOut.
     */
    byte[] output;
    int outputOffset;
    int outputAvailable;
    long totalOut;

    DeflateState state;
    private long checksum;
    /**
     * The no-argument constructor uses level 6, which DeflateConfig.forLevel maps to a SLOW row.
     */
    private int level = 6;
    int flags = 0;

    public long getChecksum()
    {
        return checksum;
    }

    public void setChecksum(long value)
    {
        checksum = value;
    }

    public DeflateStream()
    {
        if (this.initialize() != DeflateConstants.RESULT_OK)
            throw new CompressorException("Cannot initialize for deflate.");
    }

    private int initialize()
    {
        return this.createState(true);
    }

    public int initializeLevel(int level)
    {
        this.level = level;
        return createState(true);
    }

    public int initializeLevel(int level, boolean isRawDeflate)
    {
        this.level = level;
        return createState(isRawDeflate);
    }

    /**
     * Each call replaces any earlier state. The flag goes to setWrap, and when it is true read()
     * keeps the Adler-32 checksum.
     */
    private int createState(boolean isRawDeflate)
    {

        this.state = new DeflateState();
        this.state.setWrap(isRawDeflate);
        return this.state.init(this, this.level);
    }

    public int deflate(boolean flush)
    {
        if (this.state == null)
            throw new CompressorException(NO_STATE_MESSAGE);

        return this.state.deflate(flush);
    }

    public void end()
    {
        if (this.state == null)
            throw new CompressorException(NO_STATE_MESSAGE);

        this.state.end();
        // Clearing the state makes later deflate, flush and end calls throw until initializeLevel
        // creates a new one.
        this.state = null;
    }

    public void flush()
    {
        if (this.state == null)
            throw new CompressorException(NO_STATE_MESSAGE);

        this.state.reset();
    }

    public void flushPending()
    {
        int len = this.state.getPendingCount();

        // At most the free output space is copied; for example, with 300 bytes pending and 100
        // bytes free, 100 bytes are copied and 200 remain pending at offset + 100.
        if (len > this.outputAvailable)
        {
            len = this.outputAvailable;
        }

        if (len == 0)
        {
            return;
        }

        // Both the source and destination ranges are checked before arraycopy, so a bad state
        // raises a CompressorException that reports the pending buffer sizes.
        boolean correctLength =
                (this.state.getPendingBuffer().length > this.state.getPendingOffset()
                        && this.output.length > this.outputOffset
                        && this.state.getPendingBuffer().length
                        >= this.state.getPendingOffset() + len
                        && this.output.length >= this.outputOffset + len);
        if (!correctLength)
        {
            throw new CompressorException(StringFormatter.format(
                    "Invalid State. (pending.Length={0}, pendingCount={1})",
                    new Object[]{this.state.getPendingBuffer().length,
                            this.state.getPendingCount()}));
        }

        System.arraycopy(this.state.getPendingBuffer(),
                this.state.getPendingOffset(), this.output,
                this.outputOffset, len);

        this.outputOffset += len;
        this.totalOut += len;
        this.outputAvailable -= len;

        this.state.setPendingCount(this.state.getPendingCount() - len);
        // Once the pending buffer is fully drained, its offset returns to 0, so new pending data
        // starts at the beginning of the buffer.
        if (this.state.getPendingCount() == 0)
        {
            this.state.setPendingOffset(0);
        }
        else
        {
            this.state.setPendingOffset(this.state.getPendingOffset() + len);
        }
    }

    public int read(byte[] buffer, int offset, int length)
    {
        int bytesToCopy = this.inputAvailable;

        if (bytesToCopy > length)
        {
            bytesToCopy = length;
        }

        // Returning 0 tells the state that the input is used up for now.
        if (bytesToCopy == 0)
        {
            // Should get more input.
            return 0;
        }
        this.inputAvailable -= bytesToCopy;

        if (this.state.isWrap())
        {
            // The checksum covers exactly the bytes about to be copied, and it is taken before
            // inputOffset moves past them.
            this.checksum = Adler32.update(this.checksum & 0xFFFFFFFFL,
                    this.input, this.inputOffset, bytesToCopy);
        }

        System.arraycopy(this.input, this.inputOffset, buffer, offset,
                bytesToCopy);
        this.inputOffset += bytesToCopy;
        this.totalIn += bytesToCopy;

        return bytesToCopy;
    }
}

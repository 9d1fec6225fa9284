package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;

/** 
 A stream wrapper that computes the CRC-32 checksum of the bytes 
 read from or written to the underlying stream. 
*/
class CrcInputStream extends AsyncStream {
    /** 
     Marks that no length limit is set.
    */
    private static final long UNLIMITED = -99L;

    /**
     * When false, finish also finishes the underlying stream.
     */
    private boolean leaveOpen;

    public final boolean isLeaveOpen() {
        return leaveOpen;
    }

    public final void setLeaveOpen(boolean value) {
        leaveOpen = value;
    }

    /** 
     Returns the length limit, or the length of the underlying stream if no limit is set.
    */
    @Override
    public long getLength() {
        // UNLIMITED is the sentinel for no limit; any other value is reported as the length.
        if (lengthLimit == UNLIMITED) {
            return baseStream.getLength();
        } else {
            return lengthLimit;
        }
    }

    @Override
    public long getPosition() {
        // Position is the number of bytes summed, so both reads and writes advance it.
        return crc.getBytesRead();
    }

    /** 
     Not supported.
    */
    @Override
    public void setPosition(long value) {
        throw new NotImplementedException2();
    }

    /** 
     Represents the underlying stream.
    */
    private final AsyncStream baseStream;
    /** 
     Represents the limit of the underlying stream. 
     That is, we assure that we will never read more bytes than the desired value.
    */
    private long lengthLimit;
    /** 
     The instance of the CRC32 checksum calculator.
    */
    private final Crc32Checksum crc;

    @Override
    public boolean canRead() {
        return baseStream.canRead();
    }

    /** 
     Gets a value indicating whether the underlying stream supports seeking.
     
     @return <c>True</c> if it does; otherwise, <c>false</c>.
    */
    @Override
    public boolean canSeek() {
        return baseStream.canSeek();
    }

    /** 
     Gets a value indicating whether the underlying stream can be written into.
     
     @return <c>True</c> if it is possible, otherwise <c>false</c>.
    */
    @Override
    public boolean canWrite() {
        return baseStream.canWrite();
    }

    /** 
     Gets the CRC32 checksum value.
    */
    public final int getCrcValue() {
        return crc.getValue();
    }

    /** 
     Returns the number of processed bytes.
    */
    public final long getBytesRead() {
        return crc.getBytesRead();
    }

    /** 
     Initializes a new instance of the CrcInputStream class.
     
     @param baseStream The underlying input stream.
    */
    public CrcInputStream(AsyncStream baseStream) {
        // Constructors without leaveOpen keep the underlying stream open.
        this(true, UNLIMITED, baseStream);
    }

    public CrcInputStream(AsyncStream baseStream, boolean leaveOpen) {
        this(leaveOpen, UNLIMITED, baseStream);
    }

    /** 
     Initializes a new instance of the CrcInputStream class.
     
     @param baseStream The underlying input stream.
     @param lengthLimit The limit stream that should be calculated through the checksum.
    */
    public CrcInputStream(AsyncStream baseStream, long lengthLimit) {
        this(true, lengthLimit, baseStream);

        // This check runs after construction. Because UNLIMITED is negative, these constructors
        // cannot select it; only the constructors without a limit do.
        if (lengthLimit < 0) {
            throw new ArgumentException2("length");
        }
    }

    public CrcInputStream(AsyncStream baseStream, long lengthLimit, boolean leaveOpen) {
        this(leaveOpen, lengthLimit, baseStream);

        if (lengthLimit < 0) {
            throw new ArgumentException2("length");
        }
    }

    /**
     * baseStream is stored as given, without a null check.
     */
    private CrcInputStream(boolean leaveOpen, long lengthLimit, AsyncStream baseStream) {
        this.baseStream = baseStream;
        crc = new Crc32Checksum();
        this.lengthLimit = lengthLimit;

        this.leaveOpen = leaveOpen;
    }

    /** 
     Closes the stream and, unless it is left open, the underlying stream.
    */
    @Override
    public void finish() {
        // Finishes this stream before the underlying one, and only if leaveOpen is false.
        super.finish();

        if (!leaveOpen) {
            baseStream.finish();
        }
    }

    /** 
     Clears all buffers for this stream and causes any buffered data to be written to the underlying device.
    */
    @Override
    public void flush() {
        baseStream.flush();
    }

    /** 
     Reads a sequence of bytes from the current stream 
     and advances the position within the stream by the number of bytes read.
     
     @param buffer The array of bytes into which the data is read.
     @param offset The byte shift in the target array.
     @param count The number of bytes to read.
     
     @return The number of bytes read.
    */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        int readCount = count;

        // Never reads past the limit. Example: limit 100, 90 already read, a request for 64 reads
        // only 10; once 100 are read, it returns 0.
        if (lengthLimit != UNLIMITED) {
            if (crc.getBytesRead() >= lengthLimit) {
                return 0;
            }

            if (lengthLimit - crc.getBytesRead() < count) {
                readCount = (int) (lengthLimit - crc.getBytesRead());
            }
        }

        int readed = baseStream.read(buffer, offset, readCount);
        // Only positive counts reach the checksum, so an empty or end-of-stream read leaves the
        // sum and position unchanged.
        if (readed > 0) {
            crc.update(buffer, offset, readed);
        }

        return readed;
    }

    /** 
     Not supported.
     
     @param offset A byte offset relative to the origin parameter.
     @param origin The reference point used to obtain the new position.
     
     @return Never returns.
    */
    @Override
    public long seek(long offset, int origin) {
        throw new NotImplementedException2();
    }

    /** 
     Not supported.
     
     @param value The desired length of the current stream in bytes.
    */
    @Override
    public void setLength(long value) {
        throw new NotImplementedException2();
    }

    /** 
     Writes a sequence of bytes into the underlying stream 
     and adds them to the checksum.
     
     @param buffer The array of bytes from which the data are written.
     @param offset The byte shift in the source array.
     @param count The number of bytes to write.
    */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        // The checksum and byte count are updated before the base write, so they include bytes
        // even if that write throws.
        if (count > 0) {
            crc.update(buffer, offset, count);
        }

        baseStream.write(buffer, offset, count);
    }
}

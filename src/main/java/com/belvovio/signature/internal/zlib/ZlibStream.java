package com.belvovio.signature.internal.zlib;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.c.a.b.internal.io.ByteBuffer2;

/**
 * ZLIB-format stream over ZlibBaseStream. After close, most members throw
 * ObjectDisposedException2. Seeking and position are unsupported.
 */
public class ZlibStream extends AsyncStream
{
    // Underlying stream that does the compression or decompression.
    ZlibBaseStream baseStream;
    private boolean closed;

    // Create a ZlibStream using the specified CompressionMode.
    public ZlibStream(AsyncStream stream, int mode)
    {
        // The shorter overloads default to level 6 and leaveOpen false.
        this(stream, mode, 6, false);
    }

    // Create a ZlibStream using the specified CompressionMode and the specified CompressionLevel.
    public ZlibStream(AsyncStream stream, int mode, int level)
    {
        this(stream, mode, level, false);
    }

    // Create a ZlibStream using the specified CompressionMode, and explicitly specify whether stream should be left open after Deflation or Inflation.
    public ZlibStream(AsyncStream stream, int mode, boolean leaveOpen)
    {
        this(stream, mode, 6, leaveOpen);
    }

    // Create a ZlibStream using the specified CompressionMode and the specified CompressionLevel, and explicitly specify whether the stream should be left open after Deflation or Inflation.
    public ZlibStream(AsyncStream stream, int mode, int level, boolean leaveOpen)
    {
        baseStream = new ZlibBaseStream(stream, mode, level, CompressionFormat.ZLIB, leaveOpen);
    }

    // Current flush mode setting.
    public int getFlushMode()
    {
        return this.baseStream.flushMode;
    }

    /**
     * Only sets the base stream's flush mode, and is refused once closed.
     */
    public void releaseAsyncEventIfIdle(int value)
    {
        if (closed)
        {
            throw new ObjectDisposedException2("ZlibStream");
        }

        this.baseStream.flushMode = value;
    }

    // Size of the working buffer; at least 1024 bytes.
    public int getBufferSize()
    {
        return this.baseStream.bufferSize;
    }

    public void setBufferSize(int value)
    {
        if (closed)
        {
            throw new ObjectDisposedException2("ZlibStream");
        }

        // The size can change only before the working buffer exists.
        if (this.baseStream.workingBuffer != null)
        {
            throw new ZlibException("The working buffer is already set.");
        }

        // Values below 1024 are rejected, so 1023 throws and 1024 is accepted.
        if (value < 1024)
        {
            throw new ZlibException(ErrorText.format("Don't be silly. {0} bytes?? Use a bigger buffer, at least {1}.", value, 1024));
        }

        this.baseStream.bufferSize = value;
    }

    public long getTotalIn()
    {
        return this.baseStream.zStream.totalIn;
    }

    public long getTotalOut()
    {
        return this.baseStream.zStream.totalOut;
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // finish runs only on the first dispose with disposing true. super.dispose runs even if
        // finish throws, but closed then stays false.
        try
        {
            if (!closed)
            {
                if (disposing && (this.baseStream != null))
                {
                    this.baseStream.finish();
                }
                closed = true;
            }
        }
        finally
        {
            super.dispose(disposing);
        }
    }


    // Indicates whether the stream can be read.
    @Override
    public boolean canRead() { if (closed) { throw new ObjectDisposedException2("ZlibStream"); } return this.baseStream.innerStream.canRead(); }

    // The return value is always false.
    @Override
    public boolean canSeek() { return false; }

    // Indicates whether the stream can be written.
    @Override
    public boolean canWrite() { if (closed) { throw new ObjectDisposedException2("ZlibStream"); } return this.baseStream.innerStream.canWrite(); }

    // Flushes the base stream.
    @Override
    public void flush() {
        if (closed)
        {
         throw new ObjectDisposedException2("ZlibStream");
        }
        baseStream.flush();
    }

    // Calling this method always throws a NotSupportedException.
    @Override
    public long getPosition() { throw new NotSupportedException2(); }

    // Total bytes written when the base stream is in mode 0, total bytes read when in mode 1.
    @Override
    public long getLength()
    {
        // Any mode other than 0 or 1 reports a length of 0.
        if (this.baseStream.mode == 0)
        {
            return this.baseStream.zStream.totalOut;
        }
        else
        {
            if (this.baseStream.mode == 1)
            {
                return this.baseStream.zStream.totalIn;
            }
            else
            {
                return 0;
            }
        }
    }

    // Calling this method always throws a NotSupportedException.
    @Override
    public void setPosition(long value) { throw new NotSupportedException2(); }

    @Override
    public int read(byte[] buffer, int offset, int count)
    {
        if (closed)
        {
            throw new ObjectDisposedException2("ZlibStream");
        }
        return this.baseStream.read(buffer, offset, count);
    }

    // Calling this method always throws a NotSupportedException.
    @Override
    public long seek(long offset, int origin) { throw new NotSupportedException2(); }
    @Override
    public void setLength(long value) { throw new NotSupportedException2(); }

    @Override
    public void write(byte[] buffer, int offset, int count)
    {
        if (closed)
        {
            throw new ObjectDisposedException2("ZlibStream");
        }
        this.baseStream.write(buffer, offset, count);
    }

    public static byte[] compressString(String s)
    {
        ByteBuffer2 ms = new ByteBuffer2();

        try
        {
            // Mode 1 at level 9. The ZlibBaseStream helper does the writing.
            ZlibStream compressor = new ZlibStream(ms, 1, 9);
            ZlibBaseStream.compressString(s, compressor);

            // The bytes are read out before the finally block calls finish on the buffer.
            return ms.toArray();
        }
        finally
        {
            ms.finish();
        }
    }

    public static byte[] compress(byte[] buffer)
    {
        ByteBuffer2 ms = new ByteBuffer2();

        try
        {
            ZlibStream compressor = new ZlibStream(ms, 1, 9);
            ZlibBaseStream.compress(buffer, compressor);

            return ms.toArray();
        }
        finally
        {
            ms.finish();
        }
    }

    public static String decompressString(final byte[] compressed)
    {
        ByteBuffer2 ms = new ByteBuffer2(compressed);

        try
        {
            // Mode 0 at the default level. The same array backs the stream and is passed to the
            // helper.
            ZlibStream decompressor = new ZlibStream(ms, 0);
            return ZlibBaseStream.decompressString(compressed, decompressor);
        }
        finally
        {
            ms.finish();
        }
    }

    public static byte[] decompress(final byte[] compressed)
    {
        ByteBuffer2 ms = new ByteBuffer2(compressed);

        try
        {
            ZlibStream decompressor = new ZlibStream(ms, 0);
            return ZlibBaseStream.decompress(compressed, decompressor);
        }
        finally
        {
            ms.finish();
        }
    }
}

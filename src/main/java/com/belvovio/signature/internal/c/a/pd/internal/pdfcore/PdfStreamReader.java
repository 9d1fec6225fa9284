package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Buffered object reader class
 */
class PdfStreamReader {
    private static final Logger logger = DebugLog.getLogger(PdfStreamReader.class.getName());

    private BinaryReader bufferedStream;

    /**
     * Standart System.IO.Stream instance that in fact was opened
     */
    private Stream baseStream;
    private long length;
    private boolean leaveOpen;
    /**
     * Holds one reusable buffer for each size from 0 to 19. readPadded hands out these shared
     * arrays, so a caller must copy the bytes before the next readPadded of the same size.
     */
    private static final int CACHE_SIZE = 20;
    private byte[][] cache = new byte[CACHE_SIZE][];

    /**
     * Creates object reader from standard System.IO.Stream instance
     * @param stream Stream to read data.
     * @param leaveOpen Flag that specifies whether the reader closes the <paramref name="stream"/> object when it is disposed.
     */
    public PdfStreamReader(Stream stream, boolean leaveOpen) {
        bufferedStream = new BinaryReader(stream, EncodingHelper.getDefault());
        baseStream = bufferedStream.getBaseStream();
        // Captured once. Later growth of the stream is not seen by getLength or isEndOfStream.
        length = baseStream.getLength();
        this.leaveOpen = leaveOpen;
    }

    /// <summary>
    /// Creates object reader from standard System.IO.Stream instance
    /// </summary>
    /// <param name="path">Path of the file with contents.</param>
    public PdfStreamReader(String path) {
        // leaveOpen is true, which is the only case in which closeStream closes the file.
        this(new FileStream(path, 3, 1), true);
    }

    /// <summary>
    /// Reads a character from the stream
    /// </summary>
    public char readChar() {
        // The mask keeps values in 0..255; for example, byte -23 becomes 233 rather than 65513.
        return (char) (readByte() & 0xFF);
    }

    /// <summary>
    /// Reads a byte from the stream
    /// </summary>
    public byte readByte() {
        return bufferedStream.readByte();
    }

    /// <summary>
    /// Reads the specified number of chars into the buffer from buffered stream.
    /// </summary>
    /// <param name="buffer">Char array to all the contents.</param>
    /// <param name="offset">The offset within the given array to place the read characters.</param>
    /// <param name="count">The number of bytes to read.</param>
    /// <returns>Number of bytes that were actually read.</returns>
    public int readChars(char[] buffer, int offset, int count) {
        // Fewer than count bytes may arrive. Only that many chars are written, starting at offset,
        // and the rest of buffer is left untouched.
        byte[] byteBuffer = new byte[count];
        int readBytes = this.readBytes(byteBuffer, 0, count);

        for (int i = 0; i < readBytes; i++)
            buffer[offset + i] = (char) (byteBuffer[i] & 0xFF);
        return readBytes;
    }

    /// <summary>
    /// Reads the specified number of bytes into the buffer from buffered stream.
    /// </summary>
    /// <param name="buffer">Byte array to all the contents.</param>
    /// <param name="offset">The offset within the given array to place the read bytes.</param>
    /// <param name="count">The number of bytes to read.</param>
    /// <returns>Number of bytes that were actually read.</returns>
    public int readBytes(byte[] buffer, int offset, int count) {
        return bufferedStream.read(buffer, offset, count);
    }

    /// <summary>
    /// Reads the specified number of bytes from buffered stream.
    /// </summary>
    /// <param name="count">The number of bytes to read.</param>
    /// <returns>The bytes that were read.</returns>
    public byte[] readBlock(int count) {
        return bufferedStream.readBlock(count);
    }

    /// <summary>
    /// Reads string with a specified length from base stream
    /// </summary>
    /// <param name="length">Length of string</param>
    /// <returns>Obtained string</returns>
    public String readString(int length) {
        byte [] buf = new byte[length];
        // Seeks back by the number of bytes actually read, so the position is unchanged. On a
        // short read, the unread tail of buf stays zero and is decoded with the rest.
        seek(-readBytes(buf, 0, length), 1);

        return CharClassifier.decode(buf);
    }

    /// <summary>
    /// Returns at most specified number of bytes from buffered stream and seeks back to the starting position.
    /// 0x0 bytes are added to the array until <paramref name="byteCount"/> number of bytes are placed to it.
    /// </summary>
    /// <param name="byteCount">A number of bytes to extract.</param>
    /// <returns>Filled array with length equal to <paramref name="byteCount"/>.</returns>
    public byte[] readPadded(int byteCount) {
        byte[] buffer;

        buffer = getCachedBuffer(byteCount);
        int i = readBytes(buffer, 0, byteCount);
        // Peek only: the position is restored to where it was before the read.
        seek(-i, 1);

        // Clears stale bytes left in the cached array by an earlier call. For example, with 3
        // bytes left, readPadded(10) gives 3 data bytes followed by 7 zeros.
        for (; i < byteCount; ++i)
            buffer[i] = (byte)0x0;

        return buffer;
    }

    private byte[] getCachedBuffer(int size) {
        byte[] buffer = null;
        // Sizes of 20 and above get a fresh array on every call.
        if (size < CACHE_SIZE) {
            buffer = this.cache[size];
            if (buffer == null) {
                buffer = new byte[size];
                this.cache[size] = buffer;
            }
        } else {
            buffer = new byte[size];
        }
        return buffer;
    }

    /// <summary>
    /// Peek one byte ahead in stream.
    /// </summary>
    public char tryReadChar() {
        try {
            char res = (char) (readByte() & 0xFF);
            seek(-1, 1);
            return res;
        }
        catch (StreamException se) {
            logger.log(Level.INFO, "Exception occur",se);
            // Real results are at most 0xFF after masking, so this value never collides with data.
            return '\uffff';
        }
    }

    /// <summary>
    /// Tries to read a byte from stream. Then returns to starting position
    /// </summary>
    /// <returns>One byte.</returns>
    public byte tryReadByte() {
        try {
            byte result = readByte();
            seek(-1, 1);
            return result;
        }
        catch (StreamException se) {
            logger.log(Level.INFO, "Exception occur",se);
            // A genuine 0x7F byte returns the same value, so this result alone cannot signal a
            // failed read.
            return (byte)0x7F;
        }
    }

    /// <summary>
    /// Gets the length of the base stream.
    /// </summary>
    public long getLength() {
        return this.length;
    }

    /// <summary>
    /// Sets the position of the base stream.
    /// </summary>
    /// <param name="offset">A byte offset relative to the origin parameter.</param>
    /// <param name="origin">
    /// A value of type <see cref="SeekOrigin"/> indicating the reference point
    /// used to obtain the new position.
    /// </param>
    public void seek(long offset, int origin) {
        this.baseStream.seek(offset, origin);
    }

    /// <summary>
    /// Gets the value indicating whether reader closes its underlying stream when it is disposed.
    /// </summary>
    public boolean isLeaveOpen() {
        return this.leaveOpen;
    }

    /// <summary>
    /// Gets the underlying stream used by current instance.
    /// </summary>
    public Stream getBaseStream() {
        // Returns null after closeStream has released the reader.
        return bufferedStream != null ? bufferedStream.getBaseStream() : null;
    }

    /// <summary>
    /// Gets the value which indicates whether end of buffer is reached. True if point after end of buffer has been reached.
    /// </summary>
    public boolean isEndOfStream() {
        return baseStream.getPosition() >= length;
    }

    /// <summary>
    /// Gets current position in base stream
    /// </summary>
    public long getPosition12() {
        return this.baseStream.getPosition();
    }

    /// <summary>
    /// Frees resources associated with <see cref="PdfStreamReader"/> object.
    /// </summary>
    public void dispose() {
        closeStream();
    }

    public void closeStream() {
        // Closes only when leaveOpen is set and the stream is still readable. Exceptions are
        // logged, not thrown. The reader is nulled even if close fails, so later calls do nothing.
        if(bufferedStream != null && bufferedStream.getBaseStream() != null && bufferedStream.getBaseStream().canRead() && leaveOpen) {
            try {
                bufferedStream.close();
            }
            catch (Exception ex) {
                logger.log(Level.INFO, "Exception occur",ex);
            } finally {
                bufferedStream = null;
            }
        }
    }
}

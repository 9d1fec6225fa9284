/*
 * Reads little-endian integers, floats, length-prefixed strings and decoded characters from an
 * AsyncStream, using a CharsetHolder chosen at construction (UTF-8 by default). Fixed-size values
 * go through fillBuffer, which loads exactly the needed bytes into the shared field buffer before
 * they are assembled. Character reads go through decodeChars, which decodes the field encoding one
 * byte at a time. readString instead reads 128-byte chunks through the decoder captured in the
 * constructor. Closing nulls the stream and buffers, so every later read throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.io;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.Decimal2;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.EndOfStreamException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.IoException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ItemFormatException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Converter;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

/**
 * Reads primitive data types as binary values in a specific encoding.
 */
public class BinaryReader implements Releasable
{
    private AsyncStream stream;
    private CharsetHolder encoding;
    private byte[] buffer;
    private final Converter decoder;
    private char[] charBuffer;
    private byte[] byteBuffer;

    private static final int BUFFER_SIZE = 128;
    private boolean closed;

    private static final boolean DEBUG = false;

    public BinaryReader(AsyncStream input)
    {
        this(input, CharsetHolder.getUTF8());
    }

    public BinaryReader(AsyncStream input, CharsetHolder encoding)
    {
        if (input == null || encoding == null)
            throw new ArgumentNullException2("Input or Encoding is a null reference.");
        if (!input.canRead())
            throw new ArgumentException2("The stream doesn't support reading.");
        this.stream = input;
        this.encoding = encoding;
        this.decoder = encoding.getDecoder();
        // Holds at least 16 bytes, so fillBuffer(16) for readGuid fits; decodeChars enlarges it
        // through ensureCapacity when a character needs more.
        this.buffer = new byte[Math.max(16, encoding.getMaxByteCount(1))];
    }

    public AsyncStream getBaseStream()
    {
        return stream;
    }

    public void close()
    {
        releaseResources(true);
        closed = true;
    }

    /**
     * Sets closed and clears the stream, so the stream == null checks in the read methods throw
     * ObjectDisposedException2 rather than IoException.
     */
    protected void releaseResources(boolean disposing)
    {
        if (disposing && stream != null)
        {
            stream.finish();
        }
        closed = true;
        buffer = null;
        encoding = null;
        stream = null;
        charBuffer = null;
    }

    public void release()
    {
        releaseResources(true);
    }

    protected void fillBuffer(int numBytes)
    {
        // numBytes is limited to the buffer's current length; the callers here ask for at most 16
        // bytes.
        if (numBytes > buffer.length)
            throw new ArgumentOutOfRangeException2("numBytes");
        if (closed)
            throw new ObjectDisposedException2("BinaryReader", "Cannot read from a closed BinaryReader.");
        if (stream == null)
            throw new IoException("Stream is invalid");

        int offset = 0;
        // A stream may return fewer bytes than asked, so reads repeat until numBytes are gathered;
        // a read of 0 means end of stream and throws.
        while (offset < numBytes)
        {
            int n = this.stream.read(buffer, offset, numBytes - offset);
            if (n == 0)
            {
                throw new EndOfStreamException2();
            }
            offset += n;
        }
    }

    /**
     * Reads the next character, then moves the stream back by the bytes it consumed.
     */
    public int readCharDecoded()
    {
        if (stream == null)
        {
            if (closed)
                throw new ObjectDisposedException2("BinaryReader", "Cannot read from a closed BinaryReader.");
            else
                throw new IoException("Stream is invalid");
        }

        // Peeking needs to rewind, so a stream that cannot seek reports -1 instead.
        if (!stream.canSeek())
            return -1;

        char[] ch = new char[1];
        int[] bytesRead = new int[] {0};

        int charsRead = decodeChars(ch, 0, 1, bytesRead);
        int numBytes = bytesRead[0];
        // Rewinds by every byte decodeChars consumed, so the next read sees the same character
        // again; the rewind also happens when nothing was decoded.
        this.stream.setPosition(this.stream.getPosition() - (long)numBytes);

        if (charsRead == 0)
            return -1;
        return (int)ch[0];
    }

    public int readCharRaw()
    {
        if (this.charBuffer == null)
        {
            this.charBuffer = new char[BUFFER_SIZE];
        }
        if (readCharsInto(charBuffer, 0, 1) == 0)
        {
            return -1;
        }
        return charBuffer[0];
    }

    public int readBytesInto(byte[] buffer, int index, int count)
    {
        if (stream == null)
        {
            if (closed)
                throw new ObjectDisposedException2("BinaryReader", "Cannot read from a closed BinaryReader.");
            else
                throw new IoException("Stream is invalid");
        }
        if (buffer == null)
            throw new ArgumentNullException2("buffer is null");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("index is less than 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count is less than 0");
        if (buffer.length - index < count)
            throw new ArgumentException2("buffer is too small");

        return stream.read(buffer, index, count);
    }

    public int readCharsInto(char[] buffer, int index, int count)
    {
        if (stream == null)
        {
            if (closed)
                throw new ObjectDisposedException2("BinaryReader", "Cannot read from a closed BinaryReader.");
            else
                throw new IoException("Stream is invalid");
        }
        if (buffer == null)
            throw new ArgumentNullException2("buffer is null");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("index is less than 0");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count is less than 0");
        if (buffer.length - index < count)
            throw new ArgumentException2("buffer is too small");

        int[] numBytes = new int[] {0};
        return decodeChars(buffer, index, count, numBytes);
    }

    /**
     * Decodes characters one byte at a time until each character is complete.
     */
    private int decodeChars(char[] buf, int index, int charsRequired, int[] bytesRead)
    {
        // bytesRead[0] counts every byte consumed across all characters, which readCharDecoded
        // uses to rewind; the field buffer only holds the bytes of the character being decoded.
        int posBuf = 0;
        int charsRead = 0;
        int numBytes = 0;
        bytesRead[0] = 0;
        while (charsRead < charsRequired)
        {
            numBytes = 0;
            do
            {
                ensureCapacity(numBytes + 1);

                int byteRead = stream.readByte();
                // End of stream mid-way returns the count of whole characters so far, not an
                // error.
                if (byteRead == -1)
                    return charsRead;

                buffer[numBytes++] = (byte)byteRead;
                bytesRead[0]++;

                // Decodes the bytes gathered so far for this character; if that yields no char or
                // one U+FFFD, the sequence may be incomplete, so the loop reads another byte.
                posBuf = encoding.getChars(buffer, 0, numBytes, buf, index + charsRead);
            }
            while (posBuf == 1 && buf[index + charsRead] == 0xFFFD || posBuf <= 0);
            charsRead++;
        }
        return charsRead;
    }

    /**
     * Each byte carries 7 value bits, least significant group first, and a set high bit means more
     * bytes follow; bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 44 + 256 = 300.
     */
    protected int read7BitEncodedInt()
    {
        int result = 0;
        int shift = 0;
        int bytesRead;
        for (bytesRead = 0; bytesRead < 5; bytesRead++)
        {
            byte b = readByte();
            result |= ((b & 0xFF) & 0x7F) << shift;
            shift += 7;
            if (((b & 0xFF) & 0x80) == 0)
                break;
        }

        // bytesRead stays below 5 only if a byte with a clear high bit ended the loop; five bytes
        // all with the high bit set throw.
        if (bytesRead < 5)
            return result;
        throw new ItemFormatException
            ("Too many bytes in what should have been a 7 bit encoded Int32.");
    }

    public boolean readBoolean()
    {
        return (readByte() != 0);
    }

    public byte readByte()
    {
        fillBuffer(1);
        return (byte)buffer[0];
    }

    public byte readSByte()
    {
        fillBuffer(1);
        return (byte)buffer[0];
    }

    public byte[] readBytes(int count)
    {
        if (stream == null)
        {
            if (closed)
                throw new ObjectDisposedException2("BinaryReader", "Cannot read from a closed BinaryReader.");
            else
                throw new IoException("Stream is invalid");
        }
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count is less than 0");

        // Unlike fillBuffer, end of stream does not throw here: a request for 10 bytes with 4 left
        // returns a 4-byte array.
        byte[] result = new byte[count];

        int numRead = 0;
        while (numRead < count)
        {
            int n = stream.read(result, numRead, count - numRead);
            if (n == 0)
                break;
            numRead += n;
        }

        if (numRead != count)
        {
            byte[] trimmedResult = new byte[numRead];
            ArrayCopy.copy(result, 0, trimmedResult, 0, numRead);
            result = trimmedResult;
        }
        return result;
    }

    public char readChar()
    {
        char[] value = readChars(1);
        assert value.length == 1;
        return value[0];
    }

    public char[] readChars(int count)
    {
        if (count < 0)
            throw new ArgumentOutOfRangeException2("count is less than 0");
        if (count == 0)
            return new char[0];

        char[] chArray = new char[count];
        int numRead = readCharsInto(chArray, 0, count);
        // Throws only when no character could be decoded; a partial read returns a shorter array.
        if (numRead == 0)
        {
            throw new EndOfStreamException2();
        }
        if (numRead != chArray.length)
        {
            char[] copy = new char[numRead];
            DotNetArray.copy(chArray, 0, copy, 0, numRead);
            chArray = copy;
        }
        return chArray;
    }

    public char[] readCharsWithEncoding(int count, CharsetHolder internalEncoding)
    {
        assert internalEncoding != null;

        CharsetHolder prevEnc = this.encoding;
        // decodeChars reads the encoding field, so swapping it makes this one readChars call
        // decode with internalEncoding before the previous encoding is put back.
        this.encoding = internalEncoding;

        char[] resultChars = readChars(count);

        this.encoding = prevEnc;

        return resultChars;
    }

    public Decimal2 readGuid()
    {
        fillBuffer(16);

        // Each group of four bytes is read as a little-endian int, giving four ints for the
        // Decimal2 constructor.
        int i1 = ((int)buffer[0] & 0xFF)
                    | (((int)buffer[1] & 0xFF) << 8)
                    | (((int)buffer[2] & 0xFF) << 16)
                    | (((int)buffer[3] & 0xFF) << 24);

        int i2 = ((int)buffer[4] & 0xFF)
                    | (((int)buffer[5] & 0xFF) << 8)
                    | (((int)buffer[6] & 0xFF) << 16)
                    | (((int)buffer[7] & 0xFF) << 24);

        int i3 = ((int)buffer[8] & 0xFF)
                    | (((int)buffer[9] & 0xFF) << 8)
                    | (((int)buffer[10] & 0xFF) << 16)
                    | (((int)buffer[11] & 0xFF) << 24);

        int i4 = ((int)buffer[12] & 0xFF)
                    | (((int)buffer[13] & 0xFF) << 8)
                    | (((int)buffer[14] & 0xFF) << 16)
                    | (((int)buffer[15] & 0xFF) << 24);

        int[] guidBytes = new int[] {i1, i2, i3, i4};

        return new Decimal2(guidBytes);
    }

    public double readDouble()
    {
        return Double.longBitsToDouble(this.readInt64());
    }

    public short readInt16()
    {
        fillBuffer(2);
        return (short)(((int)buffer[0] & 0xFF) | (((int)buffer[1] & 0xFF) << 8));
    }

    public int readInt32()
    {
        fillBuffer(4);
        return ((int)buffer[0] & 0xFF)
                | (((int)buffer[1] & 0xFF) << 8)
                | (((int)buffer[2] & 0xFF) << 16)
                | (((int)buffer[3] & 0xFF) << 24);
    }

    public long readInt64()
    {
        // Lower four bytes come first; readUInt32 masks them to unsigned so sign extension cannot
        // fill the upper 32 bits.
        long lowerBytes = this.readUInt32();
        long higherBytes = this.readUInt32();
        return lowerBytes | (higherBytes << 32);
    }

    public String readString()
    {
        // The prefix is a byte count, not a character count, and every chunk below subtracts bytes
        // read.
        int stringLength = read7BitEncodedInt();
        if (stringLength < 0)
        {
            throw new IoException("Invalid binary file (string len < 0)");
        }
        if (stringLength == 0)
        {
            return ErrorText.empty;
        }

        if (this.byteBuffer == null)
        {
            this.charBuffer = new char[encoding.getMaxByteCount(BUFFER_SIZE)];
            this.byteBuffer = new byte[BUFFER_SIZE];
        }

        StringBuilderHelper sb = null;
        do
        {
            // At most 128 bytes are read per pass, the size of byteBuffer.
            int readLength = (stringLength > BUFFER_SIZE) ? BUFFER_SIZE : stringLength;

            // read may return fewer bytes than readLength; the loop keeps going until the whole
            // byte count is consumed.
            int n = stream.read(byteBuffer, 0, readLength);
            if (n == 0)
                throw new EndOfStreamException2();

            int countChars = decoder.getChars(byteBuffer, 0, n, charBuffer, 0);
            // A string that arrives in one read is returned directly, with no builder.
            if (sb == null && n == stringLength)
            {
                return ErrorText.fromCharRange(charBuffer, 0, countChars);
            }
            if (sb == null)
            {
                sb = new StringBuilderHelper(stringLength);
            }
            sb.append(charBuffer, 0, countChars);

            stringLength -= n;
        }
        while (stringLength > 0);

        return sb.toString();
    }

    public float readSingle()
    {
        return Float.intBitsToFloat(readInt32());
    }

    public int readUInt16()
    {
        fillBuffer(2);
        return ((int)buffer[0] & 0xFF) | (((int)buffer[1] & 0xFF) << 8);
    }

    public long readUInt32()
    {
        // Masking turns a negative int into its unsigned value, e.g. -1 becomes 4294967295.
        return (long)readInt32() & 0xFFFFFFFFL;
    }

    public long readUInt64()
    {
        fillBuffer(8);

        long i1 = (long)(((int)buffer[0] & 0xFF)
                    | (((int)buffer[1] & 0xFF) << 8)
                    | (((int)buffer[2] & 0xFF) << 16)
                    | (((int)buffer[3] & 0xFF) << 24));

        long i2 = (long)(((int)buffer[4] & 0xFF)
                    | (((int)buffer[5] & 0xFF) << 8)
                    | (((int)buffer[6] & 0xFF) << 16)
                    | (((int)buffer[7] & 0xFF) << 24));

        // i1 holds bytes 0 to 3 and i2 bytes 4 to 7; both are masked because the int-to-long cast
        // sign-extends.
        return (i2 & 0xFFFFFFFFL) << 32 | (i1 & 0xFFFFFFFFL);
    }

    private void ensureCapacity(int capacity)
    {
        // Grows to exactly capacity, and only when length is at most capacity, so decodeChars
        // always has room to store byte numBytes.
        if (this.buffer.length <= capacity)
        {
            byte[] array = new byte[capacity];
            ArrayCopy.copy(this.buffer, 0, array, 0, this.buffer.length);
            this.buffer = array;
        }
    }
}

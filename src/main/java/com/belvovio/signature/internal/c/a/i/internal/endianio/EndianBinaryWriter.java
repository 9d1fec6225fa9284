package com.belvovio.signature.internal.c.a.i.internal.endianio;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class EndianBinaryWriter implements IDisposable
{
    
    private static final String valueParamName = "value";

    /// <summary>
    /// Whether or not the stream should be closed when this writer is closed.
    /// </summary>
    private final boolean closeStream;

    /// <summary>
    /// The endianness of this writer.
    /// </summary>
    
    private final EndianBitConverter bitConverter;

    /// <summary>
    /// The encoding used to convert strings to bytes for writing.
    /// </summary>
    
    private final Encoding2 encoding;

    /// <summary>
    /// The stream to write to.
    /// </summary>
    
    private final Stream stream;

    /// <summary>
    /// Whether or not the stream has been disposed of.
    /// </summary>
    private boolean disposed = false;

    /// <summary>
    /// Buffer used for temporary storage
    /// </summary>
    private final byte[]  buffer = new byte[16]; 
    private final char[] charBuffer = new char[1];

    /// <summary>
    /// Constructs a new binary writer with the given bit converter, wrapping
    /// the given stream, and using the default encoding.
    /// The stream will be closed when the EndianBinaryWriter is closed, if closeStream is true.
    /// </summary>
    /// <param name="bitConverter">Converter to use when writing data to the stream</param>
    /// <param name="stream">Stream to write data to</param>
    /// <exception cref="ArgumentNullException">If the stream or bit converter are null</exception>
    public EndianBinaryWriter(EndianBitConverter bitConverter, Stream stream, boolean closeStream) 
    {
        this(bitConverter, stream, Encoding2.getDefaultEncoding(), closeStream);
    }

    /// <summary>
    /// Constructs a new binary writer with the given bit converter, wrapping
    /// the given stream, and using the given encoding.
    /// The stream will be closed when the EndianBinaryWriter is closed, if closeStream is true.
    /// </summary>
    /// <param name="bitConverter">Converter to use when writing data to the stream</param>
    /// <param name="stream">Stream to write data to</param>
    /// <param name="encoding">The encoding to use when writing string</param>
    /// <exception cref="ArgumentNullException">If the stream, bit converter or encoding are null</exception>
    public EndianBinaryWriter(EndianBitConverter bitConverter, Stream stream, Encoding2 encoding, boolean closeStream) 
    {
        if (bitConverter == null)
        {
            throw new ArgumentNullException("bitConverter");
        }
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }
        if (encoding == null)
        {
            throw new ArgumentNullException("encoding");
        }
        if (!stream.canWrite())
        {
            throw new ArgumentException("Stream isn't writable", "stream");
        }
        this.stream = stream;
        this.bitConverter = bitConverter;
        this.encoding = encoding;
        this.closeStream = closeStream;
    }

    /// <summary>
    /// Gets the bit converter used to write values to the stream's endianness
    /// </summary>
    public EndianBitConverter getBitConverter()
    {
        return bitConverter;
    }

    /// <summary>
    /// Gets the encoding used to write strings
    /// </summary>
    public Encoding2 getEncoding()
    {
        return encoding;
    }

    /// <summary>
    /// Gets the underlying stream of the EndianBinaryWriter.
    /// </summary>
    
    public Stream getBaseStream()
    {
        return stream; 
    }
    
    @Override
    public void dispose() 
    {
        if (!disposed && closeStream)
        {
            flush();
            disposed = true;
            stream.dispose();
        }
    }

    /// <summary>
    /// Closes the writer, including the underlying stream, if closeStream is true.
    /// </summary>
    public void close() 
    { 
    	dispose(); 
    }

    /// <summary>
    /// Flushes the underlying stream.
    /// </summary>
    public void flush()
    {
        ensureNotDisposed();
        stream.flush();
    }

    /// <summary>
    /// <see cref="Stream.Seek"/>
    /// </summary>
    public void seek(int offset, int origin)
    {
        ensureNotDisposed();
        stream.seek(offset, origin);
    }

    /// <summary>
    /// Writes a boolean value to the stream. 1 byte is written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeBoolean(boolean value) 
    {
        bitConverter.putBoolean(value, buffer, 0);
        writeBuffer(buffer, 1);
    }

    /// <summary>
    /// Writes a 16-bit signed integer to the stream, using the bit converter
    /// for this writer. 2 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeInt16(short value) 
    {
        bitConverter.putInt16(value, buffer, 0);
        writeBuffer(buffer, 2);
    }

    /// <summary>
    /// Writes a 32-bit signed integer to the stream, using the bit converter
    /// for this writer. 4 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeInt32(int value) 
    {
        bitConverter.putInt32(value, buffer, 0);
        writeBuffer(buffer, 4);
    }

    /// <summary>
    /// Writes a 64-bit signed integer to the stream, using the bit converter
    /// for this writer. 8 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeInt64(long value) 
    {
        bitConverter.putInt64(value, buffer, 0);
        writeBuffer(buffer, 8);
    }

    /// <summary>
    /// Writes a 16-bit unsigned integer to the stream, using the bit converter
    /// for this writer. 2 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeUInt16(int value) 
    {
        bitConverter.putUInt16(value, buffer, 0);
        writeBuffer(buffer, 2);
    }

    /// <summary>
    /// Writes a 32-bit unsigned integer to the stream, using the bit converter
    /// for this writer. 4 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeUInt32(long value) 
    {
        bitConverter.putUInt32(value, buffer, 0);
        writeBuffer(buffer, 4);
    }

    /// <summary>
    /// Writes a 64-bit unsigned integer to the stream, using the bit converter
    /// for this writer. 8 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeUInt64(long value) 
    {
        bitConverter.putUInt64(value, buffer, 0);
        writeBuffer(buffer, 8);
    }

    /// <summary>
    /// Writes a single-precision floating-point value to the stream, using the bit converter
    /// for this writer. 4 bytes are written.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeSingle(float value) 
    {
        bitConverter.putSingle(value, buffer, 0);
        writeBuffer(buffer, 4);
    }

    public void writeVector(DateTimeType value)
    {
    	bitConverter.writeVector(value, buffer, 0);
    	writeBuffer(buffer, 16);
    }
    
    /// <summary>
    /// Writes a byte to the underlying stream.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeByte(byte value) 
    {
        buffer[0] = value;
        writeBuffer(buffer, 1);
    }

    /// <summary>
    /// Writes an array of bytes to the underlying stream.
    /// </summary>
    /// <param name="value">The values to write</param>
    public void write(byte[] value) 
    {
        if (value == null)
        {
            throw new ArgumentNullException(valueParamName);
        }
        writeBuffer(value, value.length);
    }

    /// <summary>
    /// Writes a portion of an array of bytes to the underlying stream.
    /// </summary>
    /// <param name="value">An array containing the bytes to write</param>
    /// <param name="offset">The index of the first byte to write within the array</param>
    /// <param name="length">The number of bytes to write</param>
    public void write(byte[] value, int offset, int length) 
    {
        ensureNotDisposed();
        stream.write(value, offset, length);
    }

    /// <summary>
    /// Writes a single character to the stream, using the encoding for this writer.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeChar(char value) 
    {
        charBuffer[0] = value;
        writeChars(charBuffer);
    }

    /// <summary>
    /// Writes an array of characters to the stream, using the encoding for this writer.
    /// </summary>
    /// <param name="value">The values to write</param>
    public void writeChars(char[] value) 
    {
        if (value == null)
        {
            throw new ArgumentNullException(valueParamName);
        }
        ensureNotDisposed();
        byte[] bytes = encoding.getBytes(value, 0, value.length);
        writeBuffer(bytes, bytes.length);
    }

    /// <summary>
    /// Writes a string to the stream, using the encoding for this writer.
    /// </summary>
    /// <param name="value">The value to write</param>
    public void writeString(String value) 
    {
        if (value == null)
        {
            throw new ArgumentNullException(valueParamName);
        }
        ensureNotDisposed();
        byte[] bytes = encoding.getBytes(value);
        writeBuffer(bytes, bytes.length);
    }

    /// <summary>
    /// Writes a 7-bit encoded integer to the stream. This is stored with the least significant
    /// information first, with 7 bits of information per byte of output, and the top bit
    /// used to say whether any more bits are available.
    /// </summary>
    /// <param name="value">Value to write.</param>
    public void write7BitEncodedInt(int value) 
    {
        ensureNotDisposed();
        // Write out an int 7 bits at a time. The high bit of the byte,
        // when on, tells reader to continue reading more bytes.
        int v = value;
        if (value < 0)
        {
        	throw new ArgumentOutOfRangeException(valueParamName, "Value must be greater than or equal to 0.");
        }
        int index = 0;
        while (v >= 0x80)
        {
        	buffer[index++] = (byte)((v & 0x7f) | 0x80);
            v >>= 7;
        }
        buffer[index++] = (byte)v;
        stream.write(buffer, 0, index);
    }

    private void ensureNotDisposed() 
    {
        if (disposed)
        {
        	throw new ObjectDisposedException("EndianBinaryWriter");
        }
    }

    private void writeBuffer(byte[] data, int len) 
    {
        ensureNotDisposed();
        stream.write(data, 0, len);
    }
}

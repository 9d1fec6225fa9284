/*
 * Stores a mutable PostScript byte string in a ByteSegment. Strings become bytes through the
 * default encoding in the constructor, and getText decodes them with that same encoding. setText
 * instead stores each character's low byte, and copyFromString uses ASCII. copy and the substring
 * constructor reuse existing storage, so writes through one object show in the other.
 */
package com.belvovio.signature.internal.lib.ported.core.internal.postscript;

import com.belvovio.signature.internal.lib.ported.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.lib.ported.core.internal.buffers.ByteSegment;
import com.belvovio.signature.internal.encoding.Encoding2;

import java.util.Arrays;

/**
 * Represents string object.
 *  
 */
public class PsString extends PsFlaggedObject
{
    public PsString(PsString s, int startIndex, int length)
    {
        // The new segment is built over the same backing array as s, so writes through either
        // string affect both.
        this(new ByteSegment(s.buffer.getArray(), startIndex, length));
    }

    public PsString(int capacity)
    {
        // All capacity bytes start as zero.
        this(new byte[capacity]);
    }

    public PsString(String value)
    {
        this(Encoding2.getDefault().encode(value));
    }

    private PsString(ByteSegment buffer)
    {
        this.buffer = buffer;
    }

    public PsString(byte[] value)
    {
        this(new ByteSegment(value, 0, value.length));
    }

    private ByteSegment buffer;

    /**
     * Returns underlying storage.
     * 
     * @return The storage of the string.
     */
    public final ByteSegment getBuffer()
    {
        return buffer;
    }

    public final void setBuffer(ByteSegment value)
    {
        buffer = value;
    }

    public final int getLength()
    {
        return buffer.getLength();
    }

    public final byte getByte(int index)
    {
        return buffer.getByte(index);
    }

    public final void setByte(int index, byte value)
    {
        buffer.setByte(index, value);
    }

    /**
     * Gets value of String type. Requires internal conversion.
     *  
     */
    public final String getText()
    {
        ByteSegment buffer = this.buffer;
        // An empty string returns the empty constant without calling the decoder.
        return getLength() == 0 ? StringFormatter.EMPTY
            : Encoding2.getDefault().decode(buffer.getArray(), buffer.getOffset(), getLength());
    }

    public final void setText(String value)
    {
        if (value == null)
            throw new ArgumentNullException("text");

        // Zero-filling the whole segment first stops old text from showing through. For example,
        // writing "hi" over "hello" leaves the bytes h, i, 0, 0, 0. The buffer length does not
        // change.
        Arrays.fill(buffer.getArray(), buffer.getOffset(), buffer.getOffset() + buffer.getLength(), (byte)0);
        for (int i = 0, count = value.length(); i < count; i++)
        {
            // Each char is narrowed to its low 8 bits, so characters above 255 lose their high
            // byte.
            buffer.setByte(i, (byte)value.charAt(i));
        }
    }

    public final void copyTo(byte[] destination, int destinationIndex, int length)
    {
        if (destination == null)
            throw new ArgumentNullException("destination");

        // Copies length bytes from the start of this segment; System.arraycopy throws
        // IndexOutOfBoundsException if either range is too short.
        System.arraycopy(buffer.getArray(), buffer.getOffset(), destination, destinationIndex, length);
    }

    public final void copyFrom(PsString string, int destinationIndex, int length)
    {
        if (string == null)
            throw new ArgumentNullException("source");

        // Reads from the start of the source's segment; destinationIndex is passed to
        // System.arraycopy as a position in this string's backing array.
        System.arraycopy(string.buffer.getArray(), string.buffer.getOffset(), buffer.getArray(), destinationIndex, length);
    }

    public final void copyFromString(String string, int destinationIndex, int length)
    {
        if (string == null)
            throw new ArgumentNullException("source");

        // The whole string is encoded as ASCII, but only the first length bytes are copied; a
        // length above the encoded size throws IndexOutOfBoundsException.
        System.arraycopy(Encoding2.getAscii().encode(string), 0, buffer.getArray(), destinationIndex, length);
    }

    @Override
    public PsObject copy()
    {
        // The copy shares this buffer, so it is not an independent string.
        return new PsString(buffer);
    }

    @Override
    public String toString()
    {
        return getText();
    }
}

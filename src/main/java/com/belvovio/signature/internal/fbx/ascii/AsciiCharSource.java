package com.belvovio.signature.internal.fbx.ascii;

import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * The reader for the data contained in an ASCII stream. 
 */
public class AsciiCharSource
{
    /// <summary>
    /// Stream to read from.
    /// </summary>
    private final ColorSpace2 stream;

   
    private final long length;

    /// <summary>
    /// Initializes a new instance of the <see cref="AsciiCharSource"/> class.
    /// </summary>
    /// <param name="stream">Stream to read.</param>
    public AsciiCharSource(ColorSpace2 stream)
    {
        this.stream = stream;
        this.length = stream.getLength();
    }

    /// <summary>
    /// The memory buffer for string variables.
    /// </summary>
    private final CharBuffer scratchBuffer = new CharBuffer(512);

    /// <summary>
    /// Reads <b>1</b> 8bit value from the stream.
    /// </summary>
    /// <param name="c">The read character when method succeed.</param>
    /// <returns><b>True</b> if character has been read successfully; otherwise <b>False</b> and <paramref name="c"/> is zero.</returns>
    public final boolean readChar(char[] c)
    {
        c[0] = 0;

        int b = stream.readByte();
        if (b >= 0)
        {
            c[0] = (char) b;
            return true;
        }

        return false;
    }
}

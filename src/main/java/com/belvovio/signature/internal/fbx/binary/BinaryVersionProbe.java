package com.belvovio.signature.internal.fbx.binary;

import com.belvovio.signature.internal.fbx.version.FbxVersionProbe;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * The probe of a version of the binary data on a stream.
 */
public class BinaryVersionProbe implements FbxVersionProbe {

    /// <summary>
    /// Binary read buffer.
    /// </summary>
    private final BinaryReadBuffer buffer;

    /// <summary>
    /// Initializes a new instance of the <see cref="BinaryVersionProbe"/> class.
    /// </summary>
    /// <param name="stream">Stream to read from.</param>
    public BinaryVersionProbe(ColorSpace2 stream)
    {
        this.buffer = new BinaryReadBuffer(stream);
    }
    private static final byte[] signature = AsciiEncoding.getAscii().getBytes("");

    private static boolean prefixMatches(byte[] data, byte[] prefix, int length)
    {

        if (data.length >= length && prefix.length >= length)
        {
            for (int i = 0; i < length; i++)
            {
                if ((data[i] & 0xFF) != (prefix[i] & 0xFF))
                {
                    return false;
                }
            }

            return true;
        }

        return false;
    }
    /// <summary>
    /// Read the version details from the binary file.
    /// </summary>
    /// <param name="version">The version of the file.</param>
    /// <returns>True if operation succeeds; False otherwise.</returns>
    @Override
    public final boolean readVersion(int[] version)
    {

        version[0] = 0xFFFFFFFF;


        buffer.fill(signature.length, true);

        if (prefixMatches(buffer.getBuffer(), signature, signature.length))
        {
            version[0] = buffer.readInt();
            return true;
        }

        return false;
    }
}

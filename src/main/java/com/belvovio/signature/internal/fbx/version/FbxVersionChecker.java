package com.belvovio.signature.internal.fbx.version;

import com.belvovio.signature.internal.drawing.text.SignatureOptions;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ItemMatcher;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.TypeRegistry;
import com.belvovio.signature.internal.cad.engine.core.platform.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.fbx.ascii.AsciiVersionProbe;
import com.belvovio.signature.internal.fbx.binary.BinaryVersionProbe;

/**
 * Default FBX version checker.
 */
public class FbxVersionChecker implements ItemMatcher
{
    private final FbxFormat format;

    static
    {
        TypeRegistry.register(17, 5771, 1828, 358071709);
    }

    public FbxVersionChecker(FbxFormat format)
    {
        this.format = format;
    }
    /// <summary>
    /// Creates reader appropriate for the format.
    /// </summary>
    private FbxVersionProbe createReader(StreamSlice stream)
    {
        switch(format)
        {
            case Binary:
                return new BinaryVersionProbe(stream.getBaseStream());
            case Ascii:
                return new AsciiVersionProbe(stream.getBaseStream());
            default:
                throw new NotSupportedException2();
        }
    }

    /// <summary>
    /// Checks if provided version is supported by the current implementation.
    /// </summary>
    /// <param name="version">Version of the FBX file format.</param>
    /// <returns>True if the version is supported by this version checker implementation.</returns>
    public static boolean isSupportedVersion(int version)
    {
        switch (version)
        {
            case 6000:
            case 6100:
            case 7000:
            case 7100:
            case 7200:
            case 7300:
            case 7400:
            case 7500:
                return true;

            default:
                return false;
        }
    }

    /// <summary>
    /// Checks if the stream is supported by the current implementation.
    /// </summary>
    /// <param name="stream">Stream to check.</param>
    /// <param name="ops">Options provided by a signature type.</param>
    /// <returns>True if the stream is supported by this item matcher implementation.</returns>


    @Override
    public final boolean matches(StreamSlice stream, SignatureOptions ops)
    {

        int unused = 0; int version[] = { unused };

        if (createReader(stream).readVersion(version))
        {

            return isSupportedVersion(version[0]);

        }

        return false;
    }
}

package com.belvovio.signature.internal.fbx.ascii;

import com.belvovio.signature.internal.text.chars.AsciiChars;
import com.belvovio.signature.internal.fbx.version.FbxVersionProbe;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.cad.engine.core.platform.regex.PatternMatcher;
import com.belvovio.signature.internal.cad.engine.core.platform.regex.RegexMatch;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * The probe of a version of the ASCII data on a stream.
 */
public class AsciiVersionProbe implements FbxVersionProbe {
    /// <summary>
    /// Reader for the ASCII characters stream.
    /// </summary>
    private final AsciiCharSource charReader;

    private final CharBuffer lineBuffer = new CharBuffer(512);

    /// <summary>
    /// Constructs ASCII data reader.
    /// </summary>
    /// <param name="stream">Stream to read from.</param>
    public AsciiVersionProbe(ColorSpace2 stream)
    {
        this.charReader = new AsciiCharSource(stream);
    }

    private boolean readChar(char[] c)
    {
        if (this.charReader.readChar(c))
        {
            return true;
        }

        return false;
    }

    /// <summary>
    /// Reads the version details from the ASCII file.
    /// </summary>
    /// <param name="version">The version of the file.</param>
    /// <returns>True if operation succeeds; False otherwise.</returns>
    @Override
    public final boolean readVersion(int[] version)
    {
        version[0] = 0xFFFFFFFF;
        char[] c = { 0 };

        while (readChar(c))
        {
            //-- Skip comments starting with the semicolon.
            if (c[0] == ';')
            {
                //-- Read comment.
                while (readChar(c) && !AsciiChars.isLineTerminator(c[0]))
                { 
                    lineBuffer.appendChar(c[0]);
                }

                //-- Try to recognise line content.
                RegexMatch m = PatternMatcher.match(lineBuffer.toString(), "FBX (\\d)\\.(\\d)\\.(\\d) project file");
               
                lineBuffer.setLength(0);

                if (m.isSuccess())
                {
                    version[0] = NumberFormatter.parseInt(m.getGroups().get(1).getValue()) * 1000
                               + NumberFormatter.parseInt(m.getGroups().get(2).getValue()) * 100
                               + NumberFormatter.parseInt(m.getGroups().get(3).getValue()) * 10;

                    return true;
                }
            }
        }

        return false;
    }
}

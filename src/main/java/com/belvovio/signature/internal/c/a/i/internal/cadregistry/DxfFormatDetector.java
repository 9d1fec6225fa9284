package com.belvovio.signature.internal.c.a.i.internal.cadregistry;

import com.belvovio.signature.internal.shaded.cad.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader;
import com.belvovio.signature.internal.c.a.i.internal.database.DxfTokenReader2;
import com.belvovio.signature.internal.c.a.i.internal.database.TypedValue;
import com.belvovio.signature.internal.c.a.i.internal.drawing.CounterState;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfSection;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.shaded.cad.core.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Dxf format detector.
 */
public final class DxfFormatDetector
{
    /**
     * Detects the version.
     *
     * @param stream
     *          The stream.
     * @param counterState
     *          The counter state passed to the reader.
     * @return The version
     */
    public static String detectVersion(Stream stream, CounterState counterState)
    {
        // Format 0 is ASCII DXF, format 1 is binary DXF.
        stream.seek(0L, 0);
        String version = readVersion(stream, 0, counterState);
        if (version == null)
        {
            // The first attempt consumed the stream, so it is rewound before retrying as binary
            // DXF. Null comes back only if neither format yields a version.
            stream.seek(0L, 0);
            version = readVersion(stream, 1, counterState);
        }

        return version;
    }

    /**
     * Checks whether the stream has the given file format.
     *
     * @param fileFormat
     *          Format of file: 0 for ASCII DXF, 1 for binary DXF.
     * @param stream
     *          Source stream.
     * @return true if the stream has the given format
     */
    public static boolean isFormat(int fileFormat, Stream stream)
    {
        boolean result = false;
        // Reads from the current stream position without rewinding, so callers must position the
        // stream first.
        switch (fileFormat)
        {
            case 0:
                result = isAsciiDxf(stream);
                break;
            case 1:
                result = isBinaryDxf(stream);
                break;
            default:
                // Only 0 and 1 are accepted. Any other value throws rather than returning false.
                throw new ArgumentOutOfRangeException("fileFormat", "Unknown file format");
        }

        return result;
    }

    /**
     * Determines whether the stream contains a section named by the DxfSection value 16.
     *
     * @param stream
     *          The stream.
     * @param counterState
     *          The counter state passed to the reader.
     * @return true if the section is found before EOF.
     */
    public static boolean hasSection(Stream stream, CounterState counterState)
    {
        DxfTokenReader2 reader = new DxfTokenReader(stream, counterState);

        TypedValue token = reader.readNextOrNull();

        if (token == null)
        {
            return false;
        }

        // Scanning stops at the first token whose text is "EOF", or when the reader runs out of
        // tokens. Both cases give false.
        while (!"EOF".equals(token.getText()))
        {
            if ("SECTION".equals(token.getText()))
            {
                // Only the token right after "SECTION" is compared as the section name. That name
                // token is then skipped, not tested for "EOF".
                token = reader.readNextOrNull();

                if (token == null)
                {
                    return false;
                }

                // The expected name is the string form of DxfSection value 16.
                if (StringFormatter.areEqual(EnumExtensions.toString(DxfSection.class, 16L), token.getText()))
                {
                    return true;
                }
            }

            token = reader.readNextOrNull();
            if (token == null)
            {
                return false;
            }
        }

        return false;
    }

    private static String readVersion(Stream stream, int format, CounterState counterState)
    {
        DxfTokenReader2 reader = DocumentLoader.createReader(stream, format, counterState);
        reader.close();

        String version = null;
        TypedValue token = null;

        do
        {
            token = reader.readNextOrNull();
            // The version is the text of the token after "$ACADVER". If that token has null text,
            // scanning goes on. If the stream ends there, the result is null.
            if (token != null && token.getText() != null && "$ACADVER".equals(token.getText()))
            {
                token = reader.readNextOrNull();
                if (token != null && token.getText() != null)
                {
                    return token.getText();
                }
            }
        }
        while (token != null);

        return version;
    }

    private static boolean isAsciiDxf(Stream stream)
    {
        final int buffSize = 255;
        final String ascHeaderStart = "$ACADVER";

        boolean isHeaderCorrect = false;
        try
        {
            byte [] data = new byte[buffSize];
            int count = stream.read(data, 0, buffSize);
            // A short read, including any file under 255 bytes, gives false even if the marker is
            // present.
            if (count == buffSize)
            {
                // The marker must lie within the first 255 bytes as decoded by the default
                // encoding.
                String text = Encoding2.getDefault().getString(data);
                isHeaderCorrect = (StringFormatter.contains(text, ascHeaderStart));
            }
        }
        catch (RuntimeException ex)
        {
            // Read failures surfacing as RuntimeException count as "not this format" instead of
            // propagating.
            isHeaderCorrect = false;
        }

        return isHeaderCorrect;
    }

    private static boolean isBinaryDxf(Stream stream)
    {
        final int start = 0;
        final int buffSize = 22;

        boolean isHeaderCorrect = false;
        try
        {
            byte [] data = new byte[buffSize];
            int count = stream.read(data, start, buffSize);
            if (count == buffSize)
            {
                // The first 18 bytes must spell "AutoCAD Binary DXF" exactly: 22 bytes minus the 4
                // trailing control bytes.
                String textPart = Encoding2.getDefault().getString(data, start, buffSize - 4);

                // The signature text is followed by CR, LF, SUB and NUL bytes.
                isHeaderCorrect =
                    StringFormatter.areEqual(textPart, "AutoCAD Binary DXF") &&
                        (data[18] & 0xFF) == 13 &&
                        (data[19] & 0xFF) == 10 &&
                        (data[20] & 0xFF) == 26 &&
                        (data[21] & 0xFF) == 0;
            }
        }
        catch (RuntimeException ex)
        {
            isHeaderCorrect = false;
        }

        return isHeaderCorrect;
    }

    private DxfFormatDetector()
    {
    }
}

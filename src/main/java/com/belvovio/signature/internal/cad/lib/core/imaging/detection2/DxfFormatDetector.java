/*
 * Tells ASCII DXF input from binary and reads its $ACADVER version. readVersion rewinds the stream
 * and scans records from a DxfReaderFactory reader, first as ASCII and, if no version turns up,
 * again as binary. isFormatValid checks the leading bytes for either form, and hasHeaderSection
 * walks ASCII records looking for a section whose name matches a header constant. The two format
 * checks read from the stream's current position and do not rewind it.
 */
package com.belvovio.signature.internal.cad.lib.core.imaging.detection2;

import com.belvovio.signature.internal.c.a.a.e.c.property.PropertyValue;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.cad.dwg.DwgHeaderConstants;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.cad.dwgseed.LineRecordReader;
import com.belvovio.signature.internal.cad.dwgseed.RecordReader;
import com.belvovio.signature.internal.cad.lib.core.imaging.dxf.DxfReaderFactory;
import com.belvovio.signature.internal.cad.lib.core.imaging.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.cad.lib.core.system.ClassNames;
import com.belvovio.signature.internal.cad.lib.core.system.io.DxfImage;

/**
 * Provides methods for Dxf file format detection.
 */
public final class DxfFormatDetector {

    /// <summary>
    /// Reads the $ACADVER version, trying the ASCII format first and then the binary one
    /// </summary>
    /// <param name="stream">Stream to read</param>
    /// <param name="options"><see cref="CharsetOptions">Options</see> including the charsets to read</param>
    /// <returns>File version</returns>
    public static String readVersion(DxfImage stream, CharsetOptions options) {
        // Both attempts start from offset 0 because a failed ASCII scan can leave the stream
        // anywhere.
        stream.seek(0L, 0);
        String version = readVersionString(stream, DwgFileFormat.Ascii, options);
        // Null means the ASCII scan found no $ACADVER record followed by a value.
        if (version == null) {
            stream.seek(0L, 0);
            version = readVersionString(stream, DwgFileFormat.Binary, options);
        }

        // Null if neither form yields a version.
        return version;
    }

    /// <summary>
    /// Checks if specified values is actually a valid type
    /// </summary>
    /// <param name="fileFormat">File format</param>
    /// <param name="stream">Stream to read</param>
    /// <exception cref="ArgumentOutOfRangeException2">Thrown if unknown or unsupported <seealso cref="DwgFileFormat"/> is specified.</exception>
    /// <returns>Stream format check result</returns>
    public static boolean isFormatValid(DwgFileFormat fileFormat, DxfImage stream) {
        // Each check reads from the current position, so the caller must position the stream
        // first.
        switch (fileFormat) {
            case Ascii:
                return isAsciiFormat(stream);
            case Binary:
                return isBinaryFormat(stream);
            default:
                throw new ArgumentOutOfRangeException2("fileFormat", "Unknown file format");
        }
    }

    /// <summary>
    /// Determines whether the stream contains a header section
    /// </summary>
    /// <param name="stream">Stream to read</param>
    /// <param name="options"><see cref="CharsetOptions"/> including the charsets to read</param>
    public static boolean hasHeaderSection(DxfImage stream, CharsetOptions options) {
        // Always reads as ASCII, whatever the actual format is.
        RecordReader reader = new LineRecordReader(stream, options);
        PropertyValue current = reader.tryReadRecord();
        if (current == null) {
            return false;
        }

        // Ends with false at an EOF value or when records run out.
        while (!"EOF".equals(current.getValue())) {
            if ("SECTION".equals(current.getValue())) {
                current = reader.tryReadRecord();
                if (current == null) {
                    return false;
                }

                // The record right after SECTION is the section name, and a match with the string
                // ClassNames gives for value 16 of DwgHeaderConstants means a header section
                // exists.
                if (StringUtils.equals(ClassNames.toString(DwgHeaderConstants.class, 16L), current.getValue())) {
                    return true;
                }
            }

            // This also reads past the section name, so a name record is never itself tested as
            // SECTION.
            if ((current = reader.tryReadRecord()) == null) {
                return false;
            }
        }

        return false;
    }

    private static String readVersionString(DxfImage stream, DwgFileFormat format, CharsetOptions options) {
        RecordReader reader = DxfReaderFactory.createReader(stream, format, options);
        // For a TokenReader this skips the 22-byte binary sentinel.
        reader.flush();

        String version = null;
        PropertyValue current = null;

        do {
            current = reader.tryReadRecord();
            // The version is the value of the record after the one whose value is $ACADVER. If
            // that record is missing the scan ends with null, and if its value is null the scan
            // goes on.
            if ((current != null && current.getValue() != null) && "$ACADVER".equals(current.getValue())) {
                current = reader.tryReadRecord();
                if ((current != null && current.getValue() != null)) {
                    version = current.getValue();
                    return version;
                }
            }
        }
        while (current != null);
        return version;

    }

    private static boolean isAsciiFormat(DxfImage stream) {
        boolean ret = false;
        byte[] buffer = new byte[255];

        try {
            // Needs a full 255-byte read, so shorter input is never reported as ASCII; any runtime
            // exception also gives false.
            if (stream.read(buffer, 0, 255) == 255) {
                ret = StringUtils.startsWith(AsciiEncoding.getInstance().getString(buffer), "$ACADVER");
            }
        } catch (RuntimeException e) {
        }

        return ret;
    }

    private static boolean isBinaryFormat(DxfImage stream) {
        boolean ret = false;
        byte[] buffer = new byte[22];

        try {
            // The 22 bytes must be the 18-character ASCII signature followed by CR, LF, 0x1A and
            // NUL; shorter or different input gives false.
            if (stream.read(buffer, 0, 22) == 22) {
                ret = StringUtils.equals(AsciiEncoding.getInstance().getString(buffer, 0, 18), "AutoCAD Binary DXF") &&
                        (buffer[18] & 0xff) == 13 &&
                        (buffer[19] & 0xff) == 10 &&
                        (buffer[20] & 0xff) == 26 &&
                        (buffer[21] & 0xff) == 0;
            }
        } catch (RuntimeException e) {
        }

        return ret;
    }
}

/*
 * Builds a FontName on top of a LogFont read by ExtTextReader. It then reads 256 more bytes, keeps
 * them as the raw data and decodes three Unicode strings from fixed slices: the full name from
 * bytes 0 to 127, the style from 128 to 191 and the script from 192 to 255. DesignVectorReader
 * reuses this reader as its first step.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontName;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ColorTableReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        LogFont logFont = (LogFont) new ExtTextReader().read(reader);
        FontName fontName = new FontName(logFont);
        fontName.setData(reader.readBytes(256));
        fontName.setFullName(decodeString(fontName.getData(), 0, 128));
        fontName.setStyle(decodeString(fontName.getData(), 128, 64));
        fontName.setScript(decodeString(fontName.getData(), 192, 64));
        return fontName;
    }

    // decodes up to the first two-byte zero terminator
    public static String decodeString(byte[] buffer, int offset, int length) {
        // If no zero pair is found, the whole slice length is decoded.
        int end = offset + length;
        // Steps in pairs from offset, and the bound of buffer.length minus 1 keeps i + 1 inside
        // the array; for bytes 41 00 00 00 at offset 0, end becomes 2 and two bytes are decoded.
        for (int i = offset; i < MathUtil.min(buffer.length - 1, offset + length); i += 2) {
            if ((buffer[i] & 0xff) == 0 && (buffer[i + 1] & 0xff) == 0) {
                end = i;
                break;
            }
        }

        return Encoding2.getUnicode().getString(buffer, offset, end - offset);
    }
}

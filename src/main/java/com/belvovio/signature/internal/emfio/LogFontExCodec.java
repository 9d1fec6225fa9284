/*
 * Reads and writes an extended logical font: a logical font via LogFontCodec, then a 256-byte
 * block of fixed-width strings. The block holds a 128-byte full name, a 64-byte style and a
 * 64-byte script, all converted with Encoding2.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFontEx;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

import java.util.Arrays;

public final class LogFontExCodec {
    private LogFontExCodec() {
    }


    public static EmfLogFontEx readLogFontEx(BinaryReader reader) {
        EmfLogFont logFont = LogFontCodec.readLogFont(reader);
        EmfLogFontEx logFontEx = new EmfLogFontEx(logFont);
        // One 256-byte read covers all three names; offsets 0, 128 and 192 split it into fields of
        // 128, 64 and 64 bytes.
        byte[] bytes = reader.readBytes(256);
        logFontEx.setFullName(Encoding2.getInstance().getString(bytes, 0, 128));
        logFontEx.setStyle(Encoding2.getInstance().getString(bytes, 128, 64));
        logFontEx.setScript(Encoding2.getInstance().getString(bytes, 192, 64));
        return logFontEx;
    }


    public static void writeLogFontEx(BinaryWriter writer, EmfLogFontEx logFontEx) {
        Encoding2 enc = Encoding2.getInstance();
        LogFontCodec.writeLogFont(writer, logFontEx);
        // Arrays.copyOf pads with zero bytes or truncates to the fixed width, so each name takes
        // exactly 128 or 64 bytes however long its encoding is.
        writer.write(Arrays.copyOf(enc.getBytes(logFontEx.getFullName()), 128));
        writer.write(Arrays.copyOf(enc.getBytes(logFontEx.getStyle()), 64));
        writer.write(Arrays.copyOf(enc.getBytes(logFontEx.getScript()), 64));
    }
}

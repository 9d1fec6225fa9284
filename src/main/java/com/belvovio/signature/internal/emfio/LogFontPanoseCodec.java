/*
 * Reads a logical font with PANOSE data: the base logical font, then a 128-byte full name and a
 * 64-byte style. After these come several 32-bit fields, of which only style size and culture are
 * kept, then the PANOSE classification and a trailing short. Only a reader is present.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFont;
import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogFontPanose;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;

public final class LogFontPanoseCodec {
    private LogFontPanoseCodec() {
    }


    public static EmfLogFontPanose readLogFontPanose(BinaryReader reader) {
        EmfLogFont logFont = LogFontCodec.readLogFont(reader);
        EmfLogFontPanose logFontPanose = new EmfLogFontPanose(logFont);
        // 192 bytes hold the full name at offset 0 and the style at offset 128; unlike the
        // extended font, there is no script field.
        byte[] bytes = reader.readBytes(192);
        logFontPanose.setFullName(Encoding2.getInstance().getString(bytes, 0, 128));
        logFontPanose.setStyle(Encoding2.getInstance().getString(bytes, 128, 64));

        // The seek calls and the discarded readInt pass over fields that aren't stored; of the
        // 32-bit values here only style size and culture are kept.
        reader.getStream().seek(4, 1);
        logFontPanose.setStyleSize(reader.readInt());
        reader.getStream().seek(4, 1);
        reader.readInt();
        reader.getStream().seek(4, 1);
        logFontPanose.setCulture(reader.readInt());

        logFontPanose.setPanose(PanoseCodec.readPanose(reader));
        // Padding is read as a short, so the record ends two bytes after the ten PANOSE bytes.
        logFontPanose.setPadding(reader.readShort());
        return logFontPanose;
    }
}

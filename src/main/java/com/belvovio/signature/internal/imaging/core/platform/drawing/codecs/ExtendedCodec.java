/*
 * Reads and writes an ExtendedLogFont as the DataHeaderCodec layout followed by a 256-byte block.
 * The block is split into three fixed text fields: 128 bytes for the full name, then 64 bytes each
 * for style and script. All three use the Unicode encoding from AsciiEncoding.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import java.util.Arrays;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.ExtendedLogFont;
import com.belvovio.signature.internal.drawing.text.core.records.LogFont;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public final class ExtendedCodec {
    public static ExtendedLogFont readExtended(DataReader reader) {
        LogFont logFont = DataHeaderCodec.readDataHeader(reader);
        ExtendedLogFont extLogFont = new ExtendedLogFont(logFont);
        // Offsets 0, 128 and 192, with lengths 128, 64 and 64, exactly cover the 256 bytes.
        byte[] bytes = reader.readBytes(256);
        extLogFont.setFullName(AsciiEncoding.getUnicode().getString(bytes, 0, 128));
        extLogFont.setStyle(AsciiEncoding.getUnicode().getString(bytes, 128, 64));
        extLogFont.setScript(AsciiEncoding.getUnicode().getString(bytes, 192, 64));
        return extLogFont;
    }

    public static void writeExtended(BinaryWriter writer, ExtendedLogFont extLogFont) {
        DataHeaderCodec.writeDataHeader(writer, extLogFont);
        // Arrays.copyOf pads each encoded string with zero bytes or truncates it to its field
        // width. This keeps the block at 256 bytes whatever the string lengths.
        writer.writeBytes(Arrays.copyOf(AsciiEncoding.getUnicode().getBytes(extLogFont.getFullName()), 128));
        writer.writeBytes(Arrays.copyOf(AsciiEncoding.getUnicode().getBytes(extLogFont.getStyle()), 64));
        writer.writeBytes(Arrays.copyOf(AsciiEncoding.getUnicode().getBytes(extLogFont.getScript()), 64));
    }
}

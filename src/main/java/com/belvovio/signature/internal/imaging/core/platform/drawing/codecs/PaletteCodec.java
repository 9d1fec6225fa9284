/*
 * Reads and writes a Palette as a 16-bit version, a 16-bit entry count and that many 32-bit
 * colours. The colour channels are reordered on the way in and on the way out.
 */
package com.belvovio.signature.internal.imaging.core.platform.drawing.codecs;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.drawing.text.core.records.Palette;

public final class PaletteCodec {
    public static Palette readPalette(DataReader reader) {
        Palette palette = new Palette();
        palette.setVersion(reader.readInt16());
        palette.setEntries(readColors(reader, reader.readInt16()));
        return palette;
    }

    public static void writePalette(BinaryWriter writer, Palette palette) {
        writer.writeShort(palette.getVersion());
        // The count is the entries' length cast to short, and it is written just before the
        // colours that readColors will consume.
        writer.writeShort((short) palette.getEntries().length);
        writeColors(writer, palette.getEntries());
    }

    public static int[] readColors(DataReader reader, int count) {
        int[] colors = new int[count];
        for (int i = 0; i < count; i++) {
            // Example: a stored 0x00112233 becomes 0xFF332211. The low byte moves to bits 16 to
            // 23, the middle byte stays where it is, bits 16 to 23 move to the low byte, and the
            // top byte is discarded.
            int color = reader.readInt32();
            // swap red and blue, force opaque alpha
            colors[i] = (0xff << 24) | ((color & 0xff) << 16) | (color & 0xff00) | ((color >> 16) & 0xff);
        }
        return colors;
    }

    public static void writeColors(BinaryWriter writer, int[] entries) {
        for (int i = 0; i < entries.length; i++) {
            // Reversing the example, 0xFF332211 is written as 0x00112233; the top byte always goes
            // out as zero.
            int color = entries[i];
            // drop alpha, swap red and blue back
            writer.writeInt(((color & 0xff) << 16) | (color & 0xff00) | ((color >> 16) & 0xff));
        }
    }
}

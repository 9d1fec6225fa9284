/*
 * Reads and writes a logical palette: a 16-bit version, a 16-bit entry count and that many 32-bit
 * color entries. On the way in, readArgbEntries turns each entry into an opaque ARGB int, and
 * writeArgbEntries turns it back on the way out.
 */
package com.belvovio.signature.internal.emfio;

import com.belvovio.signature.internal.external.graphics.imaging.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.external.graphics.imaging.internal.binaryio.BinaryWriter;

public final class LogPaletteCodec {
    private LogPaletteCodec() {
    }


    public static EmfLogPalette readLogPalette(BinaryReader reader) {
        EmfLogPalette lp = new EmfLogPalette();
        lp.setVersion(reader.readShort());
        // The count is read as an argument before readArgbEntries runs, so the order in the data
        // is version, count, then entries.
        lp.setPaletteArgb32Entries(readArgbEntries(reader, reader.readShort()));
        return lp;
    }


    public static void writeLogPalette(BinaryWriter writer, EmfLogPalette lp) {
        writer.write(lp.getVersion());
        // The array length is cast to short to match the 16-bit count that readLogPalette reads.
        writer.write((short) lp.getPaletteArgb32Entries().length);
        writeArgbEntries(writer, lp.getPaletteArgb32Entries());
    }


    public static int[] readArgbEntries(BinaryReader reader, int numOfEntries) {
        int[] entries = new int[numOfEntries];
        for (int i = 0; i < numOfEntries; i++) {
            // For example, input 0x00332211 becomes 0xFF112233: 0x11 moves to bits 16-23, 0x22
            // stays put, and 0x33 moves to the low byte. The input's top byte is dropped.
            int b = reader.readInt();
            // Opaque alpha, with the first and third bytes swapped.
            entries[i] = (0xFF) << 24 | (b & 0xFF) << 16 | (b & 0xFF00) | (b >> 16) & 0xFF;
        }
        return entries;
    }


    public static void writeArgbEntries(BinaryWriter writer, int[] entries) {
        for (int i = 0; i < entries.length; i++) {
            // For example, 0xFF112233 is written as 0x00332211, so a value from readArgbEntries
            // round-trips except for the input's original top byte.
            int c = entries[i];
            // Alpha dropped and the first and third bytes swapped back, as in readArgbEntries.
            writer.writeInt((c & 0xFF) << 16 | (c & 0xFF00) | (c >> 16) & 0xFF);
        }
    }
}

/*
 * Reads and writes a palette as its style flags, an entry count, and that many ARGB entries, in
 * that order.
 */
package com.belvovio.signature.internal.emfplus.codec;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emfplus.objects.EmfPlusPalette;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;

/**
 * Palette.
 * 
 */
public final class ColorArrayCodec
{
    public static EmfPlusPalette read(BinaryReader reader)
    {
        EmfPlusPalette result = new EmfPlusPalette();

        result.setPaletteStyleFlags(reader.readInt());
        // Java evaluates arguments left to right, so the count is taken from the stream before the
        // entries it sizes.
        result.setArgb32Entries(IntCodec.readInts(reader.readInt(), reader));
        return result;
    }

    public static void write(EmfPlusPalette palette, BinaryWriter writer)
    {
        writer.writeInt(palette.getPaletteStyleFlags());

        int[] entries = palette.getArgb32Entries();
        // This count is what the reader uses to size the entry array.
        writer.writeInt(entries.length);

        IntCodec.writeInts(entries, writer);
    }

    private ColorArrayCodec()
    {
    }
}

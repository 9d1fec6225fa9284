/*
 * Serializes a PolyPolygonRecord as two header values masked to their low 16 bits, followed by its
 * point counts, each passed through writeSwappedColors.
 */
package com.belvovio.signature.internal.serialization.internal.writers;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class PaletteWriter extends ExtensionBase
{
    @Override
    public void write(BinaryWriter writer, EmfBrush record)
    {
        PolyPolygonRecord item = (PolyPolygonRecord) record;

        writer.write(item.getVersion() & 0xFFFF);
        writer.write(item.getReserved() & 0xFFFF);

        writeSwappedColors(writer, item.getPointCounts());
    }

    // Writes each value with its lowest and third bytes swapped
    public static void writeSwappedColors(BinaryWriter writer, int[] rgbValues)
    {
        // An empty array writes nothing.
        for (int rgbValue : rgbValues)
        {
            // The top byte is dropped: 0xAA112233 becomes 0x00332211, because only the low byte
            // moves up to bits 16 to 23 and bits 16 to 23 move down to the low byte.
            int value = ((rgbValue & 0x000000FF) << 16) | (rgbValue & 0x0000FF00) | ((rgbValue >> 16) & 0x000000FF);
            writer.writeInt(value);
        }
    }
}

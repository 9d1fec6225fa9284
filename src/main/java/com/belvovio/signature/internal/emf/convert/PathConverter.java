/*
 * Builds a GraphicsPath2 from an EMF+ path record by pairing its point data with one type byte per
 * entry.
 */
package com.belvovio.signature.internal.emf.convert;

import com.belvovio.signature.internal.metafile.records2.ObjectFlags;
import com.belvovio.signature.internal.metafile.records2.RecordBase;
import com.belvovio.signature.internal.metafile.records2.EntryTableRecord;
import com.belvovio.signature.internal.metafile.records2.PackedNibbleRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;

public class PathConverter {

    public static GraphicsPath2 convertPath(EntryTableRecord emfRecord)
    {
        byte[] xPathTypes = toPathTypes(emfRecord.getEntries());
        SystemArray emfPoints = emfRecord.getPalette();
        // True only when bit 0x800 of getMode is set, e.g. mode 0x0801 gives true and 0x0001 gives
        // false; the flag is passed to toPoints along with the points.
        boolean isExtendedPoints = (emfRecord.getMode() & 0x800) > 0;
        GraphicsPath2 xPath = new GraphicsPath2(PointConverter.toPoints(emfPoints,isExtendedPoints, false), xPathTypes);

        return xPath;
    }

    private static byte[] toPathTypes(RecordBase[] emfObjects)
    {
        byte[] xPathTypes = new byte[emfObjects.length];
        int counter = 0;

        for (RecordBase item : emfObjects)
        {
            // Only the low 8 bits are kept, e.g. 0x1A3 becomes 0xA3; entries that are not
            // PackedNibbleRecord are cast to ObjectFlags, so any other class throws
            // ClassCastException.
            if (item instanceof PackedNibbleRecord)
                xPathTypes[counter] = (byte) (((PackedNibbleRecord)emfObjects[counter]).getPacked()&0xFF);
            else
                xPathTypes[counter] = (byte) (((ObjectFlags)emfObjects[counter]).getFlags()&0xFF);

            counter++;
        }

        return xPathTypes;
    }
}

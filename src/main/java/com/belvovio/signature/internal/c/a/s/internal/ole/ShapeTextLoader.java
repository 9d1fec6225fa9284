/*
 * Builds a FontStyle2 from the first record by reading size, weight, a rectangle stored as its
 * matrix, and flags, then an array of sizes or points picked by the style tests.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.SizeArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records7.FontStyle2;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The Shape Text loader.
 */
public class ShapeTextLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        FontStyle2 style = new FontStyle2(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        style.setSize(reader.readInt32());
        style.setWeight(reader.readInt32());
        // The rectangle's bounds are what the style stores as its matrix; nothing else is done to
        // them here.
        style.setMatrix(RectangleReader.readRectangle(reader).toBounds());
        style.setFlags(reader.readInt32());

        // Underlined is tested first, then bold, with the plain point reader as the fallback; in
        // every branch the flags value just read is passed as the element count.
        if (style.isUnderlined()) {
            // Because getFlags is the count, a large flags word leads to a long array read and may
            // go past the end of the stream.
            style.setData(SystemArray.wrap((Object) SizeArrayReader.readArray(style.getFlags(), reader)));
        } else if (style.isBold()) {
            style.setData(SystemArray.wrap((Object) PointArrayReader.readArray(style.getFlags(), reader)));
        } else {
            style.setData(SystemArray.wrap((Object) PointReader.readPointArray(style.getFlags(), reader)));
        }
        records[0] = style;
        return true;
    }
}

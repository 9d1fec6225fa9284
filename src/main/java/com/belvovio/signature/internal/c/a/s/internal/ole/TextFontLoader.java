/*
 * Builds a TextFont from the first record, reads its integer flags, then reads an array whose type
 * is picked by those flags and whose length is the font's own count.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.PointReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.SizeArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.objects.TextFont;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * The Text Font loader.
 */
public class TextFontLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        TextFont font = new TextFont(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        font.setFlags(reader.readInt32());

        //Reads in the array data.
        if (font.isSizeArray()) {
            font.setData(SystemArray.wrap((Object) SizeArrayReader.readArray(font.getCount(), reader)));
        } else if (font.isPointArray()) {
            font.setData(SystemArray.wrap((Object) PointArrayReader.readArray(font.getCount(), reader)));
        } else {
            font.setData(SystemArray.wrap((Object) PointReader.readPointArray(font.getCount(), reader)));
        }
        records[0] = font;
        return true;
    }
}

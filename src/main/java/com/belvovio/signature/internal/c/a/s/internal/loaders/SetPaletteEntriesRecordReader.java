/*
 * Reads one rectangle with PlaceableHeaderReader and stores it as the clip of a ClipEffect built
 * from the header in r[0]. That effect replaces r[0] for the caller, and the method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipEffect;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class SetPaletteEntriesRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        ClipEffect clipEffect = new ClipEffect(r[0]);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        clipEffect.setClip(rect);
        r[0] = (RecordHeader) clipEffect;
        return true;
    }
}

/*
 * Reads one rectangle with PlaceableHeaderReader into a BoxElement built from r[0] and puts that
 * element back in r[0]. Anything after the rectangle is left unread by this method, which always
 * returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BoxElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class PolyPolygonRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        BinaryReader r2=new BinaryReader(stream);
        BoxElement boxElement = new BoxElement(r[0]);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        boxElement.setBox(rect);
        r[0] = (RecordHeader) boxElement;
        return true;
    }
}

/*
 * Reads a rectangle, three unsigned 32-bit values and a trailing text record into a SizedElement
 * built from r[0], which then replaces r[0]. The method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SizedElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.TextRecordReader;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class ModifyWorldTransformRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 stream) {
        // start of the record, including its 8-byte header
        long num = stream.getPosition() - 8;
        BinaryReader r2=new BinaryReader(stream);
        SizedElement sizedElement = new SizedElement(r[0]);
        Rectangle2 rect=(Rectangle2) new PlaceableHeaderReader().read(r2);
        sizedElement.setLabel(rect);
        sizedElement.setPosition( (r2.readUInt32()&0xFFFFFFFFL));
        // This unsigned value is widened to long and then stored as a float.
        sizedElement.setWidth((float)(r2.readUInt32()&0xFFFFFFFFL));
        sizedElement.setHeight((r2.readUInt32()&0xFFFFFFFFL));
        // TextRecordReader is given the record's start offset, captured before any field was read,
        // rather than the current position, along with a false flag.
        TextRecord tmp = (TextRecord) new TextRecordReader(num, false).read(r2);
        sizedElement.setBounds(tmp);
        r[0] = (RecordHeader) sizedElement;
        return true;
    }
}

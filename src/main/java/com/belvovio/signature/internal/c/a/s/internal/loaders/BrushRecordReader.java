/*
 * Reads a text record into an ExtTextRecord: a bounds rectangle, a graphics mode, two float scales
 * and then a text block decoded by TextRecordReader. The text reader is given a stream position
 * taken before any field is read and moved back eight bytes. The method always reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.TextRecordReader;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class BrushRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        // Must be taken before the first read, because a position captured later would already
        // include the bytes consumed below.
        long position = stream2.getPosition();
        position -= 8;
        BinaryReader reader = new BinaryReader(stream2);
        ExtTextRecord record = new ExtTextRecord(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 pen = (Rectangle2) placeableHeaderReader.read(reader);
        record.setBounds(pen);
        record.setGraphicsMode((reader.readUInt32() & 0xffffffffL));
        record.setExScale(reader.readSingle());
        record.setEyScale(reader.readSingle());
        TextRecordReader textRecordReader = new TextRecordReader(position, true);
        TextRecord text = (TextRecord) textRecordReader.read(reader);
        record.setText(text);
        records[0] = record;
        return true;
    }
}

/*
 * Reads a rectangle followed by two point pairs into a PenRecord3, storing the rectangle as its
 * pen and the pairs as its start and end points. All three reads share one BinaryReader and
 * consume bytes in sequence, so their order decides which stream bytes end up in which field.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class GradientRecordReader {
    public static boolean readRecord(RecordHeader[] records, Stream2 stream2) {
        BinaryReader reader = new BinaryReader(stream2);
        PenRecord3 record = new PenRecord3(records[0]);
        PlaceableHeaderReader placeableHeaderReader = new PlaceableHeaderReader();
        Rectangle2 pen = (Rectangle2) placeableHeaderReader.read(reader);
        record.setPen(pen);
        WmfPointPairReader pointsReader = new WmfPointPairReader();
        IntSize2 startPoint = pointsReader.readRecord(reader);
        record.setStartPoint(startPoint);
        // A new WmfPointPairReader is made for the end point. The stream position is carried by
        // the shared BinaryReader and its stream, so this read starts right after the start point.
        pointsReader = new WmfPointPairReader();
        IntSize2 endPoint = pointsReader.readRecord(reader);
        record.setEndPoint(endPoint);
        records[0] = record;
        return true;
    }
}

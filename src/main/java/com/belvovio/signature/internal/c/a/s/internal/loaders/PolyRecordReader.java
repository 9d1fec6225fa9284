/*
 * Reads a record made of a bounds rectangle, three unsigned values and a PathData body, then puts
 * it into recordArr[0]. The first value sets how many IntSextet points follow. The third value
 * selects the layout of the rest, and the second value sets its element count.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IdPair;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.IntSextet;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongTriple;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PathData;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.ArcReader;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.LogFontReader;
import com.belvovio.signature.internal.c.a.s.internal.emfreaders.PointReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class PolyRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        PolyRecord polyRecord = new PolyRecord(recordArr[0]);
        polyRecord.setBounds((Rectangle2) new PlaceableHeaderReader().read(reader));
        polyRecord.setCount(reader.readUInt32());
        polyRecord.setItemCount(reader.readUInt32());
        polyRecord.setLength(reader.readUInt32() & 4294967295L);
        PathData pathData = new PathData();
        // Each point is read by a new LogFontReader, one after another.
        IntSextet[] intSextetArr = new IntSextet[(int) polyRecord.getCount()];
        for (int i = 0; i < intSextetArr.length; i++) {
            intSextetArr[i] = (IntSextet) new LogFontReader().read(reader);
        }
        pathData.setPoints(intSextetArr);
        // A length of 0 or 1 reads itemCount IdPairs, then itemCount times 4 raw bytes: with an
        // itemCount of 3 that is three pairs and 12 bytes.
        if (polyRecord.getLength() == 0 || polyRecord.getLength() == 1) {
            IdPair[] idPairArr = new IdPair[(int) polyRecord.getItemCount()];
            for (int i2 = 0; i2 < idPairArr.length; i2++) {
                idPairArr[i2] = (IdPair) new PointReader().read(reader);
            }
            pathData.setTypes(idPairArr);
            pathData.setData(reader.readBytes((int) polyRecord.getItemCount() * 4));
        } else if (polyRecord.getLength() == 2) {
            LongTriple[] longTripleArr = new LongTriple[(int) polyRecord.getItemCount()];
            for (int i3 = 0; i3 < longTripleArr.length; i3++) {
                longTripleArr[i3] = (LongTriple) new ArcReader().read(reader);
            }
            pathData.setPathItems(longTripleArr);
        }
        polyRecord.setPoints(pathData);
        recordArr[0] = polyRecord;
        return true;
    }
}

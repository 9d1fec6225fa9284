/*
 * Reads and writes a PointRecordB. Its body holds a rectangle header, an int kind, two float
 * scales, an int count and that many text entries. matchAll measures the record start from the
 * stream position and decodes each entry with a StringCodec built from that start and the constant
 * 2. It then stores the record in slot 0 of the array. process writes the same fields only when
 * there are zero or one entries. With more entries it writes nothing and sets the counter's count
 * to 2.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.StringCodec;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PointRecordB;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import java.util.ArrayList;
import java.util.List;

public class LongVectorRecordCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        // position of the record start, before its 8-byte header
        final long n = dataReader.getBaseStream().getPosition() - 8L;
        final PointRecordB pointRecordB = new PointRecordB(array[0]);
        pointRecordB.writeHeader(RectangleIO.readRectangle(dataReader));
        pointRecordB.setKind(dataReader.readInt());
        pointRecordB.setScaleX(dataReader.readFloat());
        pointRecordB.setScaleY(dataReader.readFloat());
        // A negative count is rejected below; zero gives an empty entry array.
        final int count = dataReader.readInt();
        if (count < 0) {
            throw new IllegalArgumentException("Invalid text record count: " + count);
        }
        final List<TextRecord> pointList = new ArrayList<TextRecord>();
        for (int i = 0; i < count; ++i) {
            // A fresh StringCodec is made for each entry, each built from the same record start
            // and the constant 2.
            pointList.add(new StringCodec(n, 2).readString(dataReader));
        }
        final TextRecord[] points = pointList.toArray(new TextRecord[0]);
        pointRecordB.setPoints(points);
        array[0] = pointRecordB;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final PointRecordB pointRecordB = (PointRecordB)obj;
        final TextRecord[] points = pointRecordB.getPoints();
        // With two or more entries no bytes are written for this record; only the counter is
        // changed.
        if (points.length > 1) {
            emfPlusCounterHolder.count = 2;
        }
        else {
            // Computed as in matchAll, but from the writer's stream, so the StringCodec gets the
            // record start on the write side.
            final long n = binaryWriter.getBaseStream().getPosition() - 8L;
            RectangleIO.writeRectangle(binaryWriter, pointRecordB.getHeader());
            binaryWriter.writeInt(pointRecordB.getKind());
            binaryWriter.writeFloat(pointRecordB.getScaleX());
            binaryWriter.writeFloat(pointRecordB.getScaleY());
            // Here the count is only ever 0 or 1, since longer arrays take the branch above.
            binaryWriter.writeInt(points.length);
            // One codec is reused for every entry, unlike the read side, which makes one per
            // entry.
            final StringCodec stringCodec = new StringCodec(n, 2);
            for (int i = 0; i < points.length; ++i) {
                stringCodec.writeString(binaryWriter, points[i]);
            }
        }
    }
}

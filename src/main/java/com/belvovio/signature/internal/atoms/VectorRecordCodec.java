/*
 * Reads and writes a PointRecordA. Its body holds a rectangle header, an int kind, two float
 * scales, an int count and that many text entries. matchAll takes the record start from the stream
 * position and decodes each entry with a StringCodec built from that start and the constant 1. It
 * then stores the record in slot 0 of the array. process writes the same fields only for zero or
 * one entries. With more entries it writes nothing and sets the counter's count to 2.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.drawing.text.core.records.TextRecord;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.StringCodec;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PointRecordA;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import java.util.ArrayList;
import java.util.List;

public class VectorRecordCodec extends ResultHandler
{
    @Override
    public boolean matchAll(final BaseRecord[] array, final DataReader dataReader, final EmfRenderContext emfPlusRenderContext) {
        // position of the record start, before its 8-byte header
        final long n = dataReader.getBaseStream().getPosition() - 8L;
        final PointRecordA pointRecordA = new PointRecordA(array[0]);
        pointRecordA.writeHeader(RectangleIO.readRectangle(dataReader));
        pointRecordA.setKind(dataReader.readInt());
        pointRecordA.setScaleX(dataReader.readFloat());
        pointRecordA.setScaleY(dataReader.readFloat());
        // Checked before the loop: a negative value throws, and zero leaves an empty entry array.
        final int count = dataReader.readInt();
        if (count < 0) {
            throw new IllegalArgumentException("Invalid text record count: " + count);
        }
        final List<TextRecord> pointList = new ArrayList<TextRecord>();
        for (int i = 0; i < count; ++i) {
            // Each entry gets its own StringCodec built from the record start and the constant 1,
            // so every entry is read against that start.
            pointList.add(new StringCodec(n, 1).readString(dataReader));
        }
        final TextRecord[] points = pointList.toArray(new TextRecord[0]);
        pointRecordA.setPoints(points);
        array[0] = pointRecordA;
        return true;
    }
    
    @Override
    public void process(final BaseRecord obj, final BinaryWriter binaryWriter, final EmfCounter emfPlusCounterHolder) {
        final PointRecordA pointRecordA = (PointRecordA)obj;
        final TextRecord[] points = pointRecordA.getPoints();
        // With two or more entries nothing is written; the only effect is setting the counter's
        // count.
        if (points.length > 1) {
            emfPlusCounterHolder.count = 2;
        }
        else {
            // The same start-of-record offset as on the read side, taken from the writer's stream
            // so StringCodec uses a matching base.
            final long n = binaryWriter.getBaseStream().getPosition() - 8L;
            RectangleIO.writeRectangle(binaryWriter, pointRecordA.getHeader());
            binaryWriter.writeInt(pointRecordA.getKind());
            binaryWriter.writeFloat(pointRecordA.getScaleX());
            binaryWriter.writeFloat(pointRecordA.getScaleY());
            // Only 0 or 1 can reach this line, because longer arrays take the branch above.
            binaryWriter.writeInt(points.length);
            // One codec serves every entry here, while the read side makes a new one per entry.
            final StringCodec stringCodec = new StringCodec(n, 1);
            for (int i = 0; i < points.length; ++i) {
                stringCodec.writeString(binaryWriter, points[i]);
            }
        }
    }
}

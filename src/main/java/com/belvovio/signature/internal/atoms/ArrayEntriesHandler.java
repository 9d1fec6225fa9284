/*
 * Maps a record body of an int count, that many pairs read through PairCodec, and an eight-byte
 * tail to a ColorArrayRecord and back. matchAll fills the record's colors array from the stream.
 * process writes the array length, then each pair in order, then eight zero bytes, mirroring the
 * read layout.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.core.platform.drawing.codecs.PairCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.drawing.text.core.records.Point2;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ColorArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ArrayEntriesHandler extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] targets, DataReader reader, EmfRenderContext session) {
        ColorArrayRecord target = new ColorArrayRecord(targets[0]);
        int count = reader.readInt();
        // A negative count stops reading with IllegalArgumentException; a count of zero gives an
        // empty colors array and reads no pairs.
        if (count < 0) {
            throw new IllegalArgumentException("Invalid entry count: " + count);
        }
        List<Point2> entries = new ArrayList<Point2>();
        for (int i = 0; i < count; i++) {
            entries.add(PairCodec.readPair(reader));
        }
        target.setColors(entries.toArray(new Point2[entries.size()]));
        // The eight trailing bytes are not kept in the record; process writes zeros in their
        // place, so any content they had is lost on a round trip.
        reader.getStream().seek(8L, 1);
        targets[0] = target;
        return true;
    }

    @Override
    public void process(BaseRecord source, BinaryWriter writer, EmfCounter session) {
        ColorArrayRecord src = TypeUtils.cast(source, ColorArrayRecord.class);
        writer.writeInt(src.getColors().length);
        Point2[] colors = src.getColors();
        for (int i = 0; i < colors.length; i++) {
            PairCodec.writePair(writer, colors[i]);
        }
        writer.writeBytes(new byte[8]);
    }
}

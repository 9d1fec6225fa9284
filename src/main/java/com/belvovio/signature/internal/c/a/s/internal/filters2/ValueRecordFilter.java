/*
 * Decodes an arc-style record into slot zero. The body holds a 32-bit flags word, then a start
 * angle and a sweep angle as floats, then a bounding rectangle whose encoding is chosen by flag
 * 14.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ArcRecord3;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ValueRecordFilter extends RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ArcRecord3 arqt = new ArcRecord3(record[0]);
        final BinaryReader br = new BinaryReader(s);
        arqt.setFlags(br.readInt32());
        arqt.setStartAngle(br.readSingle());
        arqt.setSweepAngle(br.readSingle());
        // With flag 14 set, the rectangle is four shorts read by ShortQuadReader. Otherwise
        // FourIntReader fills the float-rectangle field. The flags must be read first because this
        // test depends on them.
        if (arqt.isFlag14Set()) {
            arqt.setRectangle(new ShortQuadReader().read(br));
        } else {
            arqt.setRectangleF(new FourIntReader().read(br));
        }
        record[0] = arqt;
        return true;
    }
}

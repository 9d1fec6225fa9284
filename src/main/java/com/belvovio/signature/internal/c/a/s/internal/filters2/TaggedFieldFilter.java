/*
 * Decodes an image-drawing record into slot zero. The body holds an unsigned attributes id, a
 * source unit and a source rectangle read by FourIntReader, followed by a destination rectangle
 * whose encoding depends on the compressed flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.DrawImageRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class TaggedFieldFilter extends  RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        DrawImageRecord drawImageRecord = new DrawImageRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        drawImageRecord.setImageAttributesId(br.readUInt32());
        drawImageRecord.setSrcUnit(br.readInt32());
        drawImageRecord.setSrcRect(new FourIntReader().read(br));
        // Compressed records carry the destination as four shorts, read by ShortQuadReader and
        // stored as the rectangle. Otherwise FourIntReader fills the rectangle data. The source
        // rectangle above uses FourIntReader in both cases.
        if (drawImageRecord.isCompressed()) {
            drawImageRecord.setRectangle(new ShortQuadReader().read(br));
        } else
            drawImageRecord.setRectData(new FourIntReader().read(br));
        record[0] = drawImageRecord;
        return true;
    }
}

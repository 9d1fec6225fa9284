/*
 * Converts record[0] into a ShadowRecord. One int sets the blur, and a color value follows it,
 * read by RReader.readSRect when rec.isVisible() holds and by SReader.readS otherwise.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ShadowRecord;

public class FlagValueFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        ShadowRecord rec = new ShadowRecord(record[0]);
        DataReader reader = new DataReader(stream);
        rec.setBlur(reader.readInt());
        // The flag comes from the wrapped record, not from the stream, so it is known before the
        // color bytes are read and decides which reader parses them.
        if (rec.isVisible()) {
            rec.copyColorTo(RReader.readSRect(reader).getResult());
        } else {
            rec.copyColorTo(SReader.readS(reader).getResult());
        }
        record[0] = rec;
        return true;
    }
}

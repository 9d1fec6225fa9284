/*
 * Reads no scalar fields: the OriginRecord's origin is the only value in the body. It is parsed by
 * RReader.readSRect when rec.isEnabled() is true and by SReader.readS otherwise, then passed to
 * copyOriginTo.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.RReader;
import com.belvovio.signature.internal.metafile.emfplus.reader.SReader;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.OriginRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

public class GroupedValueFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        OriginRecord rec = new OriginRecord(record[0]);
        DataReader reader = new DataReader(stream);
        if (rec.isEnabled()) {
            rec.copyOriginTo(RReader.readSRect(reader).getResult());
        } else {
            rec.copyOriginTo(SReader.readS(reader).getResult());
        }
        // Storing the new record in slot 0 is what makes the parsed origin visible to the caller.
        // Both branches end here and return true.
        record[0] = rec;
        return true;
    }
}

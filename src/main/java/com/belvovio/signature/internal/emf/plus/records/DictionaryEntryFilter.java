/*
 * Reads four consecutive ints into a PathRecord. The first goes into a newly created PackedValue,
 * and the other three become kind, count and depth, in stream order.
 */
package com.belvovio.signature.internal.emf.plus.records;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.emf.plus.reader.RecordHandler;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PackedValue;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PathRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;

final public class DictionaryEntryFilter extends RecordHandler {
    @Override
    public boolean handle(Record[] record, ColorSpace2 stream) {
        PathRecord rec = new PathRecord(record[0]);
        DataReader reader = new DataReader(stream);
        // The PackedValue has to be installed before the add below, because the first int is
        // appended through getPath().
        rec.setPath(new PackedValue());
        rec.getPath().add(Integer.valueOf(reader.readInt()));
        rec.setKind(reader.readInt());
        rec.setCount(reader.readInt());
        rec.setDepth(reader.readInt());
        record[0] = rec;
        return true;
    }
}

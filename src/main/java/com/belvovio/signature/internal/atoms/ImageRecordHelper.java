/*
 * Reads and writes a comment record whose payload is a sequence of nested records. readImageRecord
 * hands the stream to a RecordReader bounded by the size and stores the result in an ArrayRecord.
 * writeImageRecord passes the stored items to a RecordWriter that shares the caller's counter.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records3.ArrayRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordWriter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class ImageRecordHelper {
    public static boolean readImageRecord(BaseRecord[] records, DataReader reader, int currentPosition, int importantIndex, EmfRenderContext renderContext) {
        ArrayRecord most = new ArrayRecord(records[0]);
        most.setSize(currentPosition);
        most.setValue(importantIndex);
        RecordReader embedded = new RecordReader(renderContext, reader);
        BaseRecord2[] list = embedded.readRecords(most.getSize());
        // A null result becomes an empty array, so getItems() is not null afterwards.
        if (list == null)
            list = new BaseRecord2[]{};
        most.setItems(list);
        records[0] = most;
        // Returns false when no nested records were read, even though records[0] has already been
        // replaced.
        return most.getItems().length > 0;
    }


    public static void writeImageRecord(BaseRecord data, BinaryWriter writer, EmfCounter counter) {
        ArrayRecord non = TypeUtils.cast(data, ArrayRecord.class);
        new RecordWriter(writer, counter).writeRecords(non.getItems());
    }
}

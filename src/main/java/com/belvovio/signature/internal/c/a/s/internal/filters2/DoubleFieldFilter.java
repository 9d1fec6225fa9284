/*
 * Reads two floats into a typed scale record and puts it in slot zero of the caller's array, in
 * place of the generic header record.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.ScaleRecord2;

public class DoubleFieldFilter extends  RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ScaleRecord2 scaleRecord = new ScaleRecord2(record[0]);
        BinaryReader br = new BinaryReader(s);
        // Order matters: the first float read becomes sx and the second becomes sy, so swapping
        // these lines would swap the axes.
        scaleRecord.setSx(br.readSingle());
        scaleRecord.setSy(br.readSingle());
        record[0] = scaleRecord;
        return true;

    }
}

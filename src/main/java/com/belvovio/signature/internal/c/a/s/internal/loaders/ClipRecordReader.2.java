/*
 * Builds a clip record whose only content is the object returned by ExtCreatePenReader, cast to
 * FontMetricsTable, and stores it back into the caller's slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.FontMetricsTable;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.ExtCreatePenReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class ClipRecordReader {
    public static boolean read(com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader[] recordArr, Stream2 stream) {
        ClipRecord clipRecord = new ClipRecord(recordArr[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The cast throws ClassCastException if the reader returns any other type.
        clipRecord.setClip((FontMetricsTable) new ExtCreatePenReader().read(reader));
        recordArr[0] = clipRecord;
        return true;
    }
}

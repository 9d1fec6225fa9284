/*
 * Wraps records[0] as a ValueRecord that holds the size and identifier, then moves past the
 * payload without keeping it, apart from one int read when the size exceeds 8.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ValueRecord;
import com.belvovio.signature.internal.io.DataReader;

public final class ClipRecordHelper {
    public static boolean skipClipRecord(BaseRecord[] records, DataReader reader, int currentPosition, int importantIndex) {
        ValueRecord most = new ValueRecord(records[0]);
        most.setSize(currentPosition);
        most.setValue(importantIndex);
        if (most.getSize() > 8) {
            most.setSignature(reader.readInt());
            // With size 20, the signature takes 4 bytes and 12 more are skipped; with size 8, the
            // else branch skips 4.
            reader.getStream().seek(most.getSize() - 8, 1);
        } else {
            reader.getStream().seek(most.getSize() - 4, 1);
        }
        records[0] = most;
        return true;
    }
}

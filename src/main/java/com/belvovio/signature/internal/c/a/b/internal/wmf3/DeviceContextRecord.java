/*
 * Record that adds only its type id, 298; parsing, size and writing all come from ShortRecord.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.metafile.records4.ShortRecord;

public final class DeviceContextRecord extends ShortRecord {
    @Override
    public int getRecordType() {
        return 298;
    }
}

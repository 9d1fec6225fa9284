/*
 * An empty metafile record that reports record type 0.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf;

import com.belvovio.signature.internal.metafile.records4.EmptyRecord;

public final class WmfEmptyHeader extends EmptyRecord {
    @Override
    public int getRecordType() {
        return 0;
    }
}

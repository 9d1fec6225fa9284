/*
 * Doubles the offset of a header record, casting to long before multiplying so the doubling is
 * done in long arithmetic; a null record throws ArgumentNullException2.
 */
package com.belvovio.signature.internal.binary.records;

import com.belvovio.signature.internal.c.a.a.g.records6.OffsetHeader;
import com.belvovio.signature.internal.core.platform.graphics.imaging.system.ArgumentNullException2;

public final class RecordLengthHelper {

    public static long getDoubledLength(OffsetHeader record) {
        if (record == null) {
            throw new ArgumentNullException2("record");
        }

        return (long) record.getOffset() * 2;
    }
}

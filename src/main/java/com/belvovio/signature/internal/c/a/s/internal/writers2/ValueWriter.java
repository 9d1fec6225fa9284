/*
 * Writes a PrivateDataRecord's bytes as they are, with no header and no length prefix, so nothing
 * in this output marks where the data ends.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PrivateDataRecord;

public class ValueWriter {

    /**
     * Any CommentRecord3 that is not a PrivateDataRecord makes the cast throw ClassCastException
     * before anything is written.
     */
    public final boolean writeValue(CommentRecord3 record, BinaryWriter writer) {
        PrivateDataRecord recordPrivateDataRecord = (PrivateDataRecord) record;
        writer.writeBytes(recordPrivateDataRecord.getPrivateData());

        return true;
    }
}

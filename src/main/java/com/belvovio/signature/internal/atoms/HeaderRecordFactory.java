/*
 * Builds an EmptyRecord for a comment kind with no payload, setting only the identifier and
 * comment id without reading from the reader.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.EmptyRecord;
import com.belvovio.signature.internal.io.DataReader;

public final class HeaderRecordFactory {
    public static EmptyRecord createHeaderRecord(BaseRecord data, DataReader reader,
                                                          int size, long value) {
        EmptyRecord header = new EmptyRecord(data);
        header.setIdentifier(size);
        header.setCommentId(value);
        return header;
    }
}

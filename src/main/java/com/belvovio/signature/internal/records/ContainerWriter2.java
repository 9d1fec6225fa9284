/*
 * Adds no behaviour: it passes buffer, info and document to TableRecordWriter4 and is the base of
 * the flagged container writers.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ContainerWriter2 extends TableRecordWriter4 {
    public ContainerWriter2(BitBuffer buffer, AppInfo info, Document2 document) {
        super(buffer, info, document);
    }
}

/*
 * Writes a proxy-object record by running the inherited write between writeHeader and
 * flushContext.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.records.ProxyObjectRecord;

public class WrappedRecordWriter extends ColorPaletteWriter {

    public WrappedRecordWriter(BitBuffer streamBuffer, ProxyObjectRecord proxyObject, Document2 document) {

        super(streamBuffer, proxyObject, document);
    }

    @Override
    public void write() {
        // The header comes first and flushContext last, so the whole inherited body sits between
        // them.
        writeHeader();
        super.write();
        flushContext();
    }

}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Table entry writer that skips the short value.
 */
public class SimplePictureRecord extends PictureRecord2 {

    /**
     * Creates a new entry writer.
     * 
     * @param stream The bit stream.
     * @param entry The original DWG entry.
     * @param document The document.
     */
    public SimplePictureRecord(BitBuffer stream, ViewRecord entry, Document2 document) {
        // Behaves like PictureRecord2 except that writeShort4 writes nothing, so the short after
        // the default flag is absent and later fields move up.
        super(stream, entry, document);
    }

    /**
     * Writes a short value.
     * 
     * @param value The value.
     */
    @Override
    protected void writeShort4(short value) {
        // do nothing
    }
}

package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;

public class FlagSetTableEntity extends DwgTableEntity {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param source
     * @param headerData
     */
    public FlagSetTableEntity(BitBuffer objectBuffer, ViewRecord source, Document2 headerData) {
        super(objectBuffer, source, headerData);
    }

    /**
     * Writes flag value 'True' in the bit section.
     */
    @Override
    protected void writeEntries() {
        // The entries section becomes a single constant true bit, whatever the source holds.
        this.writeBit(true);
    }
}

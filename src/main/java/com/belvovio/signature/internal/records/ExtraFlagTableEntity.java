package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;

public class ExtraFlagTableEntity extends TableEntityWriterBase {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param source
     * @param headerData
     */
    public ExtraFlagTableEntity(BitBuffer objectBuffer, ViewRecord source, Document2 headerData) {
        super(objectBuffer, source, headerData);
    }

    /**
     * Writes flag value 'False' in the bit section.
     */
    @Override
    protected void writeFooter() {
        // The footer is one constant false bit, whatever the source holds.
        this.writeBit(false);
    }
}

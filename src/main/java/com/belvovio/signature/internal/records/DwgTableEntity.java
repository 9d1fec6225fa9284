/*
 * Makes the ItemListWriter2 constructor public for writing a ViewRecord and adds no behavior; the
 * flag-writing overrides are in subclasses such as FlagSetTableEntity.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.ViewRecord;

public class DwgTableEntity extends ItemListWriter2 {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param source
     * @param headerData
     */
    public DwgTableEntity(BitBuffer objectBuffer, ViewRecord source, Document2 headerData) {
        super(objectBuffer, source, headerData);
    }
}

/*
 * Specialises ContainerWriter2 by filling the middle-field hook with one flag.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.AppInfo;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class FlaggedContainerWriter extends ContainerWriter2 {
    public FlaggedContainerWriter(BitBuffer buffer, AppInfo info, Document2 document) {
        super(buffer, info, document);
    }

    @Override
    protected void writeMiddleFields() {
        this.writeBool(true);
    }
}

/*
 * Writes a CurveShapeBase through ProtectionRecord's layout, so the four mesh vertex indices come
 * from the inherited tail. writeHeader runs before the body and flushContext after it. Text is
 * written with writeStringValue rather than writeStringTo, and references follow an advance.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeBase;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class LockedProtectionRecord extends ProtectionRecord {
    public LockedProtectionRecord(BitBuffer val, CurveShapeBase t, Document2 owner) {
        super(val, t, owner);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    /**

     Writes Entity Text.

     @param data Entity Text.*/
    @Override
    public void writeText(String data) {
        writeStringValue(data);
    }

    @Override
    protected void writeItems() {
        advance();

        super.writeItems();
    }
}

/*
 * Writes a CurveShapeBase through ReferenceWriter's layout, filling the tail with four mesh vertex
 * indices written as shorts.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeBase;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;

public class ProtectionRecord extends ReferenceWriter {
    public ProtectionRecord(BitBuffer val, CurveShapeBase t, Document2 owner) {
        super(val, t, owner);
    }

    @Override
    protected boolean needsTail() {
        // A missing index becomes 0, so four shorts are always emitted and needsTail always
        // reports true.
        writeShort(NullCoalescer.coalesce(source.getMeshVertexIndex1(),(short)0));
        writeShort(NullCoalescer.coalesce(source.getMeshVertexIndex2(),(short)0));
        writeShort(NullCoalescer.coalesce(source.getMeshVertexIndex3(),(short)0));
        writeShort(NullCoalescer.coalesce(source.getMeshVertexIndex4(),(short)0));

        // Always
        return true;
    }
}

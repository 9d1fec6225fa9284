/*
 * Writes a LinearDimension through TextElement. In needsTail it adds the text midpoint, both
 * extension points, the definition point and a closing 0.0.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LinearDimension;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class HeaderRecord extends TextElement {
    private final LinearDimension source2;

    public HeaderRecord(BitBuffer stream, LinearDimension entity, Document2 owner) {
        super(stream, entity, owner, 22);

        this.source2 = entity;
    }

    @Override
    protected boolean needsTail() {
        // The midpoint pair is written before the inherited tail, and the three points and 0.0
        // after it. The inherited result is ignored.
        writePointPair(source2.getTextMidpoint());

        super.needsTail();

        writePoint3D(source2.getFirstExtensionPoint());
        writePoint3D(source2.getSecondExtensionPoint());
        writePoint3D(source2.getDefinitionPoint());

        writeDouble(0.0);

        // Always
        return true;
    }

    @Override
    protected void prepareLayout() {
        // Clears the lowest bit and keeps the low 16 bits of the dimension type: 0x21 gives 0x20,
        // and 7 gives 6.
        index = source2.getDimensionType() & 0xfffe;
    }
}

/*
 * Writes an arc record from an ArcEntity on top of ArcWriter with type code 17: the inherited
 * entity fields come first, then the start and end angles.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.ArcEntity;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class AppearanceSubWriter extends ArcWriter {
    private ArcEntity source15;

    public AppearanceSubWriter(BitBuffer buffer, ArcEntity arc, Document2 document) {
        super(buffer, arc, document, 17);
        this.source15 = arc;
    }

    @Override
    protected boolean writeEntityData() {
        super.writeEntityData();
        // Both angles go through MathUtil.toRadians before writing, start then end.
        this.writeDouble(MathUtil.toRadians(this.source15.getStartAngle()));
        this.writeDouble(MathUtil.toRadians(this.source15.getEndAngle()));
        return true;
    }
}

/*
 * Writes an arc entity on top of CircleWriter with type code 17, appending the start and end
 * angles after the inherited circle fields.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.ArcEntity;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class AppearanceWriter extends CircleWriter {
    private ArcEntity source14;

    public AppearanceWriter(BitBuffer buffer, ArcEntity arc, Document2 document) {
        super(buffer, arc, document, 17);
        this.source14 = arc;
    }

    @Override
    protected boolean writeEntityData() {
        super.writeEntityData();
        // Start angle precedes end angle; each is converted with MathUtil.toRadians, and the
        // method always reports success.
        this.writeDouble(MathUtil.toRadians(this.source14.getStartAngle()));
        this.writeDouble(MathUtil.toRadians(this.source14.getEndAngle()));
        return true;
    }
}

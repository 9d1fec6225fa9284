/*
 * Scale record whose level is read-only and comes from the register's low byte, while the scale
 * factor is a plain float field.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ScaleRecord extends AbstractFloatBase {

    public ScaleRecord(Register record) {
        super(record);
    }

    public final int getLevel() {
        // There is no setter, so the level changes only when the register's low byte changes.
        return TypeHelper.castToInt32(getLowByte(), 6);
    }

    private float scale;

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }
}

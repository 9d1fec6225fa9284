/*
 * Holds its own RectangleF as a GraphicsPath2 value with type code 18, and compares and hashes by
 * that rectangle.
 */
package com.belvovio.signature.internal.c.a.i.internal.values2;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public final class RectangleFValue18 extends GraphicsPath2 {

    /**
     * Never null, since every instance makes a new RectangleF here, which lets hashCode skip a
     * null check.
     */
    private final RectangleF value = new RectangleF();

    public RectangleFValue18() {
    }

    public RectangleFValue18(RectangleF value) {
        // Copies in through the argument's CloneTo rather than keeping the argument; passing null
        // throws NullPointerException.
        value.CloneTo(this.value);
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int typeCode() {
        return 18;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An object of any other class is never equal, even with an equal rectangle.
        if (!(obj instanceof RectangleFValue18)) {
            return false;
        }
        final RectangleFValue18 that = (RectangleFValue18) obj;
        return TypeUtils.valueEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}

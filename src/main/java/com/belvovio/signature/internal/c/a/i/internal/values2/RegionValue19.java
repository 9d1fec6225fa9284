/*
 * Wraps a Region as a GraphicsPath2 value with type code 19, and compares and hashes by the
 * wrapped region.
 */
package com.belvovio.signature.internal.c.a.i.internal.values2;

import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public final class RegionValue19 extends GraphicsPath2 {

    private final Region value;

    public RegionValue19() {
        value = new Region();
    }

    /**
     * The reference is kept rather than copied, so later changes to the region show through
     * value(); null is accepted and hashes to 0.
     */
    public RegionValue19(Region value) {
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int typeCode() {
        return 19;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Objects of any other class are never equal, even around the same region.
        if (!(obj instanceof RegionValue19)) {
            return false;
        }

        RegionValue19 that = (RegionValue19) obj;

        return TypeUtils.valueEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}

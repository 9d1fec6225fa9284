/*
 * Holds a Region as a GraphicsPath2 value reporting type code 2, with equality and hashing based
 * on that region.
 */
package com.belvovio.signature.internal.c.a.i.internal.values2;

import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public  class RegionValue2 extends GraphicsPath2 {

    private final Region value;

    public RegionValue2() {
        this.value = new Region();
    }

    /**
     * Keeps the given reference, not a copy, so later changes to the region show through value();
     * null is allowed and hashes to 0.
     */
    public RegionValue2(Region value) {
        this.value = value;
    }

    @Override
    public Object value()
    {
        return this.value;
    }

    @Override
    public int typeCode() {
        return 2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Anything that is not a RegionValue2 is never equal, even if it wraps the same region.
        if (!(obj instanceof RegionValue2)) {
            return false;
        }

        RegionValue2 that = (RegionValue2) obj;

        return TypeUtils.valueEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}

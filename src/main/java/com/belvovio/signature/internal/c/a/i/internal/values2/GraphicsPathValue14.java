/*
 * Holds a GraphicsPath as a GraphicsPath2 value reporting type code 14, with equals and hashCode
 * defined by that path.
 */
package com.belvovio.signature.internal.c.a.i.internal.values2;

import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public final class GraphicsPathValue14 extends GraphicsPath2 {

    private final GraphicsPath value;

    public GraphicsPathValue14() {
        value = new GraphicsPath();
    }

    /**
     * Stores the caller's reference as is, so later changes to the path are visible through
     * value(); null is allowed.
     */
    public GraphicsPathValue14(GraphicsPath value) {
        this.value = value;
    }

    @Override
    public Object value() {
        return value;
    }

    @Override
    public int typeCode() {
        return 14;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Anything that is not a GraphicsPathValue14 is never equal, even when it wraps an equal
        // path.
        if (!(obj instanceof GraphicsPathValue14)) {
            return false;
        }

        GraphicsPathValue14 that = (GraphicsPathValue14) obj;
        return TypeUtils.valueEquals(value, that.value);
    }

    @Override
    public int hashCode() {
        // A null path gives hash 0.
        return value != null ? value.hashCode() : 0;
    }
}

/*
 * Extends a font-name record with a design-vector value. The constructor copies the source
 * record's full name, style, script and data. The design vector is folded into the text form,
 * equality and hashing. Equality needs the exact same runtime type, then uses the base comparison
 * plus a null-tolerant check of the design vector.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DesignVectorItem extends FontName {
    private VariationHeader designVector;

    public final VariationHeader getDesignVector() {
        return designVector;
    }

    public final void setDesignVector(VariationHeader value) {
        designVector = value;
    }

    /**
     * This constructor copies no design vector, even when the source is itself a DesignVectorItem.
     */
    public DesignVectorItem(FontName item) {
        super(item);

        setFullName(item.getFullName());
        setStyle(item.getStyle());
        setScript(item.getScript());
        setData(item.getData());
    }

    public String toString() {
        return StringHelper.format("{0}, DesignVector: {1}", new Object[]{super.toString(), getDesignVector()});
    }

    protected final boolean equalsItem(DesignVectorItem other) {
        return super.sameAs(other) && ObjectUtils.safeEquals(designVector, other.designVector);
    }

    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return equalsItem((DesignVectorItem) obj);
    }

    public int hashCode() {
        // Multiplies the base hash by 397 and XORs in the design vector's hash, using 0 for null;
        // a base hash of 1 with no vector gives 397.
        return (super.hashCode()*397)^((designVector != null) ? designVector.hashCode() : 0);
    }
}

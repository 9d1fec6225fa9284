/*
 * Holds a float value and an int unit code as a pair compared by value. Equality compares both
 * fields, hashCode combines both, and toString writes the value followed by the unit's name as
 * registered for CssUnit. The fields are set only in the constructor and have no setters.
 */
package com.belvovio.signature.internal.accessors;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.css.enums.CssUnit;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class Measurement {
    // Constants
    public static final CultureInfo2 LOCALE = new CultureInfo2("en-US");

    // Fields
    private int unit;
    private float value;

    // Properties & indexers

    public final int getUnit() {
        return this.unit;
    }

    public final float getValue() {
        return this.value;
    }

    // Methods

    public Measurement(float value, int unit) {
        this.value = value;
        this.unit = unit;
    }

    //method(public)
    @Override
    public String toString() {
        // Formatting uses the fixed en-US culture, so the number text does not depend on the
        // default locale; the unit code is turned into a name through the type registry for
        // CssUnit.
        return StringHelper.format(Measurement.LOCALE, "{0}{1}", new Object[]{this.getValue(),
                TypeHandlerRegistry.findName(TypeHelper.getTypeInfo(CssUnit.class), this.getUnit())});
    }

    //method(public)
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // If the cast gives null, the object is treated as not equal.
        final Measurement other = TypeHelper.castTo(obj, Measurement.class);

        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        }

        // Both equals and isEqualTo skip the field comparison when the two references are the same
        // object.
        return this.isEqualTo(other);
    }

    //method(public)
    public final boolean isEqualTo(Measurement other) {
        if (ObjectUtils.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }

        // otherwise we check the fields
        return ObjectUtils.safeEquals(other.unit, this.unit) && SingleUtils.areEqual(other.value, this.value);
    }

    //method(public)
    @Override
    public int hashCode() {
        {
            // Combines the same two fields that isEqualTo compares: the unit hash times 397, XORed
            // with the float hash.
            return (EnumFormatter.getHashCode(this.unit) * 397) ^ SingleUtils.getHashCode(this.value);
        }
    }
}

/*
 * Flag constants for generic parameter variance and special constraints, each registered with
 * EnumBase under a display name when the class initializes.
 */
package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.api.base.internal.arrayutil.FlagsMarker;

@FlagsMarker
public final class AsciiStringComparer extends EnumBase {
    public static final int COVARIANT = 0x0001;
    public static final int CONTRAVARIANT = 0x0002;
    /**
     * Covers both variance bits, so value & VARIANCE_MASK isolates the variance part of a combined
     * flag value.
     */
    public static final int VARIANCE_MASK = 0x0003;
    public static final int NONE = 0x0000;
    public static final int REFERENCE_TYPE_CONSTRAINT = 0x0004;
    public static final int NOT_NULLABLE_VALUE_TYPE_CONSTRAINT = 0x0008;
    public static final int DEFAULT_CONSTRUCTOR_CONSTRAINT = 0x0010;
    /**
     * Union of the three constraint bits 0x04, 0x08 and 0x10; e.g. 0x0D & 0x1C is 0x0C, a
     * reference-type plus not-nullable constraint, while 0x0D & 0x03 is 1, covariant.
     */
    public static final int SPECIAL_CONSTRAINT_MASK = 0x001C;

    /**
     * Private constructor: the class is used only through its int constants.
     */
    private AsciiStringComparer() {
    }

    static {
        // Runs once at class initialization; the masks and NONE are registered alongside the
        // single flags.
        EnumBase.register(new EnumBase.FlagsEnumInfo(AsciiStringComparer.class, Integer.class) {{
            addValue("Covariant", AsciiStringComparer.COVARIANT);
            addValue("Contravariant", AsciiStringComparer.CONTRAVARIANT);
            addValue("VarianceMask", AsciiStringComparer.VARIANCE_MASK);
            addValue("None", AsciiStringComparer.NONE);
            addValue("ReferenceTypeConstraint", AsciiStringComparer.REFERENCE_TYPE_CONSTRAINT);
            addValue("NotNullableValueTypeConstraint", AsciiStringComparer.NOT_NULLABLE_VALUE_TYPE_CONSTRAINT);
            addValue("DefaultConstructorConstraint", AsciiStringComparer.DEFAULT_CONSTRUCTOR_CONSTRAINT);
            addValue("SpecialConstraintMask", AsciiStringComparer.SPECIAL_CONSTRAINT_MASK);
        }});
    }
}

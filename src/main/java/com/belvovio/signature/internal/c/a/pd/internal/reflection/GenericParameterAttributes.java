/*
 * Int flags describing a generic type parameter: variance in the two low bits and special
 * constraints in the next three. Each group has its own combined mask, and every name is
 * registered with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class GenericParameterAttributes extends EnumBase {
    public static final int COVARIANT = 1;
    public static final int CONTRAVARIANT = 2;
    /**
     * 3 = COVARIANT | CONTRAVARIANT; a parameter with neither bit set masks to 0, which is NONE.
     */
    public static final int VARIANCE_MASK = 3;
    public static final int NONE = 0;
    public static final int REFERENCE_TYPE_CONSTRAINT = 4;
    public static final int NOT_NULLABLE_VALUE_TYPE_CONSTRAINT = 8;
    public static final int DEFAULT_CONSTRUCTOR_CONSTRAINT = 16;
    /**
     * 28 = 4 + 8 + 16, the three constraint bits, so flags 21 & 28 = 20 keeps the reference-type
     * and default-constructor constraints and drops the covariant bit.
     */
    public static final int SPECIAL_CONSTRAINT_MASK = 28;

    private GenericParameterAttributes() {
    }

    static {
        EnumBase.register(new EnumRegistration(GenericParameterAttributes.class, Integer.class) {
            {
                this.add("Covariant", 1L);
                this.add("Contravariant", 2L);
                this.add("VarianceMask", 3L);
                this.add("None", 0L);
                this.add("ReferenceTypeConstraint", 4L);
                this.add("NotNullableValueTypeConstraint", 8L);
                this.add("DefaultConstructorConstraint", 16L);
                this.add("SpecialConstraintMask", 28L);
            }
        });
    }
}
